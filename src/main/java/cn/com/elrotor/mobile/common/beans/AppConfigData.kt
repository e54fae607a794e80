/*
 * App configuration read by both Gson and Moshi, hence the paired @SerializedName and @Json names
 * on each field. With Gson set to skip fields that lack @Expose, the annotation is what lets each
 * field be read. Every property is nullable with a null default, so Kotlin also emits a no-arg
 * constructor and absent keys leave null. Nested classes group the pull-to-refresh visuals,
 * detail-page assets, short-video limits, top-tab icons and the agent entry. Flags such as update,
 * showAlibaba and captcha_switch are Ints while Agent.status is a String, so the two kinds need
 * different comparisons.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.NewsTopBg
import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * App 配置。字段都可为空，缺少的字段解析为 null
 */
@NotProguard
data class AppConfigData(
        @Expose
        @SerializedName("orgId")
        @Json(name = "orgId")
        val orgId: Int? = null,
        // 底部 tab，id 为 "3" 的是小视频栏目
        @Expose
        @SerializedName("tabs")
        @Json(name = "tabs")
        val tabs: List<Tab>? = null,
        @Expose
        @SerializedName("tab_text_color")
        @Json(name = "tab_text_color")
        val tab_text_color: TabTextColor? = null,
        @Expose
        @SerializedName("share")
        @Json(name = "share")
        val share: Share? = null,
        @Expose
        @SerializedName("newsTopBg")
        @Json(name = "newsTopBg")
        val newsTopBg: NewsTopBg? = null,
        // 下拉刷新的背景图，随机取一张
        @Expose
        @SerializedName("refreshBgImage")
        @Json(name = "refreshBgImage")
        val refreshBgImage: List<RefreshBgImage>? = null,
        // 下拉刷新的文字
        @Expose
        @SerializedName("refreshBg")
        @Json(name = "refreshBg")
        val refreshBg: RefreshBg? = null,
        // VVIP 用户的 uid
        @Expose
        @SerializedName("uidComemt")
        @Json(name = "uidComemt")
        val uidComemt: List<Int>? = null,
        // 新闻详情页的 css、js 文件地址
        @Expose
        @SerializedName("detail")
        @Json(name = "detail")
        val detail: Detail? = null,
        @Expose
        @SerializedName("shortVideo")
        @Json(name = "shortVideo")
        val shortVideo: ShortVideo? = null,
        // 顶部 tab 的图标和背景
        @Expose
        @SerializedName("top_tabs")
        @Json(name = "top_tabs")
        val top_tabs: List<TopTab>? = null,
        // 为 1 时强制更新
        @Expose
        @SerializedName("update")
        @Json(name = "update")
        val update: Int? = null,
        // 允许打开的 scheme 白名单
        @Expose
        @SerializedName("allowScheme")
        @Json(name = "allowScheme")
        val allowScheme: List<String>? = null,
        // 打开时需要提示的 scheme
        @Expose
        @SerializedName("allowSchemeToast")
        @Json(name = "allowSchemeToast")
        val allowSchemeToast: List<String>? = null,
        @Expose
        @SerializedName("huodong")
        @Json(name = "huodong")
        val huodong: Huodong? = null,
        /** 内嵌在宿主 App 时频道栏的背景图 */
        @Expose
        @SerializedName("news_indicator_bg")
        @Json(name = "news_indicator_bg")
        val news_indicator_bg: String? = null,
        // 为 1 时开启一键登录
        @Expose
        @SerializedName("showAlibaba")
        @Json(name = "showAlibaba")
        val showAlibaba: Int? = null,
        // 为 1 时发短信前先做图形验证
        @Expose
        @SerializedName("captcha_switch")
        @Json(name = "captcha_switch")
        val captcha_switch: Int? = null,
        // AI 智能体
        @Expose
        @SerializedName("agent")
        @Json(name = "agent")
        val agent: Agent? = null,
        // 轮播间隔（秒）
        @Expose
        @SerializedName("lbo_time")
        @Json(name = "lbo_time")
        val lbo_time: Int? = null,
        // 启动页显示时长（秒）
        @Expose
        @SerializedName("welcome_show_time")
        @Json(name = "welcome_show_time")
        val welcome_show_time: Int? = null,
) {
    // Each entry wraps one imageUrl. An element without that key still sits in the list with a
    // null URL, so any pick from the list may land on a null address.
    @NotProguard
    data class RefreshBgImage(
            @Expose
            @SerializedName("imageUrl")
            @Json(name = "imageUrl")
            val imageUrl: String? = null,
    )

    // Holds only the pull-to-refresh text. A missing refreshBg object leaves the whole field null,
    // not just the text.
    @NotProguard
    data class RefreshBg(
            @Expose
            @SerializedName("text")
            @Json(name = "text")
            val text: String? = null,
    )

    // The stylesheet and script addresses are independent. One may be set while the other is null,
    // so each must be checked on its own.
    @NotProguard
    data class Detail(
            @Expose
            @SerializedName("contentCss")
            @Json(name = "contentCss")
            val contentCss: String? = null,
            @Expose
            @SerializedName("contentJs")
            @Json(name = "contentJs")
            val contentJs: String? = null,
    )

    /** 小视频：最长录制时长（秒）、最大体积、水印图 */
    @NotProguard
    data class ShortVideo(
            @Expose
            @SerializedName("recordMaxDuration")
            @Json(name = "recordMaxDuration")
            val recordMaxDuration: Int? = null,
            @Expose
            @SerializedName("videoMaxSize")
            @Json(name = "videoMaxSize")
            val videoMaxSize: Int? = null,
            @Expose
            @SerializedName("shortVideoWatermark")
            @Json(name = "shortVideoWatermark")
            val shortVideoWatermark: String? = null,
    )

    // Icons for one top tab, in normal and selected states, plus its style. Entries carry no
    // index, so they match tabs only by list position.
    @NotProguard
    data class TopTab(
            @Expose
            @SerializedName("logo")
            @Json(name = "logo")
            val logo: String? = null,
            @Expose
            @SerializedName("logo_selected")
            @Json(name = "logo_selected")
            val logo_selected: String? = null,
            @Expose
            @SerializedName("style")
            @Json(name = "style")
            val style: TopTabStyle? = null,
    )

    // One more object level around the background, matching the JSON shape style with a background
    // key inside it.
    @NotProguard
    data class TopTabStyle(
            @Expose
            @SerializedName("background")
            @Json(name = "background")
            val background: String? = null,
    )

    /** status 为 "1" 时可用 */
    @NotProguard
    data class Agent(
            @Expose
            @SerializedName("status")
            @Json(name = "status")
            val status: String? = null,
            @Expose
            @SerializedName("homeIcon")
            @Json(name = "homeIcon")
            val homeIcon: String? = null,
            @Expose
            @SerializedName("agentName")
            @Json(name = "agentName")
            val agentName: String? = null,
    )
}
