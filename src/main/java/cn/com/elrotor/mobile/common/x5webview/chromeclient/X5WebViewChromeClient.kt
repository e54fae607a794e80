/*
 * Connects a Tencent X5 WebView to its hosting screen: page progress and titles go to the
 * constructor's lambdas, console messages can be shown in a panel added over the WebView, and
 * fullscreen video is moved into a separate container. A page file input goes through a permission
 * request, a bottom menu, and then the camera or the system content picker. The result returns
 * through a ReturnActivityListener registered with the hosting ResultActivity and is handed to the
 * stored filePathCallback. That callback and fileChooserPending are shared by these steps, and
 * each path ends by answering the callback with a Uri or null and clearing it, so the page can ask
 * again.
 */
package cn.com.elrotor.mobile.common.x5webview.chromeclient

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.landscapeHeight
import cn.com.elrotor.composebase.dimen.landscapeWidth
import cn.com.elrotor.composebase.dimen.portraitHeight
import cn.com.elrotor.composebase.dimen.portraitWidth
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.view.ResultActivity
import cn.com.elrotor.composebase.mvvm.view.ReturnActivityListener
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.CommonDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import java.io.File

/**
 * Expects webView.context to be the hosting Activity: the capture and picker paths cast it to
 * Activity, and result delivery needs it to be a ResultActivity. A null
 * rootViewLayoutForVideoFullscreen turns off fullscreen video handling.
 */
