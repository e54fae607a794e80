/*
 * Bridges a web page to native app features: the page calls the @JavascriptInterface methods with
 * plain values or JSON strings, and each one parses its input and then starts a share, calendar
 * change, media recording, playback, location, step or user-info action. Results go back to the
 * page as "javascript:setX(json)" URLs loaded into the same WebView, usually wrapped in
 * webView.post so loadUrl runs on the view's UI thread. Step counting shares state between the
 * sensor callback (the live stepCount field) and syncStepCount, which keeps the begin time, end
 * time and counter snapshots in SharedPreferencesTools. Construction registers this object with
 * RxBus and, when a step counter exists, with SensorManager, and unregisterRxBus must be called to
 * release both.
 */
package cn.com.elrotor.mobile.common.x5webview.javascriptinterface

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.CommonDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager.PermissionClickCallBack
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LocaitonEvent
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.rxbusevent.VerifyEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.services.audiorecord.IAudioRecorderService
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent
import cn.com.elrotor.mobile.common.services.shortvideo.IShortVideoService
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.Base64Utils
import cn.com.elrotor.mobile.common.utils.CalendarReminderUtils
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.NotProguard
import cn.com.elrotor.mobile.common.utils.SDFileHelper
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity

import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Takes the WebView that hosts the page and optional hooks into the hosting screen, the
 * pull-to-refresh control and height changes; a bridge method whose hook is absent returns without
 * doing anything.
 */
