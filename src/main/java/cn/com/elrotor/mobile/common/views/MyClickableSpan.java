/*
 * A ClickableSpan that, when tapped, opens its url with its title through the umeng service from
 * SPIInstance, and draws the link without an underline.
 */
package cn.com.elrotor.mobile.common.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.elrotor.mobile.common.services.SPIInstance;

/**
 * 文字中的链接（如《用户协议》）：点击后在应用内网页打开 url
 */
public class MyClickableSpan extends ClickableSpan {
    private final String title;
    private final String url;

    public MyClickableSpan(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        SPIInstance.INSTANCE.getUmengService().openWebPage(widget.getContext(), url, title);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // super sets the link colour and the underline first, so the underline is turned off
        // afterwards.
        ds.setUnderlineText(false);
    }
}
