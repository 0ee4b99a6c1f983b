/*
 * Signs parameters by taking the MD5 hex of their sorted query, joining a fixed string and that
 * hash through SpanTextHelper.join, and hashing the result again.
 */
package com.bn.bniu.crypto;

import com.bn.bniu.utils.SpanTextHelper;

import java.util.Map;

public class ApiSigner {
    public static String sign(Map<String, Object> parameters){
        String query = QueryBuilder.buildQuery(parameters);
        String queryHash = Md5Util.md5Hex(query);
        query = SpanTextHelper.join(new String[]{"SIGN_SECRET_PLACEHOLDER", queryHash});
        return Md5Util.md5Hex(query);
    }
}
