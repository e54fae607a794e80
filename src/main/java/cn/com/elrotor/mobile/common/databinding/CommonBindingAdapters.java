package cn.com.elrotor.mobile.common.databinding;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 通用的图片加载
 */
public class CommonBindingAdapters {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
