/*
 * A digit check for strings.
 */
package cn.com.elrotor.mobile.common.utils;

import android.text.TextUtils;

/**
 * 数字相关的工具方法
 */
public class MathUtil {

    /**
     * 是否为非负整数（只含数字）
     */
    public static boolean isNumeric(String str) {
        // isDigitsOnly returns true for empty text, hence the separate empty check.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}
