/*
 * Stores one string with commit, which writes to disk on the calling thread before returning.
 */
package cn.com.elrotor.mobile.common.preferencefile;

import android.content.Context;

/** 写入一个字符串配置项 */
class PreferenceWriter {
    static void save(Context context, String prefsName, int mode, String key, String value) {
        context.getSharedPreferences(prefsName, mode).edit().putString(key, value).commit();
    }
}
