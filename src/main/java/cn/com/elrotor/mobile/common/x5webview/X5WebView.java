/*
 * Provides a WebView that turns on JavaScript and DOM storage in both constructors, plus two
 * optional client classes that a caller attaches itself. MyWebViewClient keeps http and https
 * links inside the view and sends every other scheme to an outside app as an ACTION_VIEW intent.
 * MyWebChromeClient can copy each page title onto the hosting Activity. Both clients keep the
 * X5WebView they were built with, but their callbacks act on the view that is passed in.
 */
package cn.com.elrotor.mobile.common.x5webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的网页视图，打开了 JavaScript 和 DOM 存储
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * Both constructors call this after super returns, so getSettings() already refers to this
     * view's settings.
     */
    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 网页链接（http、https）在本视图中打开，其他 scheme 的链接交给能处理它的应用
     */
    public static class MyWebViewClient extends WebViewClient {
        protected final X5WebView webView;

        public MyWebViewClient(X5WebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Returning false lets the view load the link itself. The comparison ignores case, so
            // HTTPS stays in the view too. A URL with no scheme gives null here, fails both checks
            // and is sent out as an intent.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有应用能处理这个 scheme，忽略这个链接
            }
            // Returns true even when no app took the intent, so the view never tries to load a
            // non-web scheme itself.
            return true;
        }
    }

    /**
     * enableSetTitle 为 true 时，网页标题设为所在 Activity 的标题
     */
    public static class MyWebChromeClient extends WebChromeClient {
        protected final X5WebView webView;
        /**
         * The one-argument constructor passes false, so titles are copied only when a caller asks
         * for it.
         */
        private final boolean enableSetTitle;

        public MyWebChromeClient(X5WebView webView) {
            this(webView, false);
        }

        public MyWebChromeClient(X5WebView webView, boolean enableSetTitle) {
            this.webView = webView;
            this.enableSetTitle = enableSetTitle;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only an Activity has a title to set. A view built on any other context is skipped
            // without error.
            if (enableSetTitle && view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).setTitle(title);
            }
        }
    }
}
