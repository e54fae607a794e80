/*
 * Static binding helpers. Both image methods pass the URL to Glide through Glide.with(imageView),
 * which ties the request to that view. The text method hands the text straight to
 * ExpandableTextView.
 */
package cn.com.elrotor.mobile.common.databinding;

import android.widget.ImageView;

import cn.com.elrotor.mobile.common.views.ExpandableTextView;

import com.bumptech.glide.Glide;

/**
 * 通用的数据绑定：图片加载、可展开文字
 */
public class CommonBindingAdapters {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** 网络图片（头像等） */
    public static void setImageUrl(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** 可展开的简介 */
    public static void setExpandableText(ExpandableTextView view, String text) {
        view.setText(text);
    }
}
