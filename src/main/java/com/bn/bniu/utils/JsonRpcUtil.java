/*
 * Builds OkHttp request bodies for JSON-RPC 2.0 calls from a parameter map. buildRequestBody turns
 * the map into a JSONObject and keeps it in the instance's args field. It sends that object as the
 * single element of the params array, next to the method name and a random id.
 */
package com.bn.bniu.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcUtil
{
	private Object[] args;

	private Object[] storeArgs(Object... args)
	{
		this.args = args;
		return this.args;
	}


	/**
	 * Returns true for a null or empty array as well as for one holding a null, so false means
	 * non-empty with every element set.
	 */
	public static boolean hasNullArg(Object[] args){
		boolean isNull = true;
		if (args != null && args.length != 0)
		{
			isNull = false;
			for (Object arg : args)
			{
				if (arg == null)
				{
					isNull = true;
					break;
				}
			}
		}
		return isNull;
	}

	/**
	 * An entry whose put throws JSONException is printed and left out.
	 */
	public static JSONObject mapToJson(HashMap<String, Object> map){
		if (map == null){
			return null;
		}
		JSONObject object = new JSONObject();
		String key;
		Object value;
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			key = entry.getKey();
			value = entry.getValue();
			try
			{
				object.put(key, value);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return object;
	}

	public static JSONArray arrayToJson(Object[] objects){
		JSONArray array = new JSONArray();
		for (Object temp:objects){
			if (temp.getClass().isArray()){
				array.put(arrayToJson((Object[]) temp));
			} else
			{
				array.put(temp);
			}
		}
		return array;
	}

	public RequestBody buildRequestBody(HashMap<String, Object> params, String method){
		Object[] args = storeArgs(mapToJson(params));
		JSONArray array = new JSONArray();
		// A null map makes mapToJson return null, so params goes out empty: with params null and
		// method "m", the body holds "params":[] beside "method":"m" and "jsonrpc":"2.0".
		if (args != null && args.length > 0 && !hasNullArg(args)){
			for (int j = 0; j < args.length; j++){
				if (args[j].getClass().isArray()){
					array.put(arrayToJson((Object[]) args[j]));
				}
				array.put(args[j]);
			}
		}
		params = new HashMap<>();
		// The id is the hashCode of a fresh random UUID, so it is an int that may be negative.
		params.put("id", UUID.randomUUID().hashCode());
		params.put("method", method);
		params.put("jsonrpc", "2.0");
		params.put("params", array);
		String requestBody = String.valueOf(mapToJson(params));
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestBody);
	}
}
