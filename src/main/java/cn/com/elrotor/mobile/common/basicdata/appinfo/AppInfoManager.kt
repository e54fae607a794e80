/*
 * Keeps app-wide configuration from the server and exposes parts of it as Compose state. load
 * builds a request map from shared parameters plus appid, oauth token and device id, and
 * subscribes a BaseObserver built with this object. onSuccess then sets the points flag and URL,
 * stores the DataBean, runs the privacy version check, and updates the news popup and the lottery
 * flag. The object registers as a ForegroundListener when first accessed. It refreshes each time
 * the app returns to the foreground and hides the lottery popup when the app goes to the
 * background.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.UserPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.BenPopupView
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import com.lxj.xpopup.XPopup

object AppInfoManager : MvvmBaseModel<AppInfoBean, AppInfoBean>(
    cachedPreferenceKey = "app_info_pref_key",
    coroutineScope = ForegroundManager.coroutineScope
), ForegroundListener {

    override fun isCacheEnabled(): Boolean {
        return false
    }

    private val logTag = "tag_appinfo_manager"
    /**
     * Set from each response to true only when isPoints equals 1, so 0, 2 or a missing data block
     * all give false.
     */
    val pointsVisible = mutableStateOf(false)
    val isPointsVisible: Boolean
        get() = pointsVisible.value
    var pointsUrl = ""

    var data: AppInfoBean.DataBean = AppInfoBean.DataBean()
    override fun onFailure(e: ResponseThrowable) {
        e?.message
    }

    override suspend fun load() {
        // When requests are disabled nothing is fetched, and all state keeps its last values.
        if (Tools.isRequestDisabled()) return
        val map = TuiGuangApi.getParam()
        // Without an application instance the appid is sent as an empty value; the call is not
        // skipped.
        val appId = ComposeBaseApplication.instance?.getAppId() ?: ""
        map["appid"] = appId
        val token = SharedPreferencesTools.getUserInfoValue("oauth_token")
        map["oauth_token"] = token
        map["device_id"] = Tools.getDeviceId()
        TuiGuangApi.getService(UserGrowApiInterface::class.java).getAppConfig("v2", map).subscribe(
            BaseObserver(null, this)
        )
    }

    val lotteryPopVisible = mutableStateOf(false)

    override fun onSuccess(data: AppInfoBean, fromCache: Boolean) {
        pointsVisible.value = data?.data?.isPoints == 1
        // The points models are refreshed only while points are shown; when the flag turns false
        // they are left as they were.
        if (isPointsVisible) {
            AppPointsInfo.refresh()
            UserPointsInfo.refresh()
            TodaySign.refresh()
        }
        pointsUrl = data?.data?.pointsUrl ?: ""

        data?.data?.let { remoteData ->
            this.data = remoteData
            // A pending skip flag records the server version as already seen and clears the flag,
            // so no popup appears this time; later responses go through the version check below.
            if (SharedPreferencesTools.isSkipCheckPrivacyPolicyVersion()) {
                SharedPreferencesTools.setPrivacyPolicyVersion(this.data.privacyPolicyVersion)
                SharedPreferencesTools.setSkipCheckPrivacyPolicyVersion(false)
            } else if (this.data.privacyPolicyVersion > 0){
                // Example: with stored version 3, server version 4 shows the popup for 4, while
                // server version 3 or 0 shows nothing.
                if (this.data.privacyPolicyVersion > SharedPreferencesTools.getPrivacyPolicyVersion()) {
                    // 避免拿到数据立即弹窗
                    Handler(Looper.getMainLooper()).postDelayed({
                        showPrivacyPopup(this.data.privacyPolicyVersion)
                    },1000)
                }
            }
            setNewsPopInfo(remoteData.newsPopInfo)
        }
        // Follows whether the response carries lotteryPopInfo; onBackground clears it again.
        lotteryPopVisible.value = data?.data?.lotteryPopInfo != null
    }

    fun showPrivacyPopup(version: Int) {
        // 弹窗延时结束时没有前台页面（如已退到后台）则不弹
        val activity: Activity =
            ForegroundManager.getCurrentActivity() ?: return
        // The popup ignores outside touches and the back key, so neither of them closes it.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(BenPopupView(activity, version))
            .apply { popupInfo.J = true }
            .show()
    }

    /**
     * Properties initialise in declaration order, so this starts from the default DataBean above
     * rather than from server data; onSuccess later replaces it through setNewsPopInfo.
     */
    private val newsPopInfo = mutableStateOf(data.newsPopInfo)

    init {
        ForegroundManager.addListener(this)
    }

    fun getNewsPopInfo(): AppInfoBean.NewsPopInfo? {
        return newsPopInfo.value
    }

    fun setNewsPopInfo(newsPopInfo: AppInfoBean.NewsPopInfo?) {
        this.newsPopInfo.value = newsPopInfo
    }

    override fun onBackground() {
        lotteryPopVisible.value = false
    }
    override fun onForeground() {
        refresh()
    }
}
