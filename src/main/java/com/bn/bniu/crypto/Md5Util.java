/*
 * Returns the lowercase hex MD5 digest of a string, or an empty string if MD5 is unavailable.
 */
package com.bn.bniu.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5Hex(String src) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] bs = md.digest();
            StringBuilder sb = new StringBuilder("");
            for (byte b : bs) {
                int i = b;
                if (i < 0) {
                    // Maps the signed byte into 0–255, so byte -1 becomes 255 and prints as "ff".
                    i += 256;
                }
                if (i < 16) {
                    // Pads one-digit values so each byte yields two characters; 10 gives "0a", and
                    // a successful result is 32 characters.
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
