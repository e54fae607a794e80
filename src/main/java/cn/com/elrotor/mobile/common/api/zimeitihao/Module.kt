/*
 * Models the blocks of a recommendation feed as subtypes of one sealed class, with each property
 * bound to a JSON key through a Moshi @Json name. A top-level module usually pairs a title and a
 * show_title flag with a data payload. Several payloads are themselves Module subtypes that hold
 * lists of item subtypes, so one parsed block forms a small tree, for example MorningModule to
 * MorningData to MorningListData. Almost every property is nullable, so a missing or null key
 * leaves that property null. BannerBean.data is not nullable, and Moshi's Kotlin adapters reject a
 * missing or null value for such a property. Defaults such as showTitle = true apply when the key
 * is absent from the JSON.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐流数据，按 module_type 解析（ModuleJsonAdapter）
 */
@JsonClass(generateAdapter = true)
sealed class Module {

    /**
     * 默认模块，仅含模块名
     */
    data class DefaultModuleData(
        @Json(name = "module_name") val module_name: String?
    ) : Module()




    /**
     * 历史详情
     */
    data class ServiceData(
        @Json(name = "news_data") val news_data: List<XhnRmtNewsItem>?,
        @Json(name = "id") val id: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "img_url") val img_url: String?,
        @Json(name = "more") val more: String?,
        @Json(name = "type") val type: String?,
    ):Module()

    /**
     * 历史五屏
     */
    data class ServiceModule(
        @Json(name = "data") val data: List<ServiceData>?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "show_title") val showTitle: Boolean? = true,
    ):Module()

    /**
     * 功能组详情
     */
    data class FunctionEntrances(
        @Json(name = "data") val data: FunctionData?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ):Module()

    /**
     * 每日早刊
     * 早刊横屏组件
     */
    data class MorningData(
        @Json(name = "data") val data: List<MorningListData>?,
        @Json(name = "isLoadMore") val isLoadMore: String?,
        @Json(name = "scheme") val scheme: String?,
        @Json(name = "icon") val icon: String?,
        @Json(name = "show_num") val show_num: String?,
    ):Module()
    /**
     * One entry in MorningData.data. Its type is a String here, while the same key in
     * AiBroadcastItemData is read as an Int. Related fields also differ in type across modules:
     * MorningData.show_num is a String but JinRiLaPingData.show_num is an Int, and
     * MorningModule.show_title is a String while the other modules read show_title as a Boolean.
     * Code that handles these modules together must therefore convert each field by its own
     * declared type. It extends Module like the other subtypes, although in this file it only
     * appears inside MorningData's list.
     */
    data class MorningListData(
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "pic") val pic: String?,
        @Json(name = "url") val url: String?,
        @Json(name = "type") val type: String?,
        @Json(name = "audioUrl") val audioUrl: String?,
    ):Module()
    /**
     * 每日早刊
     */
    data class MorningModule(
        @Json(name = "data") val data: MorningData?,
        @Json(name = "content") val content: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "module_type") val module_type: String?,
        @Json(name = "show_title") val show_title: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "module_name") val module_name: String?,
    ):Module()

    /**
     * 轮播图
     */
    data class BannerBean(
        @Json(name = "data") val data: XhnRmtBannerData,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()

    /**
     * 组件标题UI
     */
    data class BaseModule(
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?
    ) : Module()

    /**
     * 新闻详情
     */
    data class News(
        @Json(name = "data") val data: XhnRmtNewsItem?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()

    /**
     * 精选列表
     */
    data class MainEditorCard(
        @Json(name = "data") val data: ListCardData?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()

    /**
     * 精选列表
     */
    data class JingXuan(
        @Json(name = "data") val data: ListCardData?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
        @Json(name = "collection_id") val collection_id: List<String>?,
        @Json(name = "collection_title") val collection_title: String?,
        @Json(name = "collection_url") val collection_url: String?,
    ) : Module()

    /**
     * localRecommendList
     * 本地推荐-城市列表
     */
    data class CityListCard(
        @Json(name = "data") val data: ListCardData?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()

    /**
     * 24小时内列表
     */
    data class TwentyForHoursListCard(
        @Json(name = "data") val data: ListCardData?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()


    /**
     * 今日辣评
     */
    data class JinRiLaPing(
        @Json(name = "data") val data: JinRiLaPingData?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
    ) : Module()


    /**
     * 今日辣评
     */
    data class JinRiLaPingData(
        @Json(name = "data") val data: List<JinRiLaPingItemData>?,
        @Json(name = "show_num") val show_num: Int?,
    ) : Module()

    /**
     * 今日辣评单条评论
     */
    data class JinRiLaPingItemData(
        @Json(name = "news") val data: XhnRmtNewsItem?,
        @Json(name = "ID") val ID: String?,
        @Json(name = "NewsID") val NewsID: String?,
        @Json(name = "UserName") val UserName: String?,
        @Json(name = "Content") val Content: String?,
        @Json(name = "UserID") val UserID: String?,
        @Json(name = "CommentID") val CommentID: String?,
        @Json(name = "images") val images: String?,
        @Json(name = "reply_num") val reply_num: String?,
        @Json(name = "upvote") val upvote: String?,
        @Json(name = "update_time") val update_time: String?,
        @Json(name = "isguest") val isguest: String?,
        @Json(name = "IP") val IP: String?,
        @Json(name = "score") val score: Int?,
        @Json(name = "desc") val desc: String?,
        @Json(name = "avatar") val avatar: String?,
        @Json(name = "isreply") var isreply: Int? = 1,
        @Json(name = "issupport") val issupport: Int? = 1,
    ) : Module()

    /**
     * AI播报组件
     */
    data class AiBroadcastModule(
        @Json(name = "data") val data: AiBroadcastData?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "module_name") val module_name: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "show_title") val showTitle: Boolean? = true,
    ) : Module()

    /**
     * Payload of AiBroadcastModule, which splits its content by key. The hour, hot and recommend
     * lists hold full news items, while the morning and evening lists hold lighter
     * AiBroadcastItemData entries that carry their own title, text and audio link. Each list is
     * read independently, so any one of them may be null while the others are filled. img_url and
     * hot_url are plain strings that sit beside the lists.
     */
    data class AiBroadcastData(
        @Json(name = "hour") val hour: List<XhnRmtNewsItem>?,
        @Json(name = "morning") val morning: List<AiBroadcastItemData>?,
        @Json(name = "evening") val evening: List<AiBroadcastItemData>?,
        @Json(name = "hot") val hot: List<XhnRmtNewsItem>?,
        @Json(name = "recommend") val recommend: List<XhnRmtNewsItem>?,
        @Json(name = "img_url") val img_url: String?,
        @Json(name = "hot_url") val hot_url: String?,
    ) : Module()

    data class AiBroadcastItemData(
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "url") val url: String?,
        @Json(name = "pic") val pic: String?,
        @Json(name = "type") val type: Int?,
        @Json(name = "audioUrl") val audioUrl: String?,
    ) : Module()


    /**
     * 短视频
     */
    data class DuanShiPin(
        @Json(name = "data") val data: XhnRmtDuanShiPinData?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "show_title") val showTitle: Boolean?,
    ) : Module()

    /**
     * 5屏
     */
    data class XiangWenModule(
        @Json(name = "data") val data: XiangWenData?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "module_name") val module_name: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "show_title") val showTitle: Boolean? = true,
    ) : Module()

    /**
     * Payload of XiangWenModule with two separate lists under different keys. The list key holds
     * XiangWenListData entries, and the data key holds news items. Neither list is derived from
     * the other, so code rendering this block reads both. scheme and scheme_more are kept as raw
     * strings and are not parsed further in this file.
     */
    data class XiangWenData(
        @Json(name = "list") val list: List<XiangWenListData>?,
        @Json(name = "scheme") val scheme: String?,
        @Json(name = "scheme_more") val scheme_more: String?,
        @Json(name = "data") val data: List<XhnRmtNewsItem>?,
    ) : Module()

    /**
     * Entry of XiangWenData.list. class_id is read as a JSON array of strings, so a single string
     * value under that key would not parse into this field. The more and img_url keys have the
     * same names as in ServiceData, but this type has no nested news_data list.
     */
    data class XiangWenListData(
        @Json(name = "class_id") val class_id: List<String>?,
        @Json(name = "title") val title: String?,
        @Json(name = "type") val type: String?,
        @Json(name = "more") val more: String?,
        @Json(name = "img_url") val img_url: String?,
    ) : Module()
    /**
     * 新湖南号推荐
     */
    data class XinHuNanHaoRecommend(
        @Json(name = "id") val id: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "data") val data: XinHuNanHaoRecommendData?,
    ) : Module()

    /**
     * 部门发布
     */
    data class GovDeptPublishModule(
        @Json(name = "id") val id:String?,
        @Json(name = "module_type") val module_type:String?,
        @Json(name = "title") val title:String?,
        @Json(name = "data") val data: GovDeptPublishData?,
    ) : Module()

    /**
     * Payload of GovDeptPublishModule. Its own list sits under another data key, so in the JSON
     * the entries are found at data.data inside the module object. isLoadMore is a String, as in
     * MorningData, not a Boolean, so callers compare its text rather than testing it as a flag.
     */
    data class GovDeptPublishData(
        @Json(name = "data") val data: List<GovDeptPublishListData>?,
        @Json(name = "scheme") val scheme:String?,
        @Json(name = "isLoadMore") val isLoadMore:String?,
    ) : Module()

    /**
     * One publishing group inside GovDeptPublishData. It has a title, an image and its own
     * news_data list of news items, the same three-part shape as ServiceData minus the id, more
     * and type keys.
     */
    data class GovDeptPublishListData(
        @Json(name = "news_data") val news_data:List<XhnRmtNewsItem>?,
        @Json(name = "title") val title:String?,
        @Json(name = "img_url") val img_url:String?
    ):Module()
    /**
     * 记者来问你组件
     */
    data class ReporterAskComponentModule(
        @Json(name = "data") val data: ReporterAskComponentData?,
        @Json(name = "title") val title: String?,
    ) : Module()

    /**
     * 定时器组件
     */
    data class CutdownTimerModule(
        @Json(name = "data") val data: CutdownTimerData?,
        @Json(name = "id") val id: String?,
        @Json(name = "lock") val lock: Boolean?,
        @Json(name = "title") val title: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "index") val index: String?,
        @Json(name = "show_title") val showTitle: Boolean? = true,
    ) : Module()

    /**
     * Payload of CutdownTimerModule. It holds a full news item under data and also repeats
     * news_id, news_url and news_title as separate strings, which are read independently of that
     * item. end_time is a Long. If the key is missing it defaults to 0, but an explicit JSON null
     * makes it null, so readers must handle both 0 and null.
     */
    data class CutdownTimerData(
        @Json(name = "data") val data: XhnRmtNewsItem?,
        @Json(name = "picture_url") val picture_url: String?,
        @Json(name = "news_id") val news_id: String?,
        @Json(name = "end_time") val end_time: Long? = 0,
        @Json(name = "news_url") val news_url: String?,
        @Json(name = "news_title") val news_title: String?,
    ) : Module()

    /**
     * 核心要闻
     */
    data class HeXinYaoWen(
        @Json(name = "data") val data: HeXinYaoWenData?,
        @Json(name = "title") val title:String?,
        @Json(name = "show_title") val showTitle:Boolean?
    ):Module()



}
