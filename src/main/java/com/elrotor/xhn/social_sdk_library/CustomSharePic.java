/*
 * Shows a SharePicPopupView for a view, a bitmap or both, with an optional title and description.
 * Each static entry refuses a null view or bitmap with the "无数据分享" toast. Otherwise it builds an
 * instance, writes the texts straight into its fields and calls showPopup.
 */
package com.elrotor.xhn.social_sdk_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;

public class CustomSharePic {
    /**
     * Either field may be null: the bitmap-only constructor leaves view null and the view-only one
     * leaves bitmap null.
     */
    private View view;
    private Bitmap bitmap;
    private String title;
    private String description;

    /**
     * @param view  需要分享的布局
     * @param bitmap  需要分享的图片
     */
    public static void showViewWithBitmap(Context context ,View view,Bitmap bitmap,String title, String description) {
        // Only the view is checked; the bitmap may be null and is passed to the popup as is.
        if (view == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            CustomSharePic customSharePic = new CustomSharePic(view,bitmap);
            customSharePic.description = description;
            customSharePic.title = title;
            customSharePic.showPopup(context);
        }
    }

    /**
     * @param view  需要分享的布局
     */
    public static void showView(Context context ,View view) {
        if (view == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomSharePic(view).showPopup(context);
        }
    }

    /**
     * @param view  需要分享的布局
     * @param title  描述标题
     * @param description  分享文案
     */
    public static void showViewWithText(Context context ,View view,String title, String description) {
        if (view == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            CustomSharePic customSharePic = new CustomSharePic(view);
            customSharePic.description = description;
            customSharePic.title = title;
            customSharePic.showPopup(context);
        }
    }

    /**
     * @param bitmap  需要分享的图片
     */
    public static void showBitmap(Context context ,Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomSharePic(bitmap).showPopup(context);
        }
    }

    /**
     * @param bitmap  需要分享的图片
     * @param title  描述标题
     * @param description  分享文案
     */
    public static void showBitmapWithText(Context context ,Bitmap bitmap,String title, String description) {
        if (bitmap == null) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            CustomSharePic customSharePic = new CustomSharePic(bitmap);
            customSharePic.description = description;
            customSharePic.title = title;
            customSharePic.showPopup(context);
        }
    }

    public CustomSharePic(View view) {
        this.view = view;
        bitmap = null;

    }
    public CustomSharePic(View view,Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public CustomSharePic(Bitmap bitmap) {
        this.bitmap = bitmap;

    }
    /**
     * Null or empty title and description become "" so the popup never receives null text; unlike
     * CustomShare's popup, P is given false here.
     */
    private void showPopup(Context context) {
        SharePicPopupView sharePicPopupView = new SharePicPopupView(context, view,bitmap, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(description) ? "" : description);
        new XPopup.Builder(context)
                .V(true)
                .P(false)
                .asCustom(sharePicPopupView)
                .show();
    }
}
