/*
 * Shared helpers for permissions, Glide image loading, clipboard access, click debouncing,
 * reflective field reads, and display text for durations and counts. The shorter image overloads
 * all end in the eight-argument loadImage. The clipboard and permission helpers use the
 * application context from ComposeBaseApplication, so they need no caller context.
 */
package cn.com.elrotor.mobile.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.common.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.lang.reflect.Field;
import java.util.Locale;

/** 通用工具 */
public class CommonTools {

    /** 应用是否已获得该权限 */
    public static boolean hasPermission(String permission) {
        // Checked against the application context, so the answer applies to the whole app, not to
        // one activity.
        return androidx.core.content.ContextCompat.checkSelfPermission(ComposeBaseApplication.appContext, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** 加载网络图片，没有占位图 */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0, 0, false, false, 0);
    }

    /** 加载网络图片，带占位图与失败图 */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        loadImage(context, url, imageView, placeholder, error, false, false, 0);
    }

    /**
     * 加载网络图片
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     * @param isCircle    是否裁成圆形
     * @param isGif       是否按动图加载
     * @param radius      圆角半径（px），0 为不要圆角
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error,
                                 boolean isCircle, boolean isGif, int radius) {
        // asGif has to come before load, so the GIF choice fixes the builder type up front.
        RequestBuilder<?> builder = isGif ? Glide.with(context).asGif().load(url) : Glide.with(context).load(url);
        builder = builder.placeholder(placeholder).error(error);
        // A circle crop wins over radius, and a radius of 0 or less leaves the image unshaped.
        if (isCircle) {
            builder = builder.transform(new CircleCrop());
        } else if (radius > 0) {
            builder = builder.transform(new RoundedCorners(radius));
        }
        builder.into(imageView);
    }

    /**
     * 加载圆形头像，带 2px 的 borderColor 边框
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder, int error, int borderColor) {
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new cn.com.elrotor.mobile.base.widget.GlideCircleWithBorder(2, borderColor)).into(imageView);
    }

    /**
     * 时长（秒）转为 “分:秒”，超过一小时为 “时:分:秒”
     */
    public static String formatDuration(int duration) {
        // Example: 3725 seconds gives hours 1, minutes 2 and seconds 5, shown as 1:02:05; 125
        // seconds gives 02:05.
        int hours = duration / 3600;
        int minutes = duration % 3600 / 60;
        int seconds = duration % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 底部资讯 Tab 的刷新图标
     */
    public static void updateTabIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.tab_refresh);
    }

    /**
     * 按字段名读取对象的字段值（含私有字段），字段不存在或值为 null 时返回 null
     */
    public static String getFieldValue(Object bean, String fieldName) {
        // Walks up from the object's own class through its superclasses, stopping before Object,
        // so a field in a subclass hides one of the same name higher up. A null bean throws
        // NullPointerException.
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                // Lets private and protected fields be read.
                field.setAccessible(true);
                Object value = field.get(bean);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            } catch (IllegalAccessException e) {
                // An access failure ends the search instead of trying the superclasses.
                return null;
            }
        }
        return null;
    }

    /**
     * 剪切板中的文字，没有时为 ""
     */
    public static String getClipContent() {
        ClipboardManager clipboard = (ClipboardManager) ComposeBaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service, no clip, or a clip with no items all give the empty string.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText also turns uri or intent items into text.
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(ComposeBaseApplication.appContext);
        return text == null ? "" : text.toString();
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) ComposeBaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        // clearPrimaryClip exists only from API 28 (P); older systems get an empty plain-text clip
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * 点击后短暂禁用该控件，防止重复点击
     */
    public static void onViewClicked(View view) {
        // The view is disabled for 500 ms and then re-enabled by a message posted to the view's
        // own queue, which runs on the UI thread.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    /**
     * 数量的显示文字：一万及以上以“万”为单位保留一位小数，如 12345 为 "1.2万"
     */
    public static String formatCount(int count) {
        // Example: 10000 shows 1.0万 and 9999 stays 9999; the default locale decides the decimal
        // mark.
        if (count >= 10000) {
            return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /**
     * 毫秒转播放时间：不足一小时为 分:秒，如 65000 为 "01:05"，否则 时:分:秒
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Locale.CHINA keeps ASCII digits whatever the device language is. Example: 3661000 ms
            // is 3661 s, shown as 1:01:01.
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
