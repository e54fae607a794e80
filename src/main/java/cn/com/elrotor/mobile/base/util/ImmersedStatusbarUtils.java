/*
 * Sets up the window's status bar. init sets the bar colour, whether content lies under the bar,
 * and the icon shade. The later helpers read the flags init leaves on the decor view, so
 * initAfterSetContentViewForFragment must run after init: it pads the top bar only when content
 * lies under the status bar.
 */
package cn.com.elrotor.mobile.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.elrotor.mobile.common.utils.Tools;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusbarUtils {

    /**
     * @param activity  当前页面，为 null 时不处理
     * @param immersed  true 为透明状态栏、内容延伸到状态栏下，false 为不透明（白色）状态栏
     * @param darkText  状态栏文字和图标是否为深色
     * @param hideStatusBar 是否全屏（隐藏状态栏）
     */
    public static void init(Activity activity, boolean immersed, boolean darkText, boolean hideStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clearing the translucent flag and asking for system bar backgrounds lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (immersed) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(Color.WHITE);
        }
        // A white bar always gets dark icons; a transparent bar gets them only when darkText is
        // true. For example, immersed true with darkText false gives LAYOUT_FULLSCREEN and
        // LAYOUT_STABLE with light icons.
        if (darkText || !immersed) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Fragment 的顶部栏加入页面后调用：内容延伸到状态栏下时，顶部栏上方留出状态栏的高度
     *
     * @param activity 当前页面，为 null 时不处理
     * @param topBar   顶部栏
     */
    public static void initAfterSetContentViewForFragment(Activity activity, View topBar) {
        if (activity == null || topBar == null) {
            return;
        }
        if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            // The status bar height replaces the existing top padding rather than adding to it, so
            // repeated calls do not stack.
            topBar.setPadding(topBar.getPaddingLeft(), Tools.getStatusBarHeight(activity), topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
    }

    /**
     * Activity 的布局加入后调用：设置状态栏（不全屏），内容延伸到状态栏下时顶部栏上方留出状态栏的高度
     *
     * @param darkText 状态栏文字和图标是否为深色
     * @param immersed 是否为透明状态栏、内容延伸到状态栏下
     */
    public static void initAfterSetContentViewForActivity(Activity activity, boolean darkText, boolean immersed, View topBar) {
        init(activity, immersed, darkText, false);
        initAfterSetContentViewForFragment(activity, topBar);
    }

    /**
     * 网页视频全屏时隐藏状态栏，退出全屏时恢复
     *
     * @param activity   当前页面，为 null 时不处理
     * @param view       全屏内容所在的布局
     * @param fullscreen 是否全屏
     */
    public static void setStatusBar(Activity activity, View view, boolean fullscreen) {
        if (activity == null) {
            return;
        }
        // Entering fullscreen hides the bar and lays content under it. Leaving gives an opaque
        // white bar, which init pairs with dark icons.
        init(activity, fullscreen, false, fullscreen);
        if (view != null) {
            // Lays the content out again so that it fits the changed screen area.
            view.requestLayout();
        }
    }
}
