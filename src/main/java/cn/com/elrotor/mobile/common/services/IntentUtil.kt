/*
 * Routes a BaseRouter model to the screen it describes, handing each case to a service looked up
 * through VocServiceLoader or held in SPIInstance. open checks that both arguments are non-null
 * and passes them to openRoute. openRoute dispatches first on newsType and, only when newsType is
 * null, on the numeric routerType. Most branches also log an analytics event through an optional
 * IUmengAutoService, which is looked up again on every call and skipped when absent. The first
 * read of SPIInstance.newsService, mediaService or umengService triggers SPIInstance's one-time
 * loading of all its services, and those lateinit fields must have been filled there.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.rxbusevent.JumpXiangWenEvent
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.topic.ITopicService
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import kotlin.jvm.JvmStatic

/**
 * 将常规的页面跳转行为统一到此工具类
 */
object IntentUtil {

    /**
     * Java callers can call this as a static method; it does nothing when either argument is null.
     */
    @JvmStatic
    fun open(context: Context?, model: BaseRouter?) {
        if (context != null && model != null) {
            openRoute(context, model)
        }
    }

    /**
     * Repeats the null check so it can also be called directly. The context is used only for that
     * check, because pages are opened by the services or with the application context.
     */
    fun openRoute(context: Context?, model: BaseRouter?) {
        // Looked up on each call and may be null; every analytics event below is skipped when it
        // is.
        val umengService: IUmengAutoService? =
            VocServiceLoader.load(IUmengAutoService::class.java)
        if (context != null && model != null) { //根据记录的信息处理跳转逻辑
            // A non-null newsType takes priority, so routerType is ignored entirely in this
            // branch.
            if (model.newsType != null) { //新闻类型跳转
                if (model.newsType == NewsType.ZHUANTI) { //专题
                    // The topic_id parameter is filled from classId, while openZhuanti below
                    // receives newsId.
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "zhuanti_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("topic_id", model.classId)
                            )
                        )
                    }
                    SPIInstance.newsService.openZhuanti(
                        model.newsId,
                        model.title,
                        model.pic,
                        model.infoUser,
                        model.infoUserPic
                    )
                } else if (model.newsType == NewsType.TUJI) { //图集
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "news_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("news_id", model.newsId),
                                Pair("class_id", model.classId)
                            )
                        )
                    }
                    // No component or action is set on this Intent; handleNewsIntent receives the
                    // model's values under these extra key names.
                    val intent = Intent()
                    intent.putExtra("title", model.title)
                    intent.putExtra("ID", model.newsId)
                    intent.putExtra("classid", model.classId)
                    intent.putExtra("absContent", model.absContent)
                    intent.putExtra("url", model.url)
                    intent.putExtra("pic", model.pic)
                    // A null zt is sent as 0, so zt = null gives the extra zt = 0, while zt = 3
                    // stays 3.
                    intent.putExtra("zt", model.zt ?: 0)
                    SPIInstance.newsService.handleNewsIntent(intent)
                } else if (model.newsType == NewsType.LIST_VIDEO || model.newsType == NewsType.SHORT_VIDEO) { //视频详情
                    // The video branches log no analytics event; the params carry classId, with
                    // newsId as the video id.
                    val listVideoDetinfo =
                        BenVideoDetailParams()
                    listVideoDetinfo.setClassId(model.classId)
                    listVideoDetinfo.setVideoId(model.newsId)
                    // This string is serialized before the collection fields are set, so it
                    // carries only class id and video id.
                    val listVideoDetinfoStr =
                        GsonUtils.toJson(listVideoDetinfo)
                    // With a collection id the video opens inside its collection; otherwise it
                    // opens as a detail page with single = false and fromNewsList = true.
                    if (!TextUtils.isEmpty(model.collection_id)) { //需要跳转到主播合集
                        listVideoDetinfo.setVideoId(model.newsId)
                        listVideoDetinfo.setCollectionId(model.collection_id)
                        listVideoDetinfo.setCollectionTitle(model.collection_title)
                        listVideoDetinfo.setCollectionUrl(model.collection_url)
                        // Collection title and url are passed as they are, without the
                        // empty-string defaults used in the branches below.
                        val json = GsonUtils.toJson(listVideoDetinfo)
                        SPIInstance.mediaService.openCollectionVideo(json)
                    } else {
                        // The params are serialized again after these flags are set, so
                        // openVideoDetail receives JSON with them.
                        listVideoDetinfo.setSingle(false)
                        listVideoDetinfo.setFromNewsList(true)
                        SPIInstance.mediaService.openVideoDetail(GsonUtils.toJson(listVideoDetinfo))
                    }
                } else if (model.newsType == NewsType.NORMAL_NEWS
                    || model.newsType == NewsType.DETAIL_VIDEO
                    || model.newsType == NewsType.VOTE
                ) { //普通新闻
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "news_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("news_id", model.newsId),
                                Pair("class_id", model.classId)
                            )
                        )
                    }
                    // Whenever collection_id is non-empty the item opens in the collection player,
                    // even for NORMAL_NEWS or VOTE types; the event above is logged in both cases.
                    if (!TextUtils.isEmpty(model.collection_id)) { //需要跳转到主播合集
                        val detailParams2 =
                            BenVideoDetailParams()
                        detailParams2.setClassId(model.classId)
                        detailParams2.setVideoId(model.newsId)
                        val collectionId: String
                        if (TextUtils.isEmpty(model.collection_id)) {
                            collectionId = ""
                        } else {
                            collectionId = model.collection_id
                        }
                        detailParams2.setCollectionId(collectionId)
                        val collectionTitle: String
                        // TextUtils.isEmpty is true for both null and "", so either value becomes
                        // an empty string before serialization.
                        if (TextUtils.isEmpty(model.collection_title)) {
                            collectionTitle = ""
                        } else {
                            collectionTitle = model.collection_title
                        }
                        detailParams2.setCollectionTitle(collectionTitle)
                        val collectionUrl: String
                        if (TextUtils.isEmpty(model.collection_url)) {
                            collectionUrl = ""
                        } else {
                            collectionUrl = model.collection_url
                        }
                        detailParams2.setCollectionUrl(collectionUrl)
                        val json = GsonUtils.toJson(detailParams2)
                        SPIInstance.mediaService.openCollectionVideo(json)
                    } else {
                        // A null contextStr is passed as an empty string. The sixth, eighth and
                        // tenth arguments are null, the ninth is an empty string and the eleventh
                        // is false, whereas the routerType 0/14 path fills these from the model.
                        SPIInstance.newsService.startNewsDetailActivity(
                            model.newsId,
                            model.classId,
                            model.contextStr ?: "",
                            model.title,
                            model.zt,
                            null,
                            model.newsType,
                            null,
                            "",
                            null,
                            false,
                            model.detailFlag
                        )
                    }
                } else if (model.newsType == NewsType.VIDEO_COLLECTION) { //视频合集专题
                    // Without a collection id this type opens nothing and logs nothing.
                    if (!TextUtils.isEmpty(model.collection_id)) { //需要跳转到主播合集
                        val detailParams2 =
                            BenVideoDetailParams()
                        // Each null field is replaced with an empty string before serialization.
                        detailParams2.setClassId(model.classId ?: "")
                        detailParams2.setVideoId(model.newsId ?: "")
                        detailParams2.setCollectionId(model.collection_id ?: "")
                        detailParams2.setCollectionTitle(model.collection_title ?: "")
                        detailParams2.setCollectionUrl(model.collection_url ?: "")
                        val json = GsonUtils.toJson(detailParams2)
                        SPIInstance.mediaService.openCollectionVideo(json)
                    }
                } else if (model.newsType == NewsType.ZHUANTI_QUICK) { //快闪专题跳转webview
                    // This service is looked up through VocServiceLoader here, not read from
                    // SPIInstance.newsListFragmentService, and this route logs no event.
                    VocServiceLoader.load(INewsListFragmentService::class.java)
                        .openQuickZhuanti(
                            model.newsId,
                            model.title,
                            model.url
                        )
                } else { //其它逻辑
                    // The event is logged only when newsId is exactly "-1", since "-1" already
                    // passes the isEmpty test. For example, newsId "-1" with a url logs
                    // news_detail and opens the page, while newsId "42" only opens the page.
                    if (!TextUtils.isEmpty(model.newsId) && "-1" == model.newsId && umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "news_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("news_id", model.newsId),
                                Pair("class_id", model.classId)
                            )
                        )
                    }
                    // Without a url this branch does nothing apart from the event above.
                    if (!TextUtils.isEmpty(model.url)) { // 其它跳转的情况
                        // Web pages open through SPIInstance.umengService with the application
                        // context, not the caller's context.
                        SPIInstance.umengService
                            .openWebPage(
                                ComposeBaseApplication.appContext,
                                model.url,
                                model.title
                            )
                    }
                }
            } else { //老类型跳转
                // Reached only when newsType is null. The routerType values are tested in order,
                // and 21 appears twice: with witnessJson it plays the video, otherwise it shows an
                // error toast. Type 33 passes a fixed title, classId converted with toString() and
                // columnUrl unchanged.
                if (model.routerType == 33) { //党报头版
                    SPIInstance.newsService
                        .startColumnListActivity(
                            true,
                            "党报头版",
                            model.classId.toString(), model.columnUrl
                        )
                } else if (model.routerType == 1) { //新闻跳转类型
                    // Same extras as the TUJI branch, plus IsBigPic, BigPic and serverFrom as a
                    // string; here the event is logged after the page is opened.
                    val intent = Intent()
                    intent.putExtra("title", model.title)
                    intent.putExtra("ID", model.newsId)
                    intent.putExtra("classid", model.classId)
                    intent.putExtra("absContent", model.absContent)
                    intent.putExtra("url", model.url)
                    intent.putExtra("pic", model.pic)
                    intent.putExtra("zt", model.zt ?: 0)
                    intent.putExtra("IsBigPic", model.isBigPic)
                    intent.putExtra("BigPic", model.bigPic)
                    intent.putExtra("serverFrom", model.serverFrom.toString())
                    SPIInstance.newsService.handleNewsIntent(intent)
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "news_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("news_id", model.newsId),
                                Pair("class_id", model.classId)
                            )
                        )
                    }
                } else if (model.routerType == 2) { //专题
                    // Unlike the ZHUANTI newsType branch, this also passes serverFrom and the
                    // big-picture fields, and logs the event after opening.
                    SPIInstance.newsService.openZhuanti(
                        model.newsId, model.title, model.pic, model.infoUser, model.infoUserPic, model.serverFrom.toString(), model.isBigPic,
                        model.bigPic
                    )
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "zhuanti_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("topic_id", model.classId)
                            )
                        )
                    }
                } else if (model.routerType == 6 || model.routerType == 7 || model.routerType == 10) { //链接跳转类型
                    // An empty url skips both the web page and the event.
                    if (!TextUtils.isEmpty(model.url)) {
                        // When SchemeUtil.interceptUrl returns true no web page is opened here,
                        // but the "-1" event below can still be logged.
                        if (!SchemeUtil.interceptUrl(model.url)) {
                            SPIInstance.umengService
                                .openWebPage(
                                    ComposeBaseApplication.appContext,
                                    model.url,
                                    model.title
                                )
                        }
                        if (!TextUtils.isEmpty(model.newsId) && "-1" == model.newsId && umengService != null) { // 埋点统计
                            umengService.onEvent(
                                "news_detail",
                                umengService.createParams(
                                    Pair("title", model.title),
                                    Pair("news_id", model.newsId),
                                    Pair("class_id", model.classId)
                                )
                            )
                        }
                    }
                } else if (model.routerType == 4) { //推荐 视频
                    // INewsService is looked up again rather than read from SPIInstance. The type
                    // label is fixed, and serverFrom is passed as a string.
                    VocServiceLoader.load(INewsService::class.java)
                        .openNewsFromPush(
                            "推荐视频",
                            model.classId,
                            model.newsId,
                            model.serverFrom.toString()
                        )
                } else if (model.routerType == 11) { //推荐 视频-直播状态，跳 现场页
                    // None of the model's fields are used; the event only reaches RxBus
                    // subscribers of JumpXiangWenEvent.
                    val event =
                        JumpXiangWenEvent()
                    RxBus.getDefault().post(event)
                } else if (model.routerType == 15) {
                    // 政务专题
                    if ("xhn_2736"
                            .contains(
                                model.contextStr,
                                ignoreCase = true
                            )
                    ) {
                        // Taken when contextStr is a case-insensitive substring of the literal:
                        // "XHN_2736" matches, and so does an empty string. Any other value opens a
                        // column list titled with model.title instead.
                        SPIInstance.newsService
                            .openNewsWithSource(
                                model.title,
                                model.contextStr.toString()
                            )
                    } else {
                        SPIInstance.newsService
                            .startColumnListActivity(
                                true, model.title, model.classId.toString(), model.columnUrl
                            )
                    }
                } else if (model.routerType == 16) {
                    // 政务问政详情
                    SPIInstance.zhengWuService!!.openWenZhengDetail(model.contextStr.toString(), model.title)
                } else if (model.routerType == 17) {
                    // 政务公开栏目
                    SPIInstance.newsService
                        .openColumnNews(
                            model.classId, model.title, model.contextStr
                        )
                } else if (model.routerType == 20) {
                    // 话题页 栏目
                    VocServiceLoader.load(ITopicService::class.java)
                        ?.openTopic(model.newsId ?: "")
                } else if ((model.routerType == 21) && !TextUtils.isEmpty(model.witnessJson)) {
                    // 首页独家见证 视频
                    val witness = GsonUtils.fromJson(
                        model.witnessJson,
                        Witness::class.java
                    )
                    // The player receives the witness id together with a one-item list holding the
                    // parsed witness.
                    val witnessList =
                        ArrayList<Witness>()
                    witnessList.add(witness)
                    // When fromJson returns null, nothing is opened and no toast is shown.
                    if (witness != null) {
                        SPIInstance.mediaService
                            .openWitnessVideo(
                                witness.id, null, witnessList, true
                            )
                    }
                } else if (model.routerType == 21) {
                    // routerType 21 with an empty witnessJson lands here and only shows an error
                    // toast.
                    MyToast.show(
                        ComposeBaseApplication.appContext, "视频数据出错"
                    )
                } else if (model.routerType == 0 || model.routerType == 14) { //新类型的识别逻辑
                    // Types 0 and 14 pass routerType and the model's big-picture and serverFrom
                    // values. bigPic must be non-null, or the !! throws NullPointerException
                    // before the event is logged.
                    SPIInstance.newsService
                        .startNewsDetailActivity(
                            model.newsId,
                            model.classId,
                            model.contextStr ?: "",
                            model.title,
                            model.zt,
                            model.routerType,
                            model.newsType,
                            model.isBigPic,
                            model.bigPic!!,
                            model.serverFrom.toString(),
                            false,
                            model.detailFlag
                        )
                    if (umengService != null) { // 埋点统计
                        umengService.onEvent(
                            "news_detail",
                            umengService.createParams(
                                Pair("title", model.title),
                                Pair("news_id", model.newsId),
                                Pair("class_id", model.classId)
                            )
                        )
                    }
                } else { //其它逻辑
                    // Any other routerType falls back to the url; nothing opens when it is empty,
                    // and no event is logged.
                    if (!TextUtils.isEmpty(model.url)) {
                        SPIInstance.umengService
                            .openWebPage(
                                ComposeBaseApplication.appContext,
                                model.url,
                                model.title
                            )
                    }
                }
            }
        }
    }
}