open class X5WebViewChromeClient constructor(rootViewLayoutForVideoFullscreen: ViewGroup? = null, webView: WebView, isShowConsoleLog: Boolean, onWebViewProgressChanged: (Int) -> Unit,
                                             onWebViewTitleReceive: (title: String?) -> Unit) : WebChromeClient() {

    /**
     * The context of this WebView is used for inflation, permissions, intents and result
     * registration.
     */
    private val webView: WebView
    /**
     * Holds the last value passed to setShowConsoleLog; onConsoleMessage writes to the panel only
     * while it is true.
     */
    private var showConsoleLog = false
    /**
     * The console views exist only while the panel is on. consoleView, consoleLogView and
     * consoleLogBuffer are set to null when it is turned off.
     */
    private var consoleView: View? = null
    private var consoleLogBuffer: StringBuffer? = null
    private var consoleLogView: TextView? = null
    private var consoleScrollView: ScrollView? = null
    private var toggleButton: Button? = null
    private var cleanButton: Button? = null

    // 网页图片、视频回调
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set when a menu item is picked, so the menu's dismiss handler knows an activity was launched
     * and leaves the callback alone.
     */
    private var fileChooserPending = false
    /**
     * Output location given to the camera; the result listener hands this Uri to the page after a
     * successful image capture.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Output location given to the video recorder; used only when the result carries no data Uri.
     */
    private var videoUri: Uri? = null

    // 全屏播放
    private val fullscreenContainer: ViewGroup?
    var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    /**
     * The video view the kernel shows in fullscreen; onHideCustomView removes it from
     * fullscreenContainer.
     */
    var customView: View? = null

    private val onProgressChanged: (Int) -> Unit
    private val onTitleReceived: (String?) -> Unit

    /**
     * Records whether WebPageActivity's header was visible on entering fullscreen; only then does
     * onHideCustomView show it again.
     */
    var webPageNeedsRestore = true

    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that constructs
     * this client.
     */
    private val handler = Handler()

    /**
     * 清除回调，避免无法再次上传图片或视频
     */
    private fun resetFilePathCallback() {
        // Answering with null tells the page this choice has ended, so its file input can fire
        // onShowFileChooser again. Clearing the field keeps the same callback from being answered
        // twice.
        if (null != filePathCallback) {
            filePathCallback?.let {
                it.onReceiveValue(null)
                filePathCallback = null
            }
        }
    }

    /**
     * Receives every activity result of the hosting ResultActivity, including results for requests
     * started outside this class, so it filters by request code.
     */
    private val returnActivityListener = object : ReturnActivityListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            var resultUri: Uri? = null
            when (requestCode) {
                REQUEST_IMAGE_CAPTURE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        resultUri = cameraImageUri
                    }
                }
                REQUEST_VIDEO_CAPTURE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        data?.let {
                            resultUri = it.getData()
                        }
                        // Prefers the Uri the recorder returns and falls back to the one passed as
                        // EXTRA_OUTPUT, for example when data is null.
                        if (null == resultUri) {
                            resultUri = videoUri
                        }
                    }
                }
                REQUEST_GET_CONTENT -> {
                    if (resultCode == Activity.RESULT_OK && null != filePathCallback) {
                        // Only a single picked Uri is passed on; if data or its Uri is null the
                        // page receives null. Clearing the field here makes the shared block below
                        // skip.
                        filePathCallback!!.onReceiveValue(data?.getData()?.let { arrayOf(it) })
                        filePathCallback = null
                    }
                }
                // Codes 1011 and 1001 are not started by this class; they only call page
                // JavaScript and do not touch the file callback.
                1011 -> {
                    webView.loadUrl("javascript:openThirdPartBindPageCallback()")
                }
                1001 -> {
                    // Passes the JSON from buildUserInfoJson(1) straight into the page's
                    // setUserInfo function.
                    webView.loadUrl("javascript:setUserInfo(" + X5WebViewJavascriptInterface.buildUserInfoJson(1) + ")")
                    Logcat.D("" + resultCode)
                }
            }
            // Any callback still pending is answered here: the capture Uri on success, otherwise
            // null, for example when the camera was cancelled or the picker returned
            // RESULT_CANCELED.
            if (filePathCallback != null) {
                if (resultUri != null) {
                    filePathCallback!!.onReceiveValue(arrayOf(resultUri!!))
                } else {
                    filePathCallback!!.onReceiveValue(null)
                }
                filePathCallback = null
            }
            // Every result, whatever its code, is also given to the share service.
            val shareService = SPIInstance.shareService
            shareService.handleActivityResult(webView.context, requestCode, resultCode, data)
        }
    }

    init {
        this.fullscreenContainer = rootViewLayoutForVideoFullscreen
        this.webView = webView
        this.onProgressChanged = onWebViewProgressChanged
        this.onTitleReceived = onWebViewTitleReceive
        setShowConsoleLog(isShowConsoleLog)
        // The listener is registered only when the context is a ResultActivity; otherwise it
        // receives no results.
        if (webView.context is ResultActivity) {
            (webView.context as ResultActivity).apply {
                addActivityResultList(returnActivityListener)
            }
        }
    }

    /**
     * Posting delays the measurement until after the text change. Example: text 900px tall in a
     * 300px scroll view gives distance 600, so it scrolls to y=600; text 200px tall gives -100 and
     * it stays at the top.
     */
    private fun postScrollToBottom(scrollView: ScrollView?, textView: View?) {
        handler.post {
            if (null != scrollView && null != textView) {
                val distance: Int = textView.getMeasuredHeight() - scrollView.getMeasuredHeight()
                if (distance < 0) {
                    scrollView.scrollTo(0, 0)
                } else {
                    scrollView.scrollTo(0, distance)
                }
            }
        }
    }

    /**
     * Can be called again at any time. Turning it on twice keeps the existing panel, and turning
     * it off removes the panel and drops the buffered log.
     */
    open fun setShowConsoleLog(isShowConsoleLog: Boolean) {
        showConsoleLog = isShowConsoleLog
        // Remote debugging of web contents is on in debug builds or whenever the console panel is
        // on, and off otherwise.
        if (ComposeBaseApplication.instance!!.isDebug() || showConsoleLog) {
            WebView.setWebContentsDebuggingEnabled(true)
        } else {
            WebView.setWebContentsDebuggingEnabled(false)
        }
        // 根据isShowConsoleLog来判断是否显示控制台日志
        if (showConsoleLog) {
            // 如果开启之后需要再次开启，并且控制台视图不为null，则return；
            if (null != consoleView) {
                return
            }
            // A fresh buffer each time the panel is created, so earlier logs are not shown again.
            consoleLogBuffer = StringBuffer()
            // 找到控制台日志的布局视图，然后一步步的将控制台日志显示在视图中；
            consoleView = LayoutInflater.from(webView.context).inflate(R.layout.view_webview_console,
                    webView, false)
            consoleLogView = consoleView!!.findViewById<View>(R.id.tv_console_log) as VocTextView
            consoleLogView!!.setMovementMethod(ScrollingMovementMethod.getInstance())
            consoleScrollView = consoleView!!.findViewById<ScrollView?>(R.id.scrollView)
            toggleButton = consoleView!!.findViewById<Button?>(R.id.btn_close_open)
            cleanButton = consoleView!!.findViewById<Button?>(R.id.btn_clean)
            // The panel spans the full width at the bottom of the WebView and is x200 tall.
            val params: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            webView.context.getResources()
                                    .getDimensionPixelOffset(R.dimen.x200))
            params.gravity = Gravity.BOTTOM
            webView.addView(consoleView, params)
            // Each text update scrolls so the newest line stays in view.
            consoleLogView!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    postScrollToBottom(consoleScrollView, consoleLogView)
                }
            })
            // Tapping the log text collapses the scroll area to an x40-high strip or expands it
            // back to x200, and flips the button label to match.
            consoleLogView!!.setOnClickListener(View.OnClickListener {
                if (consoleScrollView!!.getVisibility() == View.GONE) {
                    consoleScrollView!!.setVisibility(View.VISIBLE)
                    params.height = webView.context.getResources()
                            .getDimensionPixelOffset(R.dimen.x200)
                    toggleButton!!.setText("收起")
                } else {
                    consoleScrollView!!.setVisibility(View.GONE)
                    params.height = webView.context.getResources()
                            .getDimensionPixelOffset(R.dimen.x40)
                    toggleButton!!.setText("打开")
                }
            })
            // Clearing swaps in a new empty buffer, so later messages start from empty.
            cleanButton!!.setOnClickListener(View.OnClickListener {
                consoleLogBuffer = StringBuffer()
                consoleLogView!!.setText(consoleLogBuffer)
            })
        } else {
            // Turning the panel off detaches it from the WebView.
            if (null != consoleView) {
                webView.removeView(consoleView)
                consoleView = null
            }
            consoleLogView = null
            consoleLogBuffer = null
        }
    }

    /**
     * type 1 means image, 2 video and 3 any other file, as chosen by onShowFileChooser. Camera and
     * microphone are always requested. On API 33 and up type 1 adds READ_MEDIA_IMAGES, type 2
     * READ_MEDIA_VIDEO and any other type READ_MEDIA_AUDIO; below 33 WRITE_EXTERNAL_STORAGE is
     * added.
     */
    private fun showCameraDialog(type: Int, acceptType: String) {
        DeclarationPermissionManager.requestPermissions(webView.context, "web_add_head", DeclarationPermissionManager.permissionsOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, if (Build.VERSION.SDK_INT >= 33) when (type) {
            1 -> Manifest.permission.READ_MEDIA_IMAGES
            2 -> Manifest.permission.READ_MEDIA_VIDEO
            else -> Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }), object : DeclarationPermissionManager.PermissionClickCallBack() {
            override fun onGranted() {
                // For types 1 and 2, position 0 is capture and position 1 is pick. Type 3 has only
                // the pick item at position 0, which mOnSelectListener shifts to 1.
                val items: Array<String>? = when (type) {
                    1 -> {
                        arrayOf("拍照", "选取")
                    }
                    2 -> {
                        arrayOf("拍视频", "选取")
                    }
                    3 -> {
                        arrayOf("选取")
                    }
                    else ->{
                        null
                    }
                }
                if (items != null) {
                    CommonDialog.showBottomMenuDialog(webView.context, items, mOnSelectListener(type, acceptType), object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView) {
                            // If the menu closes without a pick, the page gets null; after a pick
                            // the callback is left for the activity result. The flag is then reset
                            // for the next menu.
                            if(!fileChooserPending){
                                resetFilePathCallback()
                            }
                            fileChooserPending =false
                        }
                    })
                }
            }

            // 权限被拒绝时结束本次选择，网页的文件选择框才能再次使用
            override fun onDenied(context: Context?, permissions: List<String>) {
                super.onDenied(context, permissions)
                resetFilePathCallback()
            }
        })
    }

    /**
     * Maps a menu position to an action for the given type and passes acceptType on to the content
     * picker.
     */
    inner class mOnSelectListener(private val type: Int, private val acceptType: String) : OnSelectListener {
        override fun onSelect(position: Int, text: String) {
            // Set before anything is launched, so the menu's dismiss handler leaves the callback
            // alone.
            fileChooserPending = true
            // 选择文件时菜单只有“选取”一项，
            // 需要将position加1，与图片、视频菜单中“选取”的位置对齐
            val newPosition = position + if (type == 3) 1 else 0
            when (newPosition) {
                0 -> {
                    if (type == 1) {
                        // 打开照相机拍照并返回图片到H5
                        val isHandled = launchPhotoCapture()
                        // If the camera could not be started no result will arrive, so the
                        // callback is answered with null now.
                        if (!isHandled) {
                            resetFilePathCallback()
                        }
                    } else if (type == 2) {
                        // 打开手机相机拍摄视频
                        val isHandled = launchVideoCapture()
                        if (!isHandled) {
                            resetFilePathCallback()
                        }
                    }
                }
                1 -> {
                    // 打开系统的内容选择器选择图片、视频或者文件
                    openContentChooser(type, acceptType)
                }
            }
        }
    }

    /**
     * Appends each message as "[LEVEL] text" plus a newline, e.g. "[ERROR] x is undefined", then
     * sets the whole buffer as the text, which triggers the auto-scroll.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (showConsoleLog) {
            consoleLogBuffer!!.append(String.format("[%s] %s\n",
                    consoleMessage.messageLevel(),
                    consoleMessage.message()))
            consoleLogView!!.setText(consoleLogBuffer)
        }
        // The panel is extra; the return value still comes from the parent class.
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onProgressChanged(webView: WebView, progress: Int) {
        onProgressChanged.invoke(progress)
    }

    override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissionsCallback
    ) {
        // 允许访问地理位置
        callback.invoke(origin, true, false)
        // The callback is invoked before the parent is called, granting every origin without
        // retaining the decision (third argument false).
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
        // 判断是否设置了全屏容器
        if (null == fullscreenContainer) {
            return
        }
        // Reads the x5-video-orientation attribute of the page's first video element to choose the
        // orientation before the view is shown.
        webView.evaluateJavascript("document.querySelector('video').getAttribute('x5-video-orientation');") { s ->
            Logcat.D("VideoOrientation", "Received from JS: " + s)
            // The value comes back JSON-encoded, e.g. "landscape" with quotes, so the quotes are
            // stripped. A null result becomes an empty string and keeps the current orientation.
            val orientation = s?.replace("\"", "").orEmpty()
            if ("landscape" == orientation) {
                ForegroundManager.getCurrentActivity()!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            // View changes are posted to the WebView and run after the orientation request.
            webView.post(Runnable {
                // The first child's visibility is stored in its own tag before it is hidden, so
                // onHideCustomView can restore exactly that value.
                fullscreenContainer.getChildAt(0).setTag(fullscreenContainer.getChildAt(0)?.getVisibility())
                fullscreenContainer.getChildAt(0)?.setVisibility(View.GONE)
                val currentActivity = ForegroundManager.getCurrentActivity()
                // The size follows the activity's requested orientation, so the landscape request
                // made above picks the landscape dimensions.
                if (currentActivity!!.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    fullscreenContainer.addView(view, landscapeWidth(), landscapeHeight)
                } else {
                    fullscreenContainer.addView(view, portraitWidth(), portraitHeight)
                }
                customView = view
                this.customViewCallback = customViewCallback
                val activity = ForegroundManager.getCurrentActivity()
                if (null != activity) {
                    if (activity is WebPageActivity) {
                        // Remembers whether the header was showing, then hides it for fullscreen.
                        webPageNeedsRestore = activity.includeHeadVisibility == View.VISIBLE
                        activity.onHeadVisibility("false")
                    }
                    // The third argument is true on entering fullscreen and false in
                    // onHideCustomView.
                    ImmersedStatusbarUtils.setStatusBar(activity,
                            fullscreenContainer,
                            true)
                }
            })
        }
    }

    override fun onHideCustomView() {
        // 通知内核全屏视图已隐藏
        if (customViewCallback != null) {
            // The callback is used once and cleared, so a second hide call does not notify it
            // again.
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }
        // 移除全屏视图并恢复原视图的可见性
        if (fullscreenContainer != null && customView != null) {
            fullscreenContainer.removeView(customView)
            if (fullscreenContainer.getChildAt(0) != null) {
                // Restores the visibility that onShowCustomView saved in the tag.
                fullscreenContainer.getChildAt(0).setVisibility(fullscreenContainer.getChildAt(0).getTag() as Int)
            }
        }
        // 恢复屏幕的状态
        val activity = ForegroundManager.getCurrentActivity()
        if (null != activity) {
            // The activity is always set back to portrait, whatever orientation it had before
            // fullscreen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            // The header is shown again only if it was visible when fullscreen started.
            if (activity is WebPageActivity && webPageNeedsRestore) {
                activity.onHeadVisibility("true")
            }
            ImmersedStatusbarUtils.setStatusBar(activity, fullscreenContainer,
                    false)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // Titles are forwarded as received, including null.
        onTitleReceived.invoke(title)
    }

    /*
     * 拦截内容包含“安装最新”的确认框，其余交给父类处理
     */
    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val keyboardMsg = "安装最新"

        // Confirms containing this text skip the parent class entirely.
        if (message.contains(keyboardMsg)) {
            return true
        }
        return super.onJsConfirm(view, url, message, result)
    }

    /**
     * 文件选择/相机拍摄多合一
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        val acceptTypes = fileChooserParams.acceptTypes
        if (null != acceptTypes && acceptTypes.size > 0) {
            val type = acceptTypes[0]
            val takePhoto = type.contains("image")
            val takeVideo = !takePhoto && type.contains("video")
            if (takePhoto) {
                // Stored before the permission request because the menu's dismiss handler and the
                // result listener read it later.
                this.filePathCallback = filePathCallback
                showCameraDialog(1, type)
            } else if (takeVideo) {
                this.filePathCallback = filePathCallback
                showCameraDialog(2, type)
            } else {
                this.filePathCallback = filePathCallback
                showCameraDialog(3, type)
            }
            // Returning true tells the WebView that this client owns the callback and will answer
            // it.
            return true
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    /**
     * 打开手机相机拍照并返回图片到H5
     */
    private fun launchPhotoCapture(): Boolean {
        // Uses the external cache directory when storage is mounted and the directory is
        // available, otherwise the internal cache. The file is named from the current time in
        // milliseconds, as "<millis>.jpg".
        val externalState = Environment.getExternalStorageState()
        val cachePath = if (Environment.MEDIA_MOUNTED == externalState) webView.context.getExternalCacheDir() else null
        val cacheDir = cachePath ?: webView.context.getCacheDir()
        val cameraFile = File(cacheDir, System.currentTimeMillis().toString() + ".jpg")
        // 激活相机
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // From API 24 on, a content Uri from the app's FileProvider (authority packageName +
        // ".fileprovider") is passed and read access is granted; older versions pass the plain
        // file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 针对7.0以上
            cameraImageUri = FileProvider.getUriForFile(webView.context,
                    "${webView.context?.packageName}.fileprovider",
                    cameraFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            cameraImageUri = Uri.fromFile(cameraFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            captureIntent.addCategory(Intent.CATEGORY_DEFAULT)
        }
        // Returns true only when the camera activity was started. It returns false when permission
        // is missing, no camera app resolves, or starting throws, and the caller then answers the
        // callback with null.
        val permissionCamera = ContextCompat.checkSelfPermission(webView.context, Manifest.permission.CAMERA)
        if (PackageManager.PERMISSION_GRANTED == permissionCamera) {
            if (null != captureIntent.resolveActivity((webView.context as Activity).packageManager)) {
                try {
                    (webView.context as Activity).startActivityForResult(captureIntent,
                            REQUEST_IMAGE_CAPTURE)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            Toast.makeText(webView.context, "请开启相机权限", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * 打开手机相机拍摄视频并返回视频到H5
     */
    private fun launchVideoCapture(): Boolean {
        val externalState = Environment.getExternalStorageState()
        val cachePath = if (Environment.MEDIA_MOUNTED == externalState) webView.context.getExternalCacheDir() else null
        val cacheDir = cachePath ?: webView.context.getCacheDir()
        val cameraFile = File(cacheDir, System.currentTimeMillis().toString() + ".mp4")
        // Same flow as launchPhotoCapture, but with an ".mp4" file and REQUEST_VIDEO_CAPTURE.
        val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 针对7.0以上
            videoUri = FileProvider.getUriForFile(webView.context,
                    "${webView.context?.packageName}.fileprovider",
                    cameraFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            videoUri = Uri.fromFile(cameraFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            captureIntent.addCategory(Intent.CATEGORY_DEFAULT)
        }
        val permissionCamera = ContextCompat.checkSelfPermission(webView.context, Manifest.permission.CAMERA)
        if (PackageManager.PERMISSION_GRANTED == permissionCamera) {
            if (null != captureIntent.resolveActivity(webView.context.packageManager)) {
                try {
                    (webView.context as Activity).startActivityForResult(captureIntent,
                            REQUEST_VIDEO_CAPTURE)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            Toast.makeText(webView.context, "请开启相机权限", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * 打开系统的内容选择器选择图片、视频或者文件
     */
    private fun openContentChooser(type: Int, acceptType: String) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setType(acceptType)
            (webView.context as Activity).startActivityForResult(intent,
                    REQUEST_GET_CONTENT)
        } catch (ex: Throwable) {
            // A failure only shows a toast.
            MyToast.show("打开文件浏览器失败。")
        }
    }

    /**
     * Request codes for intents started here. The result listener also reacts to 1001 and 1011, so
     * these must stay distinct from them.
     */
    companion object {
        // 请求码
        const val REQUEST_IMAGE_CAPTURE = 1989 // 图片拍摄
        const val REQUEST_VIDEO_CAPTURE = 1990 // 视频拍摄
        const val REQUEST_GET_CONTENT = 1988 // 选择内容
    }
}
