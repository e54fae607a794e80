package cn.com.elrotor.mobile.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Locale;

/** 通用工具 */
public class CommonTools {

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
        RequestBuilder<?> builder = isGif ? Glide.with(context).asGif().load(url) : Glide.with(context).load(url);
        builder = builder.placeholder(placeholder).error(error);
        if (isCircle) {
            builder = builder.transform(new CircleCrop());
        } else if (radius > 0) {
            builder = builder.transform(new RoundedCorners(radius));
        }
        builder.into(imageView);
    }

    /**
     * 时长（秒）转为 “分:秒”，超过一小时为 “时:分:秒”
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = duration % 3600 / 60;
        int seconds = duration % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 数量的显示文字：一万及以上以“万”为单位保留一位小数，如 12345 为 "1.2万"
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }
}