open class X5WebViewJavascriptInterface(
    mWebView: WebView,
    webActivityFunctionsInterface: WebActivityFunctionsInterface? = null,
    disableNativeRefresh: (() -> Unit)? = null,
    resizeCallBack: ((newHeight: Float) -> Unit)? = null,
) :
    SensorEventListener {
    /**
     * context and webView are assigned only in init, from the constructor's WebView, and many
     * methods dereference them with !!.
     */
    private var context: Context?
    private var webView: WebView?
    private var activityFunctions: WebActivityFunctionsInterface? = null
    /**
     * Each service comes from VocServiceLoader and may be null, so calls on it go through ?. and a
     * missing service skips the action.
     */
    private val loginService: ILoginService? = VocServiceLoader.load(ILoginService::class.java)
    private val shortVideoService: IShortVideoService? = VocServiceLoader.load(IShortVideoService::class.java)
    private val updateAppService = VocServiceLoader.load(UpdateAppService::class.java)
    var resizeCallback: ((newHeight: Float) -> Unit)? = null
    var disableRefreshCallback: (() -> Unit)? = null
    /**
     * Filled by registerStepSensor; they stay null when the device reports no step counter, and
     * unregisterRxBus then has no listener to remove.
     */
    var sensorManager: SensorManager? = null
    var stepSensor: Sensor? = null
    /**
     * Latest cumulative reading from the step sensor, 0 until the first sensor event arrives.
     */
    var stepCount = 0

    /**
     * context and webView must be set before registerStepSensor, because it reads
     * webView!!.context.
     */
    init {
        context = mWebView.context
        webView = mWebView
        if (Tools.isStepCounterAvailable(mWebView.context)) {
            registerStepSensor()
        }
        resizeCallback = resizeCallBack
        disableRefreshCallback = disableNativeRefresh
        activityFunctions = webActivityFunctionsInterface
        // Registration lets onLocationEvent receive LocaitonEvent posts, and it lasts until
        // unregisterRxBus.
        RxBus.getDefault().register(this)
    }

    val view: View?
        get() = webView

    /**
     * Plays a text article; the content arrives base64 encoded.
     */
    private fun playContentAudio(url: String, content: String, pic: String, title: String) {
        // Does nothing when no player service is registered. The base64 text is decoded to UTF-8
        // before it goes into the model; for example, "aGk=" becomes "hi".
        if (SPIInstance.audioPlayerService != null) {
            val audioPlayerService: IAudioPlayerService = SPIInstance.audioPlayerService!!
            val mContent = String(Base64.decode(content, Base64.DEFAULT), Charsets.UTF_8)
            // The leading 1 marks a text item: the decoded text fills the content slot and the
            // audio url slot stays null.
            audioPlayerService.play(
                AiBroadcastViewModel(
                    1, "", pic, title, mContent, null, url
                )
            )
        }
    }

    /**
     * Plays an audio file from a url.
     */
    private fun playUrlAudio(pic: String, title: String, audioUrl: String, url: String) {
        if (SPIInstance.audioPlayerService != null) {
            val audioPlayerService: IAudioPlayerService = SPIInstance.audioPlayerService!!
            // The leading 2 marks an audio url item, so the content slot is null and audioUrl
            // fills the audio slot.
            audioPlayerService.play(
                AiBroadcastViewModel(
                    2, null, pic, title, null, audioUrl, url
                )
            )
        }
    }

    /**
     * Asks for camera, microphone and storage permissions before recording a short video.
     */
    private fun startShortVideoRecord(param: String) {
        // The storage permission depends on the API level: WRITE_EXTERNAL_STORAGE below 33, and
        // READ_MEDIA_VIDEO from 33 on, where the media permissions replace the broad storage one.
        // Only the granted path is handled here.
        DeclarationPermissionManager.requestPermissions(context!!,
            "web_duanshipin",
            DeclarationPermissionManager.permissionsOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                if (Build.VERSION.SDK_INT < 33) Manifest.permission.WRITE_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_VIDEO
            ),
            object : PermissionClickCallBack() {
                override fun onGranted() {
                    handleRecordShortVideo(param)
                }
            })
    }

    /**
     * Reads the recording options and opens the short video recorder.
     */
    @SuppressLint("CheckResult")
    private fun handleRecordShortVideo(param: String) {
        // Keys missing from the JSON keep their defaults (empty strings, 0 duration), so the
        // recorder still opens with defaults.
        try {
            var fileName = ""
            var maxDuration = 0
            var type = ""
            var watermark = ""
            // A malformed JSON is caught by this inner try, so the recorder call below still runs,
            // with whatever values were read before the error.
            try {
                val jsonObject = JSONObject(param)
                fileName = if (jsonObject.has("file_name")) jsonObject.getString("file_name") else ""
                maxDuration = if (jsonObject.has("max_duration")) jsonObject.getInt("max_duration") else 0
                type = if (jsonObject.has("type")) jsonObject.getString("type") else ""
                if (jsonObject.has("short_video_watermark")) {
                    watermark = jsonObject.getString("short_video_watermark")
                    // Download the watermark image and keep it as base64 PNG
                    Observable.just(watermark).subscribeOn(Schedulers.io()).subscribe { watermarkUrl ->
                        try {
                            if (watermarkUrl != null && !TextUtils.isEmpty(watermarkUrl)) {
                                // decodeStream returns null when the response is not an image;
                                // compress then throws, and the catch below swallows it, so no
                                // watermark is stored.
                                val bitmap = BitmapFactory.decodeStream(URL(watermarkUrl).openStream())
                                val stream = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                SharedPreferencesTools.setShortVideoWatermark(
                                    Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Durations come in seconds and are turned into milliseconds only above 5: 15 becomes
            // 15000, while 3 or a missing value becomes 0. Nothing starts when the short video
            // service is absent.
            shortVideoService?.startVideoRecordSimplePage(
                context!!,
                type,
                if (maxDuration > 5) maxDuration * 1000 else 0,
                fileName,
                watermark
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every page callback in this class goes through here, so a null webView silently drops the
     * script.
     */
    private fun loadUrl(code: String?) {
        if (webView != null) {
            webView!!.loadUrl(code)
        }
    }

    /**
     * Runs on the view thread because resize() posts it there, and it forwards the page's reported
     * height to the host.
     */
    private fun notifyResize(height: Float) {
        Logcat.D("X5WebViewJavascriptInterface", "" + height)
        if (resizeCallback != null) {
            resizeCallback!!.invoke(height)
        }
    }

    /**
     * Sends the steps counted since beginTime to the page.
     *
     * @param beginTime start of the counting period
     * @param endTime end of the counting period, 0 while still counting
     */
    fun syncStepCount(
        beginTime: Long,
        endTime: Long
    ) {
        // Works from four stored values: the period's begin time, its end time, the counter
        // reading at the start (pre) and the latest reading (cur). The page receives cur minus
        // pre.
        if (webView == null && stepCount <= 0) {
            return
        }
        // A begin time that differs from the stored one starts a new period. The baseline is
        // snapped to the live counter, so the first report of a period is always 0 steps.
        if ((SharedPreferencesTools.getBeginTime() == 0L || SharedPreferencesTools.getBeginTime() != 0L) &&
            SharedPreferencesTools.getBeginTime() != beginTime
        ) {
            SharedPreferencesTools.setBeginTime(beginTime)
            SharedPreferencesTools.setEndTime(0)
            SharedPreferencesTools.setPreStepCount(stepCount)
            SharedPreferencesTools.setCurStepCount(stepCount)
        }
        // cur follows the live counter only while no end time is stored. Once the page sends an
        // endTime, cur freezes and later calls keep reporting the same total. Example: the period
        // starts at counter 1200; later the counter reads 1500, giving 300; a call with endTime
        // also reports 300 and then stores the end time, and later calls still report 300.
        if (SharedPreferencesTools.getEndTime() == 0L) {
            SharedPreferencesTools.setCurStepCount(stepCount)
        }
        val step = SharedPreferencesTools.getCurStepCount() - SharedPreferencesTools.getPreStepCount()
        val json = JSONObject()
        try {
            json.put("step", step)
            json.put("status", "1")
            webView!!.post { pushStepCount(json) }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        // The end time is stored only after this call's count has been pushed, so the call that
        // ends the period still counts up to the current reading.
        if (endTime != 0L) {
            SharedPreferencesTools.setEndTime(endTime)
        }
    }

    private fun pushStepCount(stepCountInfo: JSONObject) {
        // JSONObject.toString produces an object literal, so the page function receives an object
        // and not a string.
        webView!!.loadUrl("javascript:setStepCount($stepCountInfo)")
    }

    /**
     * @param status 1 when the location is available, 0 otherwise
     */
    private fun requestLocationInfo(status: Int = 1) {
        // Reads the cached city and coordinates from preferences instead of locating again: index
        // 0 of the city array is the name, and the coordinate array holds latitude then longitude.
        val cityInfo = SharedPreferencesTools.getCurrentCityInfo()
        val latLngInfo = SharedPreferencesTools.getCurrentLatLng()
        val onLocation = status == 1
        val json = JSONObject()
        try {
            json.put("cityname", cityInfo[0])
            json.put("latitude", latLngInfo[0])
            json.put("longitude", latLngInfo[1])
            // Status is "1" only when the caller passed 1 and a cached city name exists. After a
            // denied permission the page gets "0", together with whatever coordinates are cached.
            if (onLocation && !TextUtils.isEmpty(cityInfo[0])) {
                json.put("status", "1")
            } else {
                json.put("status", "0")
            }
        } catch (e: JSONException) {
            try {
                json.put("status", "0")
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            e.printStackTrace()
        }
        webView!!.post { pushLocationInfo(json) }
    }

    private fun pushLocationInfo(locationInfo: JSONObject) {
        loadUrl("javascript:setLocationInfo($locationInfo)")
    }

    /**
     * @param shoucangStatus 1 on success, otherwise failure
     */
    fun sendShareResult(shoucangStatus: Int) {
        // Called from outside this class after a share finishes; the status goes through
        // buildStatusJson, so any value except 1 reaches the page as "0".
        if (webView != null) {
            webView!!.post { pushShareResult(shoucangStatus) }
        }
    }

    private fun pushShareResult(shoucangStatus: Int) {
        loadUrl("javascript:setShareResult(" + buildStatusJson(shoucangStatus) + ")")
    }

    /**
     * Wraps the status as {"status":"1"} for 1 and {"status":"0"} otherwise.
     */
    fun buildStatusJson(shoucangStatus: Int): String {
        val json = JSONObject()
        try {
            json.put("status", if (shoucangStatus == 1) "1" else "0")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json.toString()
    }

    /**
     * Each LocaitonEvent on RxBus pushes the cached location with status 1. This is where the
     * location started by getLocationInfo reaches the page, using whatever values are cached when
     * the event arrives.
     */
    @Subscribe
    fun onLocationEvent(event: LocaitonEvent) {
        requestLocationInfo()
    }

    fun registerStepSensor() {
        sensorManager = webView!!.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Asks for the same sensor type that onSensorChanged filters on. No listener is registered
        // when the device has none.
        stepSensor = sensorManager!!.getDefaultSensor(19)
        if (sensorManager != null && stepSensor != null) {
            sensorManager!!.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        try {
            // 19 is the step counter sensor
            if (sensorEvent.sensor.type == 19) {
                // The counter reports a float total since boot, which is truncated to an Int, and
                // each event overwrites the previous value.
                stepCount = sensorEvent.values[0].toInt()
                // The counter restarts after a reboot, so drop a stored start value above it
                if (SharedPreferencesTools.getEndTime() != 0L && SharedPreferencesTools.getPreStepCount() > stepCount) {
                    SharedPreferencesTools.setPreStepCount(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Shares directly without showing the panel. When the front screen is a WebPageActivity, the
     * success callback and the status source come from that activity, which is looked up again
     * when each lambda runs; otherwise both are placeholders.
     */
    private fun shareCustomerPoster(
        shareType: Int,
        title: String,
        desc: String,
        imgUrl: String,
        redirectUrl: String,
        posterImageUrl: String,
        contentType: Int
    ) {
        if (ForegroundManager.getCurrentActivity() is WebPageActivity) {
            SPIInstance.shareService.shareWithoutDialog(shareType,
                title,
                desc,
                imgUrl,
                redirectUrl,
                posterImageUrl,
                contentType,
                { (ForegroundManager.getCurrentActivity() as WebPageActivity).onShareSuccess() }) {
                (ForegroundManager.getCurrentActivity() as WebPageActivity).shoucangStatus
            }
        } else {
            // With no WebPageActivity in front, the success callback returns null and the status
            // source is a fresh, empty MutableLiveData.
            SPIInstance.shareService.shareWithoutDialog(shareType,
                title,
                desc,
                imgUrl,
                redirectUrl,
                posterImageUrl,
                contentType,
                { null }) { MutableLiveData<Boolean>() }
        }
    }

    private fun pushScreenInfo(screenInfo: JSONObject) {
        loadUrl("javascript:setScreenInfo($screenInfo)")
    }

    private fun pushVoteUserInfo() {
        loadUrl("javascript:setUserInfoForVote(" + buildUserInfoJson(1) + ")")
    }

    private fun pushVocJsVersion() {
        // The constant goes into the script as a bare number, so the page receives a number and
        // not a string.
        loadUrl("javascript:setVocJsVersion($JSV_VERSION)")
    }

    /**
     * Shares the page; the poster image is preferred over the fallback image.
     */
    private fun shareWebContent(
        poster: String,
        imgUrl: String,
        redirectUrl: String,
        title: String,
        desc: String
    ) {
        // The boolean after the null argument is true exactly when a poster URL was supplied, and
        // the poster then also replaces the fallback image.
        if (ForegroundManager.getCurrentActivity() is WebPageActivity) {
            SPIInstance.shareService.showKotlin(ForegroundManager.getCurrentActivity()!!,
                redirectUrl,
                title,
                desc,
                if (!TextUtils.isEmpty(poster)) poster else imgUrl,
                null,
                !TextUtils.isEmpty(poster),
                false,
                false,
                false,
                false,
                0,
                null,
                null,
                { (ForegroundManager.getCurrentActivity() as WebPageActivity).onShareSuccess() }) {
                (ForegroundManager.getCurrentActivity() as WebPageActivity).shoucangStatus
            }
        } else {
            // This branch still needs some activity in front because of the !!, but it has no
            // share-success callback.
            SPIInstance.shareService.showKotlin(ForegroundManager.getCurrentActivity()!!,
                redirectUrl,
                title,
                desc,
                if (!TextUtils.isEmpty(poster)) poster else imgUrl,
                null,
                !TextUtils.isEmpty(poster),
                false,
                false,
                false,
                false,
                0,
                null,
                null,
                null) { MutableLiveData<Boolean>() }
        }
    }


    /**
     * Adds events to the system calendar.
     *
     * @param json {"events": [{"title": ..., "start_time": ..., "end_time": ...}, ...]}
     */
    @JavascriptInterface
    fun addEventToCalendar(json: String?) {
        // An empty input, or an empty "events" list, returns before any permission prompt; a
        // missing "events" key throws JSONException, which the outer catch swallows.
        try {
            if (TextUtils.isEmpty(json)) {
                return
            }
            val jsonObject = JSONObject(json)
            val calendarEvents = GsonUtils.fromJson<List<CalendarEvent>>(
                jsonObject.getString("events"), object : TypeToken<List<CalendarEvent>>() {}.type
            )
            if (calendarEvents == null || calendarEvents.size <= 0) {
                return
            }
            DeclarationPermissionManager.requestPermissions(context!!,
                "web_calendar",
                DeclarationPermissionManager.permissionsOf(
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
                ),
                object : PermissionClickCallBack() {
                    // Each event is added on its own, so one failure does not stop the rest. With
                    // three events where one insert fails, the page receives
                    // {"success":2,"error":1}.
                    override fun onGranted() {
                        var success = 0
                        var error = 0
                        for (i in calendarEvents.indices) {
                            val result: Boolean = CalendarReminderUtils.addCalendarEvent(
                                context,
                                calendarEvents[i].title,
                                calendarEvents[i].start_time,
                                calendarEvents[i].end_time
                            )
                            if (result) {
                                success++
                            } else {
                                error++
                            }
                        }
                        if (webView != null) {
                            val finalSuccess = success
                            val finalError = error
                            // The counts are copied to vals so the posted lambda captures fixed
                            // values, and posting moves the script onto the view thread.
                            webView!!.post {
                                val obj = JSONObject()
                                try {
                                    obj.put("success", finalSuccess)
                                    obj.put("error", finalError)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                loadUrl("javascript:setEventToCalendarResult($obj)")
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes events from the system calendar.
     *
     * @param dateJson {"events": [{"title": ..., "start_time": ..., "end_time": ...}, ...]}
     */
    @JavascriptInterface
    fun removeEventOfCalendar(dateJson: String?) {
        // Mirrors addEventToCalendar: the same parsing, the same permission scope and the same
        // success/error counting, but each event is deleted and the result goes to
        // setRemoveEventOfCalendarResult.
        try {
            if (TextUtils.isEmpty(dateJson)) {
                return
            }
            val jsonObject = JSONObject(dateJson)
            val calendarEvents = GsonUtils.fromJson<List<CalendarEvent>>(
                jsonObject.getString("events"), object : TypeToken<List<CalendarEvent>>() {}.type
            )
            if (calendarEvents == null || calendarEvents.size <= 0) {
                return
            }
            DeclarationPermissionManager.requestPermissions(context!!,
                "web_calendar",
                DeclarationPermissionManager.permissionsOf(
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
                ),
                object : PermissionClickCallBack() {
                    // A deletion is matched on title, start and end time. Each event counts as one
                    // success or one error, so the two totals always add up to the list size.
                    override fun onGranted() {
                        var success = 0
                        var error = 0
                        for (i in calendarEvents.indices) {
                            val result: Boolean = CalendarReminderUtils.deleteCalendarEvent(
                                context,
                                calendarEvents[i].title,
                                calendarEvents[i].start_time,
                                calendarEvents[i].end_time
                            )
                            if (result) {
                                success++
                            } else {
                                error++
                            }
                        }
                        if (webView != null) {
                            val finalSuccess = success
                            val finalError = error
                            webView!!.post {
                                val obj = JSONObject()
                                try {
                                    obj.put("success", finalSuccess)
                                    obj.put("error", finalError)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                loadUrl("javascript:setRemoveEventOfCalendarResult($obj)")
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every key except poster_img is required, and a missing one throws JSONException before
     * anything is shared. The share runs on the main looper through a Handler, not through
     * webView.post.
     */
    @JavascriptInterface
    fun beginCutomerShare(shareJson: String?) {
        try {
            val jsonObject = JSONObject(shareJson)
            val shareTitle = jsonObject.getString("share_title")
            val shareContent = jsonObject.getString("share_des")
            val shareFallbackPic = jsonObject.getString("share_img")
            val shareUrl = jsonObject.getString("share_url")
            val contentType = jsonObject.getInt("content_type")
            val shareType = jsonObject.getInt("share_type")
            val posterImg = if (jsonObject.has("poster_img")) jsonObject.getString("poster_img") else ""
            Handler(Looper.getMainLooper()).post {
                shareCustomerPoster(
                    shareType,
                    shareTitle,
                    shareContent,
                    shareFallbackPic,
                    shareUrl,
                    posterImg,
                    contentType
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the share panel.
     *
     * @param shareJson {"share_title", "share_des", "share_url", "share_img", optional "poster_img"}
     */
    @JavascriptInterface
    fun beginShare(shareJson: String?) {
        // share_img is required even when poster_img is given, because shareWebContent falls back
        // to it when there is no poster.
        try {
            val jsonObject = JSONObject(shareJson)
            val shareTitle = jsonObject.getString("share_title")
            val shareContent = jsonObject.getString("share_des")
            val shareUrl = jsonObject.getString("share_url")
            val shareFallbackPic = jsonObject.getString("share_img")
            val posterImg = if (jsonObject.has("poster_img")) jsonObject.getString("poster_img") else ""
            webView!!.post { shareWebContent(posterImg, shareFallbackPic, shareUrl, shareTitle, shareContent) }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the dialer with the given number.
     */
    @JavascriptInterface
    fun callPhone(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is involved. Only a missing dialer app is caught.
        try {
            val callIntent =
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            context!!.startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the captcha result and closes the captcha page.
     */
    @JavascriptInterface
    fun captchaCallback(captcha: String) {
        // A captcha string that does not parse is not posted, but the front activity is finished
        // either way.
        val verifyEvent = GsonUtils.fromJson(captcha, VerifyEvent::class.java)
        if (verifyEvent != null) {
            RxBus.getDefault().post(verifyEvent)
        }
        ForegroundManager.getCurrentActivity()!!.finish()
    }

    @JavascriptInterface
    fun checkUpdate() {
        // Runs only when the update service loaded and the front screen is an AppCompatActivity;
        // otherwise the call is ignored.
        updateAppService?.let {
            if (ForegroundManager.getCurrentActivity() is AppCompatActivity) {
                it.checkUpdate(
                    (ForegroundManager.getCurrentActivity() as AppCompatActivity?)!!,
                    AppConfigInstance.updateRequired,
                    SharedPreferencesTools.isAutoUpdate(),
                    true,
                    true
                )
            }
        }
    }

    @JavascriptInterface
    fun clickCount(Thing: String?) {
        try {
            // Any exception from the monitor service is swallowed, so a failed count never reaches
            // the page.
            SPIInstance.monitorService.countClick(Thing)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun closePage() {
        try {
            // Finishes whichever activity ForegroundManager reports as in front, which need not be
            // the one hosting this WebView.
            if (ForegroundManager.getCurrentActivity() != null) {
                ForegroundManager.getCurrentActivity()!!.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun debugMode() {
        // debugMode and disableNativeRefresh only forward to the host and do nothing when the
        // matching hook was not given.
        if (activityFunctions != null) {
            activityFunctions!!.enableDebugMode()
        }
    }

    @JavascriptInterface
    fun disableNativeRefresh() {
        if (disableRefreshCallback != null) {
            disableRefreshCallback!!.invoke()
        }
    }

    /**
     * @param photo {"photo": image url}
     */
    @JavascriptInterface
    fun downloadPhotoFromNative(photo: String?) {
        // A missing "photo" key throws and is swallowed; an empty URL is skipped.
        try {
            val `object` = JSONObject(photo)
            val imgUrl = `object`.getString("photo")
            if (!TextUtils.isEmpty(imgUrl)) {
                SDFileHelper.savePhoto(imgUrl)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private var fileHelper: SDFileHelper? = null

    /**
     * Starts locating; the result reaches the page through setLocationInfo.
     */
    @JavascriptInterface
    fun getLocationInfo() {
        // With the permission already held, locating starts at once; otherwise the request runs
        // first. In either case the page is answered only later, through onLocationEvent, or at
        // once with status 0 on denial.
        if (!CommonTools.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            DeclarationPermissionManager.requestPermissions(context!!,
                "js_location",
                DeclarationPermissionManager.permissionsOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                object : PermissionClickCallBack() {
                    /**
                     * Permission refused: report status 0 to the page.
                     */
                    override fun onDenied(context: Context?, permissions: List<String>) {
                        super.onDenied(context, permissions)
                        requestLocationInfo(status = 0)
                    }

                    override fun onGranted() {
                        // No locating and no reply to the page happen when the location service is
                        // not registered.
                        val locationService = SPIInstance.locationService
                        if (locationService != null) {
                            locationService.startLocation(true)
                        }
                    }
                })
        } else {
            val locationService = SPIInstance.locationService
            if (locationService != null) {
                locationService.startLocation(true)
            }
        }
    }

    @JavascriptInterface
    fun getScreenInfo() {
        // Width, height and status bar come from the context, while screen size is measured on the
        // front activity.
        val screenWidth = Tools.getScreenWidth(context)
        val screenHeight = Tools.getScreenHeight(context)
        val screenSize = Tools.getScreenSize(ForegroundManager.getCurrentActivity())
        val statusBarHeight = Tools.getStatusBarHeight(context)
        val json = JSONObject()
        try {
            // Every value is turned into a string by concatenation, so a width of 1080 reaches the
            // page as "1080".
            json.put("screenWidth", "" + screenWidth)
            json.put("screenHeight", "" + screenHeight)
            json.put("screenSize", "" + screenSize)
            json.put("statusBarHeight", "" + statusBarHeight)
            json.put("status", "1")
        } catch (e: JSONException) {
            try {
                json.put("stauts", "0")
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            e.printStackTrace()
        }

        webView!!.post { pushScreenInfo(json) }
    }

    /**
     * @param crossData {"beginTime": optional, "endTime": optional}
     */
    @JavascriptInterface
    fun getStepCount(crossData: String?) {
        // Missing keys and malformed JSON both leave 0, and syncStepCount still runs. A beginTime
        // of 0 is compared like any other value, so it starts a new period when the stored begin
        // time differs.
        var beginTime = 0L
        var endTime = 0L
        try {
            val json = JSONObject(crossData)
            if (json.has("beginTime")) {
                beginTime = json.getLong("beginTime")
            }
            if (json.has("endTime")) {
                endTime = json.getLong("endTime")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        syncStepCount(beginTime, endTime)
    }

    /**
     * Refreshes the user info and passes it to the page, or opens the login page.
     */
    @JavascriptInterface
    fun getUserInfo() {
        // The loading dialog is created on every call but shown only on the logged-in path. A
        // logged-out user is sent to the login page, and the page gets no setUserInfo reply from
        // this call.
        val hud = CommonDialog.createLoading(context!!, R.string.loading, false)
        if (!SharedPreferencesTools.isLoggedIn()) {
            SPIInstance.loginService.toLogin(ForegroundManager.getCurrentActivity(), true, 1001)
        } else {
            hud.show()
            loginService?.requestUserInfo(context, object : MvvmNetworkObserver<Any?>() {
                // buildUserInfoJson reads the user fields from preferences when the success
                // callback runs, and it reports status "1" only if the user is still logged in.
                override fun onSuccess(t: Any?, isFromCache: Boolean) {
                    webView!!.post { loadUrl("javascript:setUserInfo(" + buildUserInfoJson(1) + ")") }
                    hud.dismiss()
                }
                override fun onFailure(e: ResponseThrowable) {
                    if (e.code == 20001) {
                        // Login expired: clear the user and log in again
                        SharedPreferencesTools.clearUserInfo(context)
                        RxBus.getDefault().post(LoginEvent(false))
                        RxBus.getDefault().post(UpdateInfoEvent(true))
                        SPIInstance.loginService.toLogin(ForegroundManager.getCurrentActivity(), true, 1001)
                    } else {
                        // Any failure except the expired-login code sends the page the same user
                        // JSON with status "0". The error toast and the dialog dismissal run on
                        // both failure paths.
                        webView!!.post { loadUrl("javascript:setUserInfo(" + buildUserInfoJson(0) + ")") }
                    }
                    MyToast.show(e.message)
                    hud.dismiss()
                }
            })
        }
    }

    @JavascriptInterface
    fun getUserInfoForVote() {
        // Unlike getUserInfo, this uses no network request and no login check; it pushes the
        // stored user fields, so status is "1" only when already logged in.
        webView!!.post { pushVoteUserInfo() }
    }

    @JavascriptInterface fun getVocJsVersion() {
        if (webView != null) {
            webView!!.post { pushVocJsVersion() }
        }
    }

    /**
     * Opens the notification settings when notifications are off.
     */
    @JavascriptInterface
    fun jumpNotificationSetting() {
        // When notifications are off, the user is sent to this app's notification settings. From
        // API 26 the package goes in EXTRA_APP_PACKAGE; older levels use the "app_package" and
        // "app_uid" extras with the same action.
        val isOpened = NotificationManagerCompat.from(ComposeBaseApplication.instance!!).areNotificationsEnabled()
        if (!isOpened) {
            val intent = Intent()
            if (Build.VERSION.SDK_INT > 25) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, ComposeBaseApplication.instance!!.packageName)
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", ComposeBaseApplication.instance!!.packageName)
                intent.putExtra(
                    "app_uid", ComposeBaseApplication.instance!!.applicationInfo.uid
                )
            }
            ForegroundManager.getCurrentActivity()!!.startActivity(intent)
        } else {
            // When notifications are already on, only debug builds show a toast.
            if (ComposeBaseApplication.instance!!.isDebug()) {
                Toast.makeText(webView!!.context,
                    "\u5df2\u6709\u901a\u77e5\u6743\u9650",
                    Toast.LENGTH_LONG).show()
            }
            ComposeBaseApplication.instance!!.getString(R.string.app_name)
        }
    }

    /**
     * imgs must be a non-null base64 string of a JSON array of URLs. Nothing in this method
     * catches a parse failure. Example: imgs decoding to ["a.jpg","b.jpg"] with index 1 opens the
     * viewer on the second image.
     */
    @JavascriptInterface
    fun onClickImage(index: Int, imgs: String?, title: String?, hits: Int) {
        val intent = Intent()
        val photoUrl = String(Base64Utils.decode(imgs!!))
        val imgList =
            GsonUtils.fromJson<ArrayList<String>>(photoUrl, object : TypeToken<ArrayList<String>>() {}.type)
        // The list is copied into an array because the viewer reads "imgs" as a String array
        // extra.
        val imgArray = arrayOfNulls<String>(imgList!!.size)
        for (i in imgList.indices) {
            imgArray[i] = imgList[i]
        }
        intent.putExtra("point", index)
        intent.putExtra("imgs", imgArray)
        intent.putExtra("title", title)
        intent.putExtra("from", 1)
        intent.putExtra("hits", hits)
        SPIInstance.newsService.handleNewsIntent(intent)
    }

    /**
     * Opens the native photo viewer for the given images.
     */
    @JavascriptInterface
    fun openPhotoFromNative(json: String?) {
        try {
            // The JSON maps onto WebImg by field name ("index", "photos"), and any parse failure
            // is swallowed.
            val webImg = GsonUtils.fromJson(json, WebImg::class.java) as WebImg
            val intent = Intent()
            intent.putExtra("point", webImg.index)
            intent.putExtra("imgs", webImg.photos)
            intent.putExtra("title", "")
            intent.putExtra("from", 1)
            SPIInstance.newsService.handleNewsIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun openThirdPartBindPage() {
        SPIInstance.loginService.toBindThirdParty(ForegroundManager.getCurrentActivity(), 1011)
    }

    /**
     * Opens a link in a new web page.
     *
     * @param title   page title
     * @param linkUrl page url
     */
    @JavascriptInterface
    fun openUrl(title: String?, linkUrl: String?) {
        try {
            if (!TextUtils.isEmpty(linkUrl)) {
                // An empty or null URL is ignored, and the new page gets the url and title extras.
                val intent = Intent(context, WebPageActivity::class.java)
                intent.putExtra("url", linkUrl)
                intent.putExtra("title", title)
                context!!.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays a text ("type" 1) or an audio url ("type" 2).
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun playAudio(data: String?) {
        // pic, type and title are required and url is optional. Type "1" also needs content, type
        // "2" needs audioUrl, and any other type is ignored.
        try {
            val jsonObject = JSONObject(data)
            val pic = jsonObject.getString("pic")
            val type = jsonObject.getString("type")
            val title = jsonObject.getString("title")
            var url = ""
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url")
            }
            if ("1" == type) {
                val content = jsonObject.getString("content")
                // Both the subscription and the observation are on the main thread, so playback
                // starts there and not on the bridge thread.
                Observable.just(Any()).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        playContentAudio(url, content, pic, title)
                    }
            } else if ("2" == type) {
                val audioUrl = jsonObject.getString("audioUrl")
                Observable.just(Any()).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        playUrlAudio(pic, title, audioUrl, url)
                    }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Controls audio recording through the "action" field.
     */
    @JavascriptInterface
    fun recordAudio(data: String?) {
        // Every field is read before the command is checked, so even pause, resume, complete and
        // cancel must carry file_name, max_duration, sample_rate, type and action.
        try {
            val jsonObject = JSONObject(data)
            val fileName = jsonObject.getString("file_name")
            val max_duration = jsonObject.getString("max_duration")
            val sample_rate = jsonObject.getInt("sample_rate")
            val type = jsonObject.getString("type")
            val command = jsonObject.getString("action")
            val audioRecordService: IAudioRecorderService? = SPIInstance.audioRecorderService
            if (audioRecordService != null && command != null) {
                when (command) {
                    "begin" -> {
                        DeclarationPermissionManager.requestPermissions(context!!,
                            "web_audio",
                            DeclarationPermissionManager.permissionsOf(
                                Manifest.permission.RECORD_AUDIO,
                                if (Build.VERSION.SDK_INT < 33) Manifest.permission.WRITE_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_AUDIO
                            ),
                            object : PermissionClickCallBack() {
                                override fun onGranted() {
                                    audioRecordService.begin(fileName,
                                        type,
                                        sample_rate,
                                        max_duration.toInt(),
                                        { scriptFunction ->
                                            if (webView != null) {
                                                webView!!.post {
                                                    if (webView != null) {
                                                        webView!!.loadUrl(scriptFunction)
                                                    }
                                                }
                                            }
                                        },
                                        (ForegroundManager.getCurrentActivity() as AppCompatActivity?)!!
                                    )
                                }
                            })
                    }
                    "pause" -> {
                        audioRecordService.pause()
                    }
                    "resume" -> {
                        audioRecordService.resume()
                    }
                    "complete" -> {
                        // complete and cancel both stop recording; the flag is true to finish the
                        // recording and false to discard it. Unknown actions fall through without
                        // effect.
                        audioRecordService.stopRecord(true)
                    }
                    "cancel" -> {
                        audioRecordService.stopRecord(false)
                    }
                }
            }
        } catch (e: JSONException) {

            e.printStackTrace()
        }
    }

    /**
     * Records a short video.
     *
     * @param param {"file_name", "max_duration", "type", "short_video_watermark": watermark image url}
     */
    @JavascriptInterface
    fun recordShortVideo(param: String) {
        // Posting moves the permission request and the recorder launch onto the view's UI thread.
        webView!!.post { startShortVideoRecord(param) }
    }

    @JavascriptInterface
    fun resize(height: Float) {
        if (webView != null) {
            webView!!.post { notifyResize(height) }
        }
    }

    @JavascriptInterface
    fun scanCode() {
        SPIInstance.scanService.startScan(ForegroundManager.getCurrentActivity(), true)
    }

    @JavascriptInterface
    fun setEnableShare(switchCode: String?) {
        if (activityFunctions != null) {
            activityFunctions!!.setEnableShare(switchCode)
        }
    }

    @JavascriptInterface
    fun setEnableTopbar(switchCode: String?) {
        if (activityFunctions != null) {
            activityFunctions!!.setEnableTopbar(switchCode)
        }
    }

    /**
     * @param param {"isLight": boolean, "isHideNav": boolean, "needStatusBar": boolean}
     */
    @JavascriptInterface
    fun setImmersedStatusbar(param: String?) {
        // All three booleans are required, and the host receives them in a different order:
        // needStatusBar first, then isLight, then isHideNav.
        try {
            val jsonObject = JSONObject(param)
            val isLight = jsonObject.getBoolean("isLight")
            val isHideNav = jsonObject.getBoolean("isHideNav")
            val needStatusBar = jsonObject.getBoolean("needStatusBar")
            if (activityFunctions != null) {
                activityFunctions!!.setImmersedStatusbar(needStatusBar, isLight, isHideNav)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun setNavigationBackgroundColor(color: String?) {
        if (activityFunctions != null) {
            activityFunctions!!.setNavigationBackgroundColor(color)
        }
    }

    /**
     * Stores the share data on the current web page.
     *
     * @param shareJson {"share_title", "share_des", "share_url", "share_img", optional "poster_img"}
     */
    @JavascriptInterface
    fun setShare(shareJson: String?) {
        // Only a WebPageActivity in front is updated. A parse error keeps the fields read so far
        // and still stores them; for example, a missing share_img leaves the fallback and poster
        // images empty while title, content and url are set.
        if (ForegroundManager.getCurrentActivity() is WebPageActivity) {
            var shareTitle = ""
            var shareContent = ""
            var shareUrl = ""
            var shareFallbackPic = ""
            var sharePic = ""
            try {
                val jsonObject = JSONObject(shareJson)
                shareTitle = jsonObject.getString("share_title")
                shareContent = jsonObject.getString("share_des")
                shareUrl = jsonObject.getString("share_url")
                shareFallbackPic = jsonObject.getString("share_img")
                if (jsonObject.has("poster_img")) {
                    sharePic = jsonObject.getString("poster_img")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val webPageActivity =
                ForegroundManager.getCurrentActivity() as WebPageActivity
            // posterShare is set to true on every call, whether or not a poster_img was supplied.
            webPageActivity.posterShare = true
            webPageActivity.shareTitle = shareTitle
            webPageActivity.shareContent = shareContent
            webPageActivity.shareUrl = shareUrl
            webPageActivity.shareFallbackPic = shareFallbackPic
            webPageActivity.sharePic = sharePic
        }
    }

    @JavascriptInterface
    fun setTitle(title: String?) {
        if (activityFunctions != null) {
            activityFunctions!!.setTitle(title)
        }
    }

    /**
     * Gson fills these fields by name from each element of "events", so the names must match the
     * JSON keys; the times default to 0 when absent.
     */
    @NotProguard
    inner class CalendarEvent {
        var title: String? = null
        var start_time: Long = 0
        var end_time: Long = 0
    }

    @NotProguard
    internal inner class WebImg {
        var index = 0
        /**
         * lateinit because Gson fills it while parsing; a JSON without "photos" leaves it unset.
         */
        lateinit var photos: Array<String>
    }

    /**
     * Undoes both registrations made in init: RxBus location events and, when present, the step
     * sensor listener.
     */
    fun unregisterRxBus() {
        RxBus.getDefault().unregister(this)
        sensorManager?.unregisterListener(this)
    }

    companion object {
        /**
         * Builds the user payload shared by getUserInfo and getUserInfoForVote. Status is "1" only
         * when a user is logged in and the caller passes 1, so a logged-out user gets "0" even
         * with status 1. An exception partway through returns the fields put so far.
         */
        fun buildUserInfoJson(status: Int): String? {
            val json = JSONObject()
            try {
                val deviceId = Tools.getDeviceId()
                val timeStamp = DateUtil.getTimestamp()
                val uid = SharedPreferencesTools.getUserInfoValue("uid")
                val name = SharedPreferencesTools.getUserInfoValue("nickname")
                val token = SharedPreferencesTools.getUserInfoValue("oauth_token")
                val tx_url = SharedPreferencesTools.getUserInfoValue("photo")
                val dateline = SharedPreferencesTools.getUserInfoValue("dateline")
                val regTime = SharedPreferencesTools.getUserInfoValue("regtime")
                val mobile = SharedPreferencesTools.getUserInfoValue("mobile")
                val cnId = ComposeBaseApplication.instance!!.getString(R.string.appid)
                json.put("uid", uid)
                json.put("username", name)
                json.put("token", token)
                json.put("photo", tx_url)
                json.put("deviceid", deviceId)
                json.put("timestamp", timeStamp)
                json.put("dateline", dateline)
                json.put("regtime", regTime)
                json.put("mobile", mobile)
                json.put("appid", cnId)
                json.put(
                    "status",
                    if (SharedPreferencesTools.isLoggedIn() && status == 1) "1" else "0"
                )
                json.put("version", ComposeBaseApplication.appVersion)
                json.put("build", ComposeBaseApplication.appBuild)
                // notification_status reflects the system setting at the time of the call: "1"
                // when notifications are enabled, "0" otherwise.
                val isOpen = NotificationManagerCompat.from(ComposeBaseApplication.instance!!).areNotificationsEnabled()
                json.put("notification_status", if (isOpen) "1" else "0")
                json.put("hasZhengWuDetail", "1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return json.toString()
        }

        private const val JSV_VERSION = 292
    }

}
