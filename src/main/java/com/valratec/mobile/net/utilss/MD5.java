/*
 * Computes the MD5 of a string as hex text, with a single static method and no state.
 */
package com.valratec.mobile.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, and the masks make a negative
                // byte such as -1 give "ff", so the result is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
