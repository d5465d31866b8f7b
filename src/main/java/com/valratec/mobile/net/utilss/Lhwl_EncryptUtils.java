/*
 * Delegates to MD5.getMD5String, so its results match that method exactly.
 */
package com.valratec.mobile.net.utilss;

public class Lhwl_EncryptUtils {

    public static String md5(String s) {
        return MD5.getMD5String(s);
    }
}
