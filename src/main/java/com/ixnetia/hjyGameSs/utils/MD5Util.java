/*
 * Computes MD5 hex digests and flattens maps into key-value strings.
 */
package com.ixnetia.hjyGameSs.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 keeps negative bytes unsigned, and %02x pads, so 0x0a gives
                // "0a" and the digest is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** key + kvSep + value for each entry in the map's order, joined by entrySep; null values as "". */
    public static String mapToString(Map<String, String> map, String kvSep, String entrySep) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator goes before every entry but the first; example: {a=1, b=null} with "="
            // and "&" gives "a=1&b=".
            if (out.length() > 0) {
                out.append(entrySep);
            }
            out.append(entry.getKey()).append(kvSep).append(entry.getValue() == null ? "" : entry.getValue());
        }
        return out.toString();
    }
}
