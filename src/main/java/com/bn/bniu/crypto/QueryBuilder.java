/*
 * Joins parameter maps into key=value strings with entries sorted by key. buildQuery returns the
 * plain string that ApiSigner hashes. signQuery lowercases keys, URL-encodes the whole string and
 * returns its HMAC-SHA1 in Base64. Both return null for an empty map.
 */
package com.bn.bniu.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class QueryBuilder {

    public static String signQuery(Map<String, String> param, String secretKey) {
        List<Map.Entry<String, String>> infoIds = new ArrayList<>(param.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // Sorting uses the keys as given, and compareTo is case-sensitive, so uppercase
                // keys sort before lowercase ones even though the keys are written out lowercased
                // below.
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> id : infoIds) {
            sb.append(id.getKey().toLowerCase()).append("=").append(id.getValue()).append("&");
        }
        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            String temp = str.substring(0, str.length() - 1);
            // The whole string is encoded, so '=' and '&' become %3D and %26 before signing.
            temp = urlEncode(temp);
            try {
                return HmacSha1Util.hmacSha1Base64(temp, secretKey).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an empty map or when the HMAC computation throws.
        return null;
    }

    public static String buildQuery(Map<String, Object> param) {
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(param.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> id : infoIds) {
            // A null value is appended as the text "null".
            sb.append(id.getKey()).append("=").append(id.getValue()).append("&");
        }
        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            // Drops the trailing '&', so {b=2, a=1} yields "a=1&b=2".
            return str.substring(0, str.length() - 1);
        }
        return null;
    }

    private static String urlEncode(String str) {
        String value = null;
        try {
            // URLEncoder writes spaces as '+' and leaves '*' unchanged; the replacements turn "a
            // b*" into "a%20b%2A".
            value = URLEncoder.encode(str, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The value stays null only if UTF-8 is unsupported.
        return value;
    }
}
