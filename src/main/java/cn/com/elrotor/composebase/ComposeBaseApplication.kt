/*
 * Holds the process-wide application state. onCreate publishes this instance and its context
 * through the companion fields and reads the app label and the base flags. It then registers the
 * launcher activity with both foreground trackers and runs the init handlers. Init that needs
 * consent runs only through onPrivacyAgreed: onCreate calls it itself when consent was already
 * given, and otherwise it waits for a later call. Subclasses supply resources, ids, tokens and
 * behavior through the abstract methods. The companion flags default to false and are plain
 * mutable fields that any code can change.
 */
package cn.com.elrotor.composebase

import android.content.Context
import android.util.Pair
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.base.application.BaseApplication

/**
 * The app's base Application: holds the global context and flags, registers the foreground
 * trackers and runs the init handlers, the privacy-gated ones only once the user has agreed.
 */
abstract class ComposeBaseApplication : BaseApplication() {

    companion object {
        @JvmField
        var instance: ComposeBaseApplication? = null

        @JvmStatic
        lateinit var application: ComposeBaseApplication

        @JvmStatic
        lateinit var appContext: Context

        @JvmField
        var context: Context? = null

        /** 用户是否已同意隐私协议 */
        @JvmField
        var isPrivacyAgreed = false

        /** app_type 为 "0" 时是新湖南，否则是云端版本 */
        @JvmField
        var appType = false

        @JvmField
        var isXhn = false

        /** 融媒体（RMT）版本：App 配置等走 XhnRmtApi 的协程接口；云端版本（本应用）为 false */
        @JvmField
        var isRmtApp = false

        /** 新湖南融媒体（XhnRmt）版本：新闻详情、收藏走中心接口；云端版本（本应用）为 false，收藏存本地数据库 */
        @JvmField
        var isXhnRmt = false

        /** 列表中显示“听新闻”入口（需要音频播放服务） */
        @JvmField
        var audioEnabled = false

        /** 新湖南主 App（报纸、记者关注等用主 App 的页面）；本应用为云端版本 */
        @JvmField
        var isMainApp = false

        /** 开启用户登录（可打开用户主页）；本应用的登录模块未接入 */
        @JvmField
        var loginEnabled = false

        /** 本视频版本 */
        @JvmField
        var isBenshiPin = false

        /** 注销账号等提交明文手机号（不加密）；本应用提交加密的 */
        @JvmField
        var isPlainPhoneLogin = false

        /** 作为宿主 App 中的内嵌页面运行（首页顶部为搜索栏，订阅页不同） */
        @JvmField
        var isHostEmbedded = false

        /** 频道下显示二级频道（数据来自 cgi 接口，新湖南版本） */
        @JvmField
        var isSubChannelEnabled = false

        /** 新版样式（顶部栏签到用 mipmap 图标，不看积分开关）；本应用为旧样式 */
        @JvmField
        var isNewStyle = false

        /** Tab 行的指示器显示在文字上方（否则在下方） */
        @JvmField
        var indicatorOnTop = false

        /** 自媒体号（新湖南号）接口走 v5 主机；云端版本（本应用）为 false，走 v4 云端主机 */
        @JvmField
        var useV5Api = false

        /** 非强制登录：新湖南号关注页未登录时也可浏览；本应用为强制登录 */
        @JvmField
        var enableNonForceLogin = false

        /** 应用名（桌面上显示的名称） */
        @JvmField
        var appName = ""

        /** 应用的版本名 */
        @JvmStatic
        val appVersion: String?
            get() = try {
                // Looks up versionName on each access. Any failure yields null, including a read
                // before onCreate has set appContext, because that lateinit error is also an
                // Exception.
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }

        /** 应用的构建号（versionCode） */
        @JvmStatic
        val appBuild: String?
            get() = try {
                // Same lookup as appVersion, but returns versionCode as text, so a code of 42
                // becomes 42 as a string.
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionCode.toString()
            } catch (e: Exception) {
                null
            }
    }

    abstract fun getLogoResId(): Int

    abstract fun getWelcomeDrawableId(): Int

    /** 图片加载前的默认图标 */
    open fun getDefaultPicRes(): Int = getLogoResId()

    @Composable
    abstract fun getThemeBackgroundDrawable(content: @Composable () -> Unit)

    abstract fun getAppId(): String

    abstract fun getAppPackageName(): String

    abstract fun isBigScreen2(): Boolean

    abstract fun isPrivacyAccepted(): Boolean

    abstract fun isDebugMode(): Boolean

    abstract fun hasAcceptedPrivacy(): Boolean

    abstract fun getAppConfig(): String

    abstract fun getOauthToken(): String

    /** 接口的公共参数：appid，登录后加 oauth_token */
    fun getRequestParam(): Map<String, String> =
        mapOf("appid" to getAppId()) + getOauthToken().takeIf { it.isNotEmpty() }.let { if (it == null) emptyMap() else mapOf("oauth_token" to it) }

    abstract fun getUid(): String

    abstract fun getUserAgentKey(): String

    abstract fun trackEvent(key: String, vararg pairs: Pair<String, Any>)

    abstract fun stopVideoPlayback()

    /** 列表等页面恢复显示时调用，子类按需处理 */
    open fun onPageResume() {}

    /** 大屏版本 */
    val isBigVersion: Boolean
        get() = isBigScreen2()

    /**
     * The statics are set before super.onCreate(), so they are already filled while the base
     * class's onCreate runs.
     */
    override fun onCreate() {
        instance = this
        application = this
        appContext = this
        context = this
        appName = applicationInfo.loadLabel(packageManager).toString()
        super.onCreate()
        // These are read after super.onCreate(), so appType and isXhn take whatever sIsXinhunan
        // holds once the base setup has finished.
        appType = sIsXinhunan
        isXhn = sIsXinhunan
        setIsDebug(isDebugMode(), getAppPackageName())
        // 闪屏页（启动页）不参与前后台判断
        val splashActivities = arrayListOf<String>()
        // The launcher activity is found from the package's launch intent. If there is none, the
        // list stays empty and no activity is singled out.
        packageManager.getLaunchIntentForPackage(packageName)?.component?.className?.let { splashActivities.add(it) }
        ForegroundManager.register(this, splashActivities)
        // The same list is handed to both foreground managers.
        cn.com.elrotor.mobile.base.foreground.ForegroundManager.getInstance().init(this, *splashActivities.toTypedArray())
        // The consent-free handler always runs first. The consent-gated one follows only when
        // hasAcceptedPrivacy() is already true; otherwise onPrivacyAgreed must be called later.
        handleApplicationInitWhetherPrivacyAgreedOrNot()
        if (hasAcceptedPrivacy()) {
            onPrivacyAgreed()
        }
    }

    /** 同意隐私协议后初始化需要授权的部分 */
    fun onPrivacyAgreed() {
        // The flag is set before the handler runs, so code inside the handler already sees
        // isPrivacyAgreed as true.
        isPrivacyAgreed = true
        handleApplicationInitWithPrivacyAgreed()
    }
}
