/*
 * One shared instance owns at most one PopupWindow. show returns at once when coarse location is
 * granted; otherwise it dismisses any earlier prompt, builds a row with the message, an
 * open-settings action and a close action, and posts the display until the anchor's window is
 * ready. dismiss closes the popup and clears the reference, which also stops a posted display that
 * has not yet run. It creates views, so it must be called on the UI thread.
 */
package cn.com.elrotor.mobile.wxhn.main.locationpopupwindow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 定位提示：没有定位权限时，在底部 Tab 栏上方提示开启定位以查看本地新闻
 */
public class LocationPromptPopupWindow {
    private static final LocationPromptPopupWindow INSTANCE = new LocationPromptPopupWindow();

    private PopupWindow popupWindow;

    public static LocationPromptPopupWindow getInstance() {
        return INSTANCE;
    }

    /**
     * 已有定位权限时不显示
     *
     * @param anchor 提示显示在它的上方
     */
    public void show(final View anchor) {
        final Context context = anchor.getContext();
        // Only ACCESS_COARSE_LOCATION is checked; when it is granted, an earlier prompt that is
        // still showing is left as is.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Closing any earlier prompt first means repeated calls leave exactly one on screen.
        dismiss();
        int padding = dp(context, 10);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);

        TextView text = new TextView(context);
        text.setText("开启定位，看看身边的新闻");
        text.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the text fill the remaining space and pushes both actions
        // to the right end.
        content.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView open = new TextView(context);
        open.setText("去开启");
        open.setTextColor(0xFFE60012);
        open.setPadding(padding, 0, padding, 0);
        open.setOnClickListener(v -> {
            dismiss();
            // Opens this app's details page in system settings, where the user can grant the
            // permission.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });
        content.addView(open);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> dismiss());
        content.addView(close);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss it; only the two actions close the prompt.
        popupWindow.setOutsideTouchable(false);
        // 锚点所在窗口就绪后再显示
        anchor.post(() -> {
            // Shows nothing if dismiss ran before this runnable or if the anchor has already left
            // its window.
            if (popupWindow != null && anchor.getWindowToken() != null) {
                // The content is measured at the anchor's width to learn its height before it is
                // shown.
                content.measure(View.MeasureSpec.makeMeasureSpec(anchor.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                // showAsDropDown places the popup below the anchor, so an anchor 150 px high and
                // content 100 px high give an offset of -250, putting the popup's bottom edge on
                // the anchor's top edge.
                popupWindow.showAsDropDown(anchor, 0, -content.getMeasuredHeight() - anchor.getHeight());
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference makes a second dismiss, or a posted show, do nothing.
            popupWindow = null;
        }
    }

    private static int dp(Context context, int dp) {
        // For example 10 dp at density 2.0 gives 20 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
