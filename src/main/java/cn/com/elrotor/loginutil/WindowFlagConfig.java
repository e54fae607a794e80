/*
 * Sets resize-on-keyboard and hidden-on-entry in one setSoftInputMode call, because each call
 * replaces the window's previous mode.
 */
package cn.com.elrotor.loginutil;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 登录类页面的窗口设置：输入法弹出时页面上移，进入页面时不自动弹出输入法
 */
public class WindowFlagConfig {

    public static void apply(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
