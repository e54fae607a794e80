/*
 * Shows a one-time dialog asking the user to turn app notifications back on. The dialog's positive
 * button opens the system notification settings for this app. show checks the activity, the
 * current notification state and a stored flag before building the dialog.
 */
package cn.com.elrotor.mobile.wxhn.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;

/**
 * 通知提示：应用的通知被关闭时，提示用户去设置中打开（只提示一次）
 */
public class NotificationTipsDialog {
    private static final String TIPS_KEY = "notification_tips";

    public static void show(Activity activity) {
        // No dialog appears for a missing or finishing activity, when notifications are already
        // on, or when isPermissionShown is false for the key.
        if (activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()
                || !SharedPreferencesTools.isPermissionShown(TIPS_KEY)) {
            return;
        }
        // 记为已提示，之后不再弹出
        SharedPreferencesTools.clearPermissionFlag(TIPS_KEY);
        new AlertDialog.Builder(activity)
                .setTitle("打开通知")
                .setMessage("打开通知，第一时间收到重要新闻")
                .setPositiveButton("去打开", (dialog, which) -> openNotificationSettings(activity))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // From API 26 the app's own notification page is opened by package extra; older versions
        // open the app details page by package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
