/*
 * Extension that applies one fixed set of options to any X5 WebSettings. It turns on script,
 * storage, database and file access, uses a wide viewport with overview mode, turns zoom off, lets
 * media play without a gesture, lets scripts open windows, enables geolocation and loads mixed
 * content in compatibility mode.
 */
package cn.com.elrotor.mobile.common.x5webview.settings

import com.tencent.smtt.sdk.WebSettings

/**
 * 网页的通用设置：JavaScript、DOM 存储、缓存、缩放和混合内容
 */
fun WebSettings.applySettings() {
    setJavaScriptEnabled(true)
    setDomStorageEnabled(true)
    setDatabaseEnabled(true)
    setAllowFileAccess(true)
    setCacheMode(WebSettings.LOAD_DEFAULT)
    setUseWideViewPort(true)
    setLoadWithOverviewMode(true)
    // Zoom and its built-in controls are both off, so pinch gestures do not scale the page.
    setSupportZoom(false)
    setBuiltInZoomControls(false)
    setMediaPlaybackRequiresUserGesture(false)
    setJavaScriptCanOpenWindowsAutomatically(true)
    setGeolocationEnabled(true)
    setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
}
