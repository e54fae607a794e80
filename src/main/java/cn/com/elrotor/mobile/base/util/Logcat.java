/*
 * Static shortcuts to android.util.Log at debug and info level; the one-argument forms log under
 * the tag Logcat, and String.valueOf turns a null message into "null".
 */
package cn.com.elrotor.mobile.base.util;

import android.util.Log;

/** 日志 */
public class Logcat {
    private static final String TAG = "Logcat";

    public static void D(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void I(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
