/*
 * Application subclass that gives the base application its app-specific resources, identifiers,
 * preference-backed values and lifecycle hooks. Both the welcome drawable and the composable
 * splash background depend on isBigVersion. In the big version, three images are stacked over a
 * black box. Otherwise a NetworkImageView is shown, with the welcome drawable as its background.
 * onCreate installs crash recording after the base setup runs, and onLowMemory clears Glide's
 * memory cache. Event tracking and stopping video are handed to the Monitor and VideoPlayer
 * singletons.
 */
package cn.com.elrotor.mobile.wxhn.application

import android.util.Pair
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.dimen.density
import cn.com.elrotor.composebase.dimen.dp2px
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.composables.NetworkImageView
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.bumptech.glide.Glide
import com.evnedor.wxhn.activity.R

class XApplication : ComposeBaseApplication() {

    override fun getLogoResId(): Int {
        return R.drawable.svg_default
    }
    override fun getWelcomeDrawableId(): Int {
        // The same flag also picks the layout in getThemeBackgroundDrawable, so the drawable and
        // the splash layout always change together.
        return if (isBigVersion) {
            cn.com.elrotor.loginutil.R.drawable.welcome_drawable
        } else {
            R.drawable.welcome_xhncloud_drawable
        }
    }
    @Composable
    override fun getThemeBackgroundDrawable(content: @Composable () -> Unit) {
        if (isBigVersion) {
            // Children are drawn in order: a stretched background first, then the centred word
            // image, then the bottom foreground image, with content last and therefore on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
                // FillBounds stretches the image to the box size without keeping its aspect ratio.
                VocAsyncImage(
                    modifier = Modifier
                        .matchParentSize()
                        .fillMaxSize(),
                    model = R.mipmap.default_welcome_background,
                    contentScale = ContentScale.FillBounds,
                )
                VocAsyncImage(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    model = R.mipmap.wel_word,
                    contentScale = ContentScale.FillWidth,
                )
                VocAsyncImage(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                    model = R.mipmap.wel_fg,
                    contentScale = ContentScale.FillWidth,
                )
                content()
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // The width comes from dp2px, while the height is density times 480, cut down to
                // an Int; for example, a density of 3.0 gives a height of 1440 pixels.
                val width = dp2px(320)
                val height = (density * 480).toInt()
                VocAndroidView(
                    { NetworkImageView(it, width, height) },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Reached through the static instance, which throws if it is unset; in this
                    // branch isBigVersion is false, so on this class the background is
                    // welcome_xhncloud_drawable.
                    it.setBackgroundResource(instance!!.getWelcomeDrawableId())
                }
                // Called after the image view, so the caller's content is drawn over the welcome
                // image.
                content()
            }
        }

    }

    override fun getAppId(): String {
        return getString(cn.com.elrotor.mobile.video.R.string.appid)
    }

    override fun getAppPackageName(): String {
        // A fixed string that is returned whatever package the app is actually installed under.
        return "cn.com.elrotor.xhncloud.xinjishou"
    }

    override fun isBigScreen2(): Boolean {
        return Tools.isBigScreen()
    }

    /**
     * Reads the same key and default as hasAcceptedPrivacy, so the two always agree; both stay
     * false until the key is stored as true.
     */
    override fun isPrivacyAccepted(): Boolean {
        return SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2",false)
    }
    override fun isDebugMode(): Boolean {
        return false
    }
    override fun hasAcceptedPrivacy(): Boolean {
        return SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2", false)
    }

    override fun getAppConfig(): String {
        // Returns the value of getRandomRefreshBgUrl rather than a configuration document.
        return AppConfigInstance.getRandomRefreshBgUrl()
    }

    override fun getOauthToken(): String {
        // Returns the saved login value; uid below is read the same way.
        return SharedPreferencesTools.getUserInfoValue("oauth_token")
    }

    override fun getUid(): String {
        return SharedPreferencesTools.getUserInfoValue("uid")
    }

    override fun getUserAgentKey(): String {
        return instance!!.getString(cn.com.elrotor.loginutil.R.string.app_ua_key)
    }

    override fun onCreate() {
        // super runs first so the base setup is finished before crash recording is registered.
        super.onCreate()
        // 防崩溃（Cockroach）装好之后注册崩溃记录
        UnCatchHandler.register(this)
    }

    override fun onLowMemory() {
        // The Glide memory cache is cleared before the base class handles low memory.
        Glide.get(this).clearMemory() //内存不足时，清除glide的缓存
        super.onLowMemory()
    }

    override fun trackEvent(key: String, vararg pairs: Pair<String, Any>) {
        // The vararg pairs are spread into buildParams, and the result goes to Monitor under the
        // given key.
        Monitor.getInstance().onEvent(key, Monitor.buildParams(*pairs))
    }
    override fun stopVideoPlayback() {
        // stop is called only when the shared player reports that it is not already stopped.
        if (!VideoPlayer.instance.isStopped()) {
            // 停止播放
            VideoPlayer.instance.stop()
        }
    }

}
