/*
 * Computes an HMAC-SHA1 of text under key and returns it Base64-encoded; QueryBuilder.signQuery
 * uses it.
 */
package com.bn.bniu.crypto;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Util {

    private static final String ALGORITHM = "HmacSHA1";

    public static String hmacSha1Base64(String text, String key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(secretKeySpec);
        byte[] rawHmac = mac.doFinal(text.getBytes());

        // Base64.DEFAULT ends the output with a line break, which signQuery strips with trim().
        return Base64.encodeToString(rawHmac, Base64.DEFAULT);
    }
}
