/*
 * Wraps android.util.Base64; encode writes a single line with no line breaks (NO_WRAP).
 */
package cn.com.elrotor.mobile.common.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
