/*
 * Fragment that shows the page named by its "url" argument in an X5WebView inside a
 * pull-to-refresh layout. Pull-to-refresh and the tips retry both reload the same url. When a page
 * finishes, loading is hidden and the refresh ends; errors show the error view. Downloads are
 * handed to another app, and location requests ask the user each time. Hiding, showing and
 * destroying the fragment are forwarded to the web view.
 */
package com.elrotor.xhn.social_sdk_library;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.common.x5webview.X5WebView;
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.WebActivityFunctionsInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

public class WebPageFragment extends BaseMvpFragment {


    private String url;
    private X5WebView webView;
    private JSObject jsObject;
    private SmartRefreshLayout refreshLayout;
    /**
     * Exposes the JavaScript bridge that is registered with the page as "vmobile".
     */
    public JSObject getJsObject() {
        return jsObject;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_web_page;
    }

    @Override
    public void init() {
        initWebView();
        initRefreshLayout();
        readArguments();
        showLoading(true);
        loadPageUrl();
    }


    private void initWebView() {
        webView = (X5WebView) findViewById(R.id.webView);
        // The activity is passed to the bridge only when it implements
        // WebActivityFunctionsInterface; otherwise the bridge gets null.
        jsObject = new JSObject(webView, getActivity() instanceof WebActivityFunctionsInterface ? (WebActivityFunctionsInterface) getActivity() : null);
        webView.addJavascriptInterface(jsObject, "vmobile");


        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength));
        // Media playback without a user gesture is enabled only when getX5WebViewExtension returns
        // null.
        if (webView.getX5WebViewExtension() == null) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new X5WebView.MyWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView webView, String s) {
                // refreshLayout is assigned in initRefreshLayout, which runs before the first
                // load, so it is set by the time any page finishes.
                super.onPageFinished(webView, s);
                hideLoading();
                refreshLayout.finishRefresh();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The error view gets the description string from the failed request.
                showError(true, s);

            }

        });
        // false is passed as enableSetTitle for the chrome client.
        setupChromeClient(false);

        // Cookie sync started here is stopped again in onDestroy.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
    }
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        this.loadPageUrl();
    }

    /**
     * Any download link is opened with ACTION_VIEW in another app; if no app handles it, the
     * exception is only logged and the user sees nothing.
     */
    private void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no url, including when the fragment has no arguments, the error view is shown instead
     * of a load.
     */
    private void loadPageUrl() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            showError(true);
        }
    }

    private void setupChromeClient(boolean enableSetTitle) {
        webView.setWebChromeClient(new X5WebView.MyWebChromeClient(webView, enableSetTitle) {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Without a context no dialog can be built, so the request is denied at once; a
                // cancelled dialog also counts as a refusal.
                Context context = WebPageFragment.this.getContext();
                if (context == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                // 由用户决定是否同意；不保存设置到数据库
                new AlertDialog.Builder(context)
                        .setMessage("“" + origin + "”请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                // A confirm dialog containing "安装最新" is cancelled without being shown.
                if (message.contains("安装最新")) {
                    // Returning true after cancel tells the web view the confirm was handled, so
                    // the page sees it declined.
                    jsResult.cancel();
                    return true;
                }
                return super.onJsConfirm(webView, url, message, jsResult);
            }
        });
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // url stays null without a bundle; with one, a missing key gives "".
            url = bundle.getString("url","");

            // The retry listener is registered only when arguments exist.
            initTips(refreshLayout, new DefaultTipsHelper.RefreshListener() {
                @Override
                public void callRefresh() {
                    loadPageUrl();
                }
            });
        }
    }

    private void initRefreshLayout() {
        refreshLayout = contentView.findViewById(R.id.web_page_smartLayout);
        // Only pull-to-refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((refreshLayout -> onRefreshRequested(refreshLayout)));
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop loading, detach child views and the client, stop cookie sync, then
        // destroy the view and drop the reference.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            try {
                // A failure while stopping cookie sync is caught and logged so the web view is
                // still destroyed.
                CookieSyncManager.getInstance().stopSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing the fragment is mapped onto onPause and onResume so the web view
        // pauses and resumes with it.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }
}
