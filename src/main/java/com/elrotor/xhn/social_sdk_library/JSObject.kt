package com.elrotor.xhn.social_sdk_library

import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface
import com.tencent.smtt.sdk.WebView

/** 网页以 "vmobile" 调用的 JS 接口；functions 为承载网页的页面（设置标题、顶栏等） */
class JSObject @JvmOverloads constructor(webView: WebView, functions: WebActivityFunctionsInterface? = null) :
    X5WebViewJavascriptInterface(webView, functions)
