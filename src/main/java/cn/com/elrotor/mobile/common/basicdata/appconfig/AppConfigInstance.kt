/*
 * Holds the app-wide configuration as a singleton model: it restores the last cached config at
 * startup, requests a fresh one on foreground, and applies any changed result to shared state.
 * load() builds the request parameters and chooses one of two network paths depending on isRmtApp;
 * successful responses reach onSuccess, which compares the new data with configJson and returns
 * early when nothing changed. On a change it bumps dataVersionState, replaces appConfigData,
 * notifies listeners, posts AppConfigFinishEvent, and writes derived values into
 * SharedPreferencesTools, ThemeManager and Compose state. Helpers such as getShortVideoNavs and
 * getServiceTabMsg read appConfigData, so they return the cached values until a response has been
 * applied.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.modifierext.loadImage
import cn.com.elrotor.composebase.moshi.MoshiUtils
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.AppConfigFinishEvent
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.theme.ThemeManager
import cn.com.elrotor.mobile.common.api.XhnCloudNewsListApiInterface
import cn.com.elrotor.mobile.common.api.XhnRmtNewsListApiInterface
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.NewsTopBg
import cn.com.elrotor.mobile.common.beans.AppConfigBean
import cn.com.elrotor.mobile.common.beans.AppConfigData
import cn.com.elrotor.mobile.common.beans.ShortVideoNavBean
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.HuodongEvent
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.network.environment.EnvironmentActivity
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import kotlin.random.Random

object AppConfigInstance : MvvmBaseModel<AppConfigBean, AppConfigData>(false, AppConfigPrefKey, "",false,foregroundFlow = ForegroundManager.resumed), ForegroundListener {
    /**
     * Restored from the cache under AppConfigPrefKey when the object is created. The Rmt app
     * parses it with Moshi and the other app with Gson, so callers can read config before any
     * request finishes.
     */
    var appConfigData: AppConfigData? = if(ComposeBaseApplication.isRmtApp) {
        val json = readConfigCache(AppConfigPrefKey)
        if(TextUtils.isEmpty(json)){
            null
        }else{
            MoshiUtils.fromJson(json!!,AppConfigBean::class.java)?.data
        }
    }else{
        Gson().fromJson(readConfigCache(AppConfigPrefKey),AppConfigBean::class.java)?.data
    }
    /**
     * Incremented on each applied change, so Compose readers can recompose on a new config even
     * when the fields they display stay the same.
     */
    val dataVersionState = mutableStateOf(0)

    val topBgUrlState = mutableStateOf("")
    var updateRequired = false

    /**
     * Created lazily on the first config that carries detail CSS or JS, then reused for later
     * updates.
     */
    private var newsDetailModel: NewsDetailCssAndJsModel? = null

    //需要时手动调用
    override fun shouldRefreshOnForeground(): Boolean {
        return false
    }

    override fun onBackground() {
    }

    /**
     * Foreground reloads come from this listener callback, which is registered in init, rather
     * than from the base class hook above.
     */
    override fun onForeground() {
        loadData()
    }

    /**
     * Random.nextInt(size) yields 0 to size-1, so a list of 3 images picks index 0, 1 or 2. A null
     * or empty list, or an entry without a URL, gives an empty string.
     */
    fun getRandomRefreshBgUrl():String{
        appConfigData?.refreshBgImage?.let { list ->
            if (list.isNotEmpty()){
                val randomIndex = Random.nextInt(list.size)
                return list[randomIndex].imageUrl ?: ""
            }
        }
        return ""
    }

    /**
     * Returns the shortVideo list of the first tab whose id is "3" and whose list is non-empty. It
     * returns null if no config is loaded or no tab matches.
     */
    fun getShortVideoNavs(): List<ShortVideoNavBean>?{
        appConfigData?.let {
            it.tabs?.forEach {  tab->
                tab.shortVideo?.let { shortVideo->
                    // id: "3", 代表小视频栏目
                    if(tab.id == "3" && shortVideo.isNotEmpty()){
                        return shortVideo
                    }
                }
            }
        }
        return null
    }

    /** 已清除的服务 Tab 角标文字 */
    private var clearedServiceTabMsg: String? = null

    /**
     * 服务 Tab（id "5"）的角标文字，取自 App 配置中该 Tab 的 sub_name。
     * 没有、已清除或与已看过的文字（SharedPreferencesTools.getServiceTag()）相同时为 null
     */
    @JvmStatic
    fun getServiceTabMsg(): String? {
        // The cleared text is kept in memory only, while the seen tag comes from preferences, so a
        // clear lasts only until the process restarts.
        val msg = appConfigData?.tabs?.firstOrNull { it.id == "5" }?.sub_name
        return if (msg.isNullOrEmpty() || msg == clearedServiceTabMsg || msg == SharedPreferencesTools.getServiceTag()) null else msg
    }

    /** 清除服务 Tab 角标，配置下发新的文字时再显示 */
    @JvmStatic
    fun clearServiceTabMsg() {
        clearedServiceTabMsg = appConfigData?.tabs?.firstOrNull { it.id == "5" }?.sub_name
    }

    var watermarkBitmap: Bitmap? = null

    @SuppressLint("CheckResult")
    fun loadVideoWatermark(urlStr:String) {
        // The download runs on the io scheduler because URL.openStream performs blocking network
        // I/O.
        Observable.just(urlStr).subscribeOn(Schedulers.io()).subscribe {
            try {
                if (it != null && !TextUtils.isEmpty(it)) {
                    // 根据url路径获取图片
                    val url = URL(urlStr)
                    // 设置水印bitmap
                    watermarkBitmap = BitmapFactory.decodeStream(url.openStream())
                }
            } catch (e: Exception) {
                // On an exception the previous watermarkBitmap stays in place. If decodeStream
                // returns null without throwing, the bitmap becomes null.
                e.printStackTrace()
            }
        }
    }

    /**
     * Changes are detected by serializing the new data with Moshi and comparing it with
     * configJson. When the two match, no listener, event or preference write happens, including
     * AppConfigFinishEvent.
     */
    override fun onSuccess(value: AppConfigBean,isFromCache:Boolean) {
        value.data?.let { appConfig->
            val cache = MoshiUtils.toJson(appConfig) ?: ""
            // configJson starts empty, so the first response of the process is always applied,
            // even when it equals the cached config loaded into appConfigData.
            if (cache != configJson){
                //变化了
                dataVersionState.value = dataVersionState.value + 1

                appConfigData = value.data
                notifyResultToListener(value, value.data, isFromCache)
                RxBus.getDefault().post(AppConfigFinishEvent())

                //详情页需要的配置文件
                appConfigData?.let {
                    it.detail?.let { detail ->
                        if (!(TextUtils.isEmpty(detail.contentCss) && TextUtils.isEmpty(detail.contentJs))) {
                            // Assets are cached when at least one of contentCss or contentJs is
                            // non-empty. Both empty skips the call.
                            if (newsDetailModel == null)
                                newsDetailModel = NewsDetailCssAndJsModel()
                            newsDetailModel!!.cacheNewsDetailAssets(detail.contentCss, detail.contentJs)
                        }
                    }
                }

                if(ComposeBaseApplication.isRmtApp){
                    // Unlike the whitelist below, a null refreshBg leaves the previously stored
                    // refresh text untouched. The same applies to uidComemt and huodong.
                    if (value.data?.refreshBg!=null) {
                        val refreshText = MoshiUtils.toJson(value.data?.refreshBg) ?:""
                        if (!TextUtils.isEmpty(refreshText)) {
                            SharedPreferencesTools.setRefreshText(ComposeBaseApplication.instance, refreshText)
                        } else {
                            SharedPreferencesTools.setRefreshText(ComposeBaseApplication.instance, "")
                        }
                    }
                    //VVIP评论过滤
                    if (value.data?.uidComemt!=null) {
                        val uidComemt = MoshiUtils.toJson(value.data?.uidComemt) ?:""
                        if (!TextUtils.isEmpty(uidComemt)) {
                            SharedPreferencesTools.setVvipUser(ComposeBaseApplication.instance, uidComemt)
                        } else {
                            SharedPreferencesTools.setVvipUser(ComposeBaseApplication.instance, "")
                        }
                    }
                    //短视频最大时长
                    if (value.data?.shortVideo?.recordMaxDuration ?: -1 >= 0) {
                        // The elvis operator binds tighter than >=, so a missing duration becomes
                        // -1 and is skipped, while 0 or more is stored. For example, 60 is saved
                        // and null is not.
                        SharedPreferencesTools.setRecordMaxDuration(value.data?.shortVideo?.recordMaxDuration!!)
                    }
                    //短视频最大体积
                    if (value.data?.shortVideo?.videoMaxSize ?: -1 >= 0) {
                        SharedPreferencesTools.setVideoMaxSize(value.data?.shortVideo?.videoMaxSize)
                    }

                    // Preloads the logo, selected logo and background image of each top tab, so
                    // they are ready before the tabs are drawn.
                    value.data?.top_tabs?.forEach {

                        //提前加载顶部tab的图片
                        it.logo?.let { url ->
                            url.loadImage()
                        }
                        it.logo_selected?.let { url_selected ->
                            url_selected.loadImage()
                        }
                        //提前加载顶部tab背景图
                        it.style?.background?.let { bg ->
                            bg.loadImage()
                        }

                    }
                }


                // True only when update equals 1. A null or any other value clears the flag.
                updateRequired = appConfigData!!.update != null && appConfigData!!.update == 1
                if (value.data!!.newsTopBg != null) {
                    // newsTopBg is serialized with Moshi and parsed back with Gson into NewsTopBg.
                    // The same JSON is persisted, and topBgUrlState receives its bg URL, or an
                    // empty string when bg is null.
                    ThemeManager.getInstance().setNewsTopBg(GsonUtils.fromJson(MoshiUtils.toJson(value.data!!.newsTopBg) ?: "", NewsTopBg::class.java))
                    SharedPreferencesTools.setNewsTopBg(ComposeBaseApplication.instance, MoshiUtils.toJson(value.data!!.newsTopBg) ?: "")
                    topBgUrlState.value = value.data?.newsTopBg?.bg ?: ""
                } else {
                    // Without a newsTopBg, the stored value, theme and Compose state are all
                    // reset, so no stale background from an earlier config remains.
                    SharedPreferencesTools.setNewsTopBg(ComposeBaseApplication.instance, "")
                    ThemeManager.getInstance().setNewsTopBg(null)
                    topBgUrlState.value = ""
                }
                //白名单
                if (value.data!!.allowScheme != null) {
                    // Only a non-empty list is stored as JSON. Both a null list and an empty list
                    // store an empty string.
                    if (value.data!!.allowScheme!!.size > 0) {
                        SharedPreferencesTools.setAllScheme(MoshiUtils.toJson(value.data?.allowScheme) ?: "")
                    } else {
                        SharedPreferencesTools.setAllScheme("")
                    }
                } else {
                    SharedPreferencesTools.setAllScheme("")
                }
                //白名单提示
                if (value.data!!.allowSchemeToast != null) {
                    if (value.data!!.allowSchemeToast!!.size > 0) {
                        SharedPreferencesTools.setAllSchemeToast(MoshiUtils.toJson(value.data?.allowSchemeToast) ?: "")
                    } else {
                        SharedPreferencesTools.setAllSchemeToast("")
                    }
                } else {
                    SharedPreferencesTools.setAllSchemeToast("")
                }

                // The watermark is fetched only when a non-empty URL is configured. Otherwise the
                // bitmap from an earlier config is kept.
                if (appConfigData!!.shortVideo != null && !TextUtils.isEmpty(appConfigData!!.shortVideo!!.shortVideoWatermark)) {
                    loadVideoWatermark(appConfigData!!.shortVideo!!.shortVideoWatermark!!)
                }
                //把活动的数据给存储起来
                if (appConfigData!!.huodong != null) {
                    val huodongText = MoshiUtils.toJson(appConfigData!!.huodong) ?:""
                    if (!TextUtils.isEmpty(huodongText)) {
                        SharedPreferencesTools.setHuodong(ComposeBaseApplication.instance, huodongText)
                    } else {
                        SharedPreferencesTools.setHuodong(ComposeBaseApplication.instance, "")
                    }
                    // HuodongEvent is posted whenever huodong is present, even when its
                    // serialization is empty.
                    RxBus.getDefault().post(HuodongEvent())
                }
                // configJson is updated last, so the next response is compared against this
                // applied config.
                configJson = MoshiUtils.toJson(value.data)?:""
            }
        }
    }

    /**
     * Declared after appConfigData, so it is initialized after the cache has been read.
     */
    var configJson = ""

    init {
        ForegroundManager.addListener(this)
    }

    override fun onFailure(v: ResponseThrowable) {
        v.printStackTrace()
        v.message
        // Posting AppConfigFinishEvent on failure means code waiting for the event is not left
        // waiting when the request fails.
        RxBus.getDefault().post(AppConfigFinishEvent())
    }

    /**
     * Sends the common parameters plus platform, version and SDK fields.
     * ComposeBaseApplication.appVersion must be set before this runs, because !! throws on null.
     */
    override suspend fun load(){
        //请求配置文件
        val map = ApixhncloudApi.getCommonParams()
        map["os"] = "0"
        map["phone"] = "android"
        map["zimeiti_version"] = "2"
        map["version"] = Tools.getAppVersion().toString() + ""
        map["osvr"] = Build.VERSION.SDK_INT.toString() + ""
        map["RMT-App-Version"] = ComposeBaseApplication.appVersion!! + ""
        val skin = EnvironmentActivity.getSkinType()

        // A skin type of 0 sends no "ph" parameter. Any other value is sent as its decimal string.
        if (skin==0) {
        } else {
            map["ph"] = skin.toString() + ""
        }
        // The non-Rmt path subscribes with this object as the observer and returns at once, so its
        // result arrives asynchronously.
        if(!ComposeBaseApplication.isRmtApp){
            val retrofit = ApixhncloudApi.getService(XhnCloudNewsListApiInterface::class.java)
            retrofit.getAppConfig(map).subscribe(BaseObserver(null, this))
            return
        }
        val remoteDataSource = XhnRmtApi.getService(XhnRmtNewsListApiInterface::class.java)
        // On the Rmt path, each error variant is passed to showError with whatever message it
        // carries. Only Success reaches onSuccess, marked as not coming from the cache.
        when(val response = remoteDataSource.getAppConfig(map)) {
            is NetworkResponse.ApiError -> {
                showError(response.body?.toString())
            }
            is NetworkResponse.NetworkError -> {
                showError(response.error?.message)
            }
            is NetworkResponse.Success -> {
                onSuccess(response.body,false)
            }
            is NetworkResponse.UnknownError -> {
                showError(response.error?.message)
            }
        }
    }
}
