package com.elrotor.xhn.social_sdk_library

import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface
import com.tencent.smtt.sdk.WebView

/** 网页以 "vmobile" 调用的 JS 接口 */
class JSObject(webView: WebView) : X5WebViewJavascriptInterface(webView)
