/*
 * Implements INewsService, and AutoService registers it so other modules can look the service up
 * without compiling against this class. Most methods build an explicit Intent that names a target
 * activity by its class-name string, set FLAG_ACTIVITY_NEW_TASK, and start it from
 * ComposeBaseApplication.appContext. The other methods return fragments created by class name, or
 * pass network calls to NewsDetailApi and focus-state calls to ZhuanTiAddOrCancelFocusUtils. The
 * class keeps no fields. Its behaviour depends on shared app state: the application context,
 * ComposeBaseApplication.isMainApp, the login flag in SharedPreferencesTools, the loaded app
 * config and the isBenShiPin resource.
 */
package cn.com.elrotor.mobile.xhnnews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.xhnnews.aichat.AiChatActivity
import cn.com.elrotor.mobile.xhnnews.detail.api.NewsDetailApi
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.main.widget.HuodongPopWindow
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.viewmodel.models.ZhuanTiAddOrCancelFocusUtils
import com.google.auto.service.AutoService
import io.reactivex.Observer
import androidx.core.os.bundleOf

/**
 *  资讯模块服务实现，通过 AutoService 注册
 */
@AutoService(INewsService::class)
class NewsService : INewsService {

    /**
     * 资讯-》打开记者详情页
     */
    override fun openReporterHome(reporter_id: String) {
        // The !! throws NullPointerException if the application context is missing. The target is
        // named by a string, so a renamed or moved class fails only at launch, with
        // ActivityNotFoundException.
        val context = ComposeBaseApplication.appContext!!
        // The application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it. Every launch here that uses appContext adds this flag for the
        // same reason.
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.ReporterHomePageActivityCompose").putExtras(bundleOf(
                "reporter_id" to reporter_id
            )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * 资讯-》打开订阅页
     */
    override fun openNewsSetting() {
        // This path uses a class reference instead of a name string, so the target is checked at
        // compile time.
        val intent = Intent(ComposeBaseApplication.appContext, DingyueActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With ?. the launch is silently skipped if appContext is null, unlike the !! calls
        // elsewhere, which throw.
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

    /**
     * 资讯-》打开专题关注列表页
     */
    override fun refreshHome() {
        // Opens the topic focus-list activity with no extras.
        val context = ComposeBaseApplication.appContext!!
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.activity.ZhuanTiFocusListActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * 资讯-》开始提交问题页面
     */
    override fun startReporterSubmitPage(newsId: String, reporterId: String) {
        // Only logged-in users reach the submit page, which receives newsId and reporterId as
        // extras.
        if (SharedPreferencesTools.isLoggedIn()) {
            val context = ComposeBaseApplication.appContext!!
            context.startActivity(
                Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.ReporterQuestionSubmitActivity").putExtras(bundleOf(
                    "newsId" to newsId,
                    "reporterId" to reporterId
                )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            // When the user is not logged in, only the login flow opens. This method does not open
            // the submit page after login, so the caller must call it again.
            SPIInstance.loginService.gotoLogin(ComposeBaseApplication.appContext)
        }
    }


    /**
     * 资讯-》新湖南号关注页 fragment
     */
    override fun getNewsFragment(): Fragment {
        // No arguments are passed, so the fragment's arguments stay null. Fragment.instantiate
        // throws if the class cannot be found or lacks a public no-argument constructor.
        val xinHuNanHaoList = Fragment.instantiate(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusParentComposable")
        return xinHuNanHaoList
    }

    /**
     * 资讯-》关注记者列表 fragment
     */
    override fun getFragment(): Fragment {
        val fragment = Fragment.instantiate(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus.FocusReporterFragment")
        // An empty Bundle is set, so the fragment sees non-null arguments even though no values
        // are passed.
        fragment.arguments = Bundle()
        return fragment
    }

    /**
     * 资讯-》打开报纸页面
     */
    override fun refreshNews() {
        // Chooses the newspaper screen by app flavour. The main app opens NewsPaperActivitV2 and
        // any other build opens NewsPaperActivity. The intent is otherwise identical.
        if (ComposeBaseApplication.isMainApp) {
            val refreshNews =
                Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.newspaper.NewsPaperActivitV2")
            refreshNews.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ComposeBaseApplication.appContext?.startActivity(refreshNews)
        } else {
            val refreshNews =
                Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.newspaper.NewsPaperActivity")
            refreshNews.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ComposeBaseApplication.appContext?.startActivity(refreshNews)
        }
    }

    /**
     * 资讯-》打开响应栏目页
     */
    override fun openNewsWithSource(parentName: String, parentID: String) {
        // The extra keys "ParentName" and "ParentID" are capitalised. The receiving activity must
        // read exactly these keys.
        val xiangying =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangyingColumnActivity")
        xiangying.putExtra("ParentName", parentName)
        xiangying.putExtra("ParentID", parentID)
        xiangying.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(xiangying)
    }

    /**
     * 资讯-》启动新闻详情页
     */
    override fun startNewsDetailActivity(
        newsID: String?,
        classid: String?,
        channleId: String?,
        title: String?,
        zt: Int?,
        isAtlas: Int?,
        newsType: NewsType?,
        isBigPic: Int?,
        bigPic: String,
        from: String?,
        openCommentDialog: Boolean,
        scrollToComment: Boolean,
    ) {
        // Forwards every argument as an extra. Nullable values are put even when they are null, so
        // hasExtra returns true for them. A reader using getIntExtra on a null entry gets its
        // default value.
        val intent = Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity").addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        intent.putExtra("newsID", newsID)
        intent.putExtra("classid", classid)
        intent.putExtra("channleId", channleId)
        intent.putExtra("title", title)
        // zt, isAtlas and isBigPic are Int?, so each is stored as a boxed Integer or as null
        // rather than as a primitive int.
        intent.putExtra("zt", zt)
        intent.putExtra("isAtlas", isAtlas)
        intent.putExtra("newsType", newsType)
        // The extra keys "IsBigPic" and "BigPic" are capitalised, matching the gallery and topic
        // launches below.
        intent.putExtra("IsBigPic", isBigPic)
        intent.putExtra("BigPic", bigPic)
        intent.putExtra("from", from)
        intent.putExtra("openCommentDialog", openCommentDialog)
        intent.putExtra("scrollToComment", scrollToComment)
        ComposeBaseApplication.appContext!!.startActivity(intent)
    }


    /**
     * 资讯-》打开响应提交页
     */
    override fun refreshColumns() {
        // Opens the response submit page with no extras.
        ComposeBaseApplication.appContext?.startActivity(
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingSubmitActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }


    /**
     * 资讯-》打开图集页，转发传入的参数
     */
    override fun handleNewsIntent(
        intentData: Intent
    ) {
        // Copies a fixed set of known keys from the incoming intent into a new GalleryActivity
        // intent. Any other extra in intentData is dropped.
        val intent =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.gallery.GalleryActivity").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        // Each key is copied only if present, so an absent key stays absent rather than arriving
        // as null or 0.
        if (intentData.hasExtra("imgs")) {
            intent.putExtra("imgs", intentData.getStringArrayExtra("imgs"))
        }
        if (intentData.hasExtra("txts")) {
            intent.putExtra("txts", intentData.getStringArrayExtra("txts"))
        }
        if (intentData.hasExtra("from")) {
            // Each value is read with a fixed type. If the sender stored "from" as a String,
            // getIntExtra returns the default 0 and 0 is forwarded. Likewise, getStringExtra
            // returns null for a value of the wrong type.
            intent.putExtra("from", intentData.getIntExtra("from", 0))
        }
        if (intentData.hasExtra("title")) {
            intent.putExtra("title", intentData.getStringExtra("title"))
        }
        if (intentData.hasExtra("ID")) {
            intent.putExtra("ID", intentData.getStringExtra("ID"))
        }
        if (intentData.hasExtra("tid")) {
            intent.putExtra("tid", intentData.getStringExtra("tid"))
        }
        if (intentData.hasExtra("classid")) {
            intent.putExtra("classid", intentData.getStringExtra("classid"))
        }
        if (intentData.hasExtra("other1")) {
            intent.putExtra("other1", intentData.getStringExtra("other1"))
        }
        if (intentData.hasExtra("url")) {
            intent.putExtra("url", intentData.getStringExtra("url"))
        }
        if (intentData.hasExtra("pic")) {
            intent.putExtra("pic", intentData.getStringExtra("pic"))
        }
        if (intentData.hasExtra("zt")) {
            intent.putExtra("zt", intentData.getIntExtra("zt", 0))
        }
        if (intentData.hasExtra("hits")) {
            intent.putExtra("hits", intentData.getIntExtra("hits", 0))
        }
        if (intentData.hasExtra("point")) {
            intent.putExtra("point", intentData.getIntExtra("point", 0))
        }
        if (intentData.hasExtra("IsBigPic")) {
            intent.putExtra("IsBigPic", intentData.getIntExtra("IsBigPic", 0))
        }
        if (intentData.hasExtra("BigPic")) {
            intent.putExtra("BigPic", intentData.getStringExtra("BigPic"))
        }
        if (intentData.hasExtra("serverFrom")) {
            intent.putExtra("serverFrom", intentData.getStringExtra("serverFrom"))
        }
        // The !! here throws on a missing context, where several other methods skip the launch
        // instead.
        ComposeBaseApplication.appContext!!.startActivity(intent)
    }

    /**
     * 资讯-》我关注的专题列表 fragment
     */
    override fun getReporterFragment(): Fragment {
        // Returns the fragment for the user's followed topics, with no arguments set.
        return Fragment.instantiate(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.fragment.ZhuanTiMyFocusListFragment")
    }

    /**
     * Opens the same subscription activity as openNewsSetting, adding "scrollToClassId" so that
     * screen can scroll to the given column.
     */
    override fun scrollToColumn(scrollToClassId: String) {
        val intent =
            Intent(ComposeBaseApplication.appContext, DingyueActivity::class.java)
        intent.putExtra("scrollToClassId", scrollToClassId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

    /**
     * 资讯-》评论列表 fragment
     */
    override fun getHomeFragment(): Fragment {
        // Returns the comment-list fragment with no arguments. Its class lives under the common
        // module's package.
        return Fragment.instantiate(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.common.commonview.comment.list.CommentFragment")
    }

    /**
     *  打开AI播报页
     */
    override fun startAIBroadcastActivity(
        pageIndex: Int,
        play: Int,
        showDatePiker: Boolean
    ) {
        // Note the key rename: the showDatePiker parameter is sent as "isShowDatePicker".
        // pageIndex and play go in as ints.
        val context = ComposeBaseApplication.appContext!!
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastActivity").putExtras(bundleOf(
                "pageIndex" to pageIndex,
                "play" to play,
                "isShowDatePicker" to showDatePiker
            )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * 智能体可用时打开AI对话页，未登录则先去登录
     */
    override fun reloadNews() {
        // A null app config or a missing agent section makes status null, which falls through to
        // the toast.
        val status = AppConfigInstance.appConfigData?.agent?.status
        // Availability is checked before login. Only the string "1" enables the chat, so status
        // "0", "true" or null all show the toast.
        if ("1" == status) {
            // When the agent is enabled and the user is logged in, the chat opens directly.
            // Otherwise the login flow opens and the chat is not opened afterwards by this method.
            if (SharedPreferencesTools.isLoggedIn()) {
                val context = ComposeBaseApplication.appContext!!
                context.startActivity(
                    Intent(context, AiChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } else {
                SPIInstance.loginService.gotoLogin(ComposeBaseApplication.appContext)
            }
        } else {
            // Shown when the agent status is anything other than "1".
            MyToast.show("该功能暂不可用")
        }
    }

    /**
     * Opens the 24-hour hot list activity under the BenShiPin package, with no extras.
     */
    override fun openMyCollection() {
        val intent =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.Hot24News.benshipin.BenHot24NewsListActivity")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

    /**
     * 按传入参数打开栏目页
     */
    override fun restoreNewsState(bundle: Bundle) {
        // The caller's bundle becomes the extras unchanged. Unlike startColumnListActivity,
        // nothing here filters empty values or adds the reorder flag.
        val intent = Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.column.ColumnActivity")
        intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext!!.startActivity(intent)
    }

    /**
     *打开二级Activity栏目导航(SubColumnTabActivity)
     */
    override fun openClassList(classid: String?, title: String?) {
        // Opens SubColumnTabActivity with only classid and title. Null values are still put.
        val subColumn =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.column.subcolumn.SubColumnTabActivity")
        subColumn.putExtra("classid", classid)
        subColumn.putExtra("title", title)
        subColumn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(subColumn)
    }

    /**
     *打开二级Activity栏目导航(SubColumnTabActivity)，可设置均分和指示器宽度
     */
    override fun openColumnTabs(
        classid: String?,
        title: String?,
        distributeEvenly: Boolean,
        indicatorWidth: String?
    ) {
        // Opens the same activity as openClassList and also passes distributeEvenly and
        // indicatorWidth.
        val subColumn =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.column.subcolumn.SubColumnTabActivity")
        subColumn.putExtra("classid", classid)
        subColumn.putExtra("title", title)
        subColumn.putExtra("distributeEvenly", distributeEvenly)
        subColumn.putExtra("indicatorWidth", indicatorWidth)
        subColumn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(subColumn)
    }

    /**
     * The !! on both ids throws NullPointerException before any request is made. The result
     * reaches the caller only through observer.
     */
    override fun submitVote(id: String?, itemIds: String?, observer: Observer<VocBaseResponse>) {
        NewsDetailApi.submitVote(id!!,itemIds!!,observer)
    }

    /***
     * 打开今日辣评列表页
     */
    /**
     * 资讯-》按链接打开新闻详情页，showComment 时滚动到评论
     */
    override fun openNewsDetail(url: String, showComment: Boolean) {
        // Passes the article URL rather than the newsID used by startNewsDetailActivity.
        // showComment is sent as "scrollToComment".
        ComposeBaseApplication.appContext.startActivity(
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity")
                .putExtra("url", url).putExtra("scrollToComment", showComment).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Opens the JinRiLaPing list activity with no extras.
     */
    override fun openSearch() {
        ComposeBaseApplication.appContext?.startActivity(
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.jinrilaping.JinRiLaPingListActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /***
     * 打开推荐视频页
     */
    override fun openNewsFromPush(title: String?, classId: String?, newsId: String?, from: String?) {
        // classId and newsId here use the key spellings "classId" and "newsId", unlike "classid"
        // and "newsID" in startNewsDetailActivity.
        val intent = Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.recommendedVideos.RecommendedVideosActivityV2")
        intent.putExtra("title", title)
        intent.putExtra("classId", classId)
        intent.putExtra("newsId", newsId)
        intent.putExtra("from", from)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

    /**
     * 打开新闻专题详情页
     *
     * */
    override fun openZhuanti(
        id: String?,
        title: String?,
        pic: String?,
        publishTime: Long?,
        classCn: String?,
        from: String?,
        integer: Int?,
        s: String?
    ) {
        // Chooses between two topic screens that receive the same extras.
        var intent: Intent? = null
        // The Compose screen is used only when both conditions hold: this is not the main app and
        // the isBenShiPin resource is true. For example, in the main app the classic
        // ZhuantiActivity always opens. The !! throws if the context is missing.
        if (!ComposeBaseApplication.isMainApp && ComposeBaseApplication.appContext!!.resources.getBoolean(R.bool.isBenShiPin)) {
            intent =  Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivityCompsable")
        } else {
            intent =  Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity")
        }
        intent.putExtra("id", id)
        intent.putExtra("title", title)
        intent.putExtra("pic", pic)
        intent.putExtra("publishTime", publishTime)
        intent.putExtra("classCn", classCn)
        intent.putExtra("from", from)
        // The parameters integer and s are sent as "IsBigPic" and "BigPic".
        intent.putExtra("IsBigPic", integer)
        intent.putExtra("BigPic", s)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

    /**
     * Passes the request straight to NewsDetailApi. The outcome is delivered only through
     * callbackInterface, and nothing is checked here.
     */
    override fun addCollect(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        NewsDetailApi.addCollect(
            id,
            url,
            title,
            callbackInterface
        )
    }

    /**
     * 资讯-》打开记者问答详情页
     */
    override fun openCommentList(id: String) {
        // The id parameter is sent as "askId" to the question detail page.
        val context = ComposeBaseApplication.appContext!!
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity").putExtras(bundleOf(
                "askId" to id
            )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Passes the request to NewsDetailApi with the same argument shape as addCollect.
     */
    override fun praiseNews(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        NewsDetailApi.praiseNews(
            id,
            url,
            title,
            callbackInterface
        )
    }

    /**
     * Delegates the collected-state query. The answer arrives asynchronously in callbackInterface.
     */
    override fun checkCollected(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        NewsDetailApi.checkCollected(id, url, title, callbackInterface)
    }

    /**
     * Delegates the removal. It uses the same id, url and title shape as addCollect.
     */
    override fun cancelCollect(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        NewsDetailApi.cancelCollect(
            id,
            url,
            title,
            callbackInterface
        )
    }

    /**
     * 资讯-》关注
     */
    override fun followReporter(
        id: String,
        isFocused: MutableState<Boolean>,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        // Outside the main app this method does nothing. The request is never sent, and
        // callbackInterface and isFocused are left untouched.
        if (ComposeBaseApplication.isMainApp) {
            ZhuanTiAddOrCancelFocusUtils.followReporter(id, isFocused, callbackInterface)
        }
    }

    /**
     * A nullable id is passed through as is, unlike submitVote, which asserts non-null.
     */
    override fun fetchReporterInfo(id: String?, observer: Observer<VocBaseResponse>) {
        NewsDetailApi.fetchReporterInfo(id, observer)
    }


    /**
     * 资讯-》打开我的提问页，类型无法解析时用 0
     */
    override fun openNewsTab(tab: String) {
        // tab.toInt() throws NumberFormatException for non-numeric input. For example, "3" opens
        // with type 3, while "", "abc" or "3.0" fall into the catch.
        try {
            val context = ComposeBaseApplication.appContext!!
            context.startActivity(
                Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity").putExtras(bundleOf(
                    "type" to tab.toInt()
                )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            // Any exception from the try block leads here, not only a parse failure, and the same
            // activity is launched again with type 0.
            val context = ComposeBaseApplication.appContext!!
            context.startActivity(
                Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity").putExtras(bundleOf(
                    "type" to 0
                )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * 资讯-》打开小编列表页
     */
    override fun openNewsWebPage(context: Context?, title: String?) {
        // This method uses the caller's context instead of appContext, and the context must not be
        // null.
        val intent = Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.editor.EditorListActivity")
        intent.putExtra("title", title)
        // FLAG_ACTIVITY_NEW_TASK is not added here, so the caller should pass an Activity context,
        // because Android requires the flag when starting from other contexts.
        context!!.startActivity(intent)
    }

    /**
     * 资讯-》打开电视广播直播页
     */
    override fun handleType(type: String?) {
        // type goes through as a string and may be null.
        val shilijinnan =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.TvRadioLiveActivity")
        shilijinnan.putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(shilijinnan)
    }

    /***
     * 打开领导详情页
     */
    override fun openCommentPage(id: String?) {
        // Opens the leader detail page with the id set inside apply. The flag is added before the
        // extra, and the order does not matter.
        ComposeBaseApplication.appContext!!.startActivity(
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xiangzheng.LeaderDetailActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply { putExtra("id", id) }
        )
    }

    /**
     * Opens LeaderFragmentActivity with title and type, both of which may be null.
     */
    override fun openTypedList(title: String?, type: String?) {
        ComposeBaseApplication.appContext!!.startActivity(
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.LeaderFragmentActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
                putExtra("title", title)
                putExtra("type", type)
            }
        )
    }

    /**
     * 资讯-》打开推送列表页
     */
    override fun openSpecialColumn(title: String) {
        // Opens the push-list page with the given title.
        val hot = Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.push.PushListActivity")
        hot.putExtra("title", title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.appContext?.startActivity(hot)
    }

    /**
     *打开栏目列表页  ColumnActivity
     */
    override fun startColumnListActivity(
        isSecondColumn: Boolean?,
        parentName: String?,
        parentId: String?,
        topPic: String?,
        type: String?,
        lbo: String?,
        childName: String?,
        from: Int?
    ) {
        // Builds the ColumnActivity intent and adds each optional value only when it is
        // meaningful, so the activity's own defaults apply to anything left out.
        val column =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.column.ColumnActivity").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )

        // In the BenShiPin build, FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ColumnActivity
        // in the task to the front instead of stacking a new one. When that happens, the new
        // extras are delivered through onNewIntent rather than onCreate.
        if (ComposeBaseApplication.appContext!!.resources.getBoolean(R.bool.isBenShiPin)) {
            column.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }

        // A null isSecondColumn leaves the key absent, so false and "not given" stay
        // distinguishable.
        if (isSecondColumn != null) {
            column.putExtra("isSecondColumn", isSecondColumn)
        }
        // TextUtils.isEmpty is true for both null and "", so an empty parentName is skipped just
        // like a null one. The same rule applies to the strings below.
        if (!TextUtils.isEmpty(parentName)) {
            column.putExtra("ParentName", parentName)
        }
        if (!TextUtils.isEmpty(parentId)) {
            column.putExtra("ParentID", parentId)
        }
        if (!TextUtils.isEmpty(topPic)) {
            column.putExtra("topPic", topPic)
        }
        if (!TextUtils.isEmpty(type)) {
            column.putExtra("type", type)
        }
        if (!TextUtils.isEmpty(lbo)) {
            column.putExtra("lbo", lbo)
        }
        if (!TextUtils.isEmpty(childName)) {
            column.putExtra("childName", childName)
        }
        // For example, from = 0 or 5 is sent, while from = -1 or null leaves the key out.
        if (from != null && from >= 0) { // 负数意味着不设，用默认
            column.putExtra("from", from)
        }

        // The !! throws if the context is missing. The start happens only after all optional
        // extras are set.
        ComposeBaseApplication.appContext!!.startActivity(column)
    }

    /**
     * 显示活动弹窗
     */
    override fun openNewsHome(context: Context?) {
        // Passes the caller's context to HuodongPopWindow, which decides whether to show the
        // popup. A null context throws NullPointerException here.
        HuodongPopWindow.showIfNeeded(context!!)
    }

    /**
     * 资讯-》打开响应展示页
     */
    override fun openColumnNews(classId: String?, title: String?, columnId: String?) {
        // Opens the response display page.
        val columnNews = Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingShowActivity").addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        // classId is skipped only when null, so an empty string is still sent. columnId and title
        // below are skipped when empty as well.
        classId?.let { columnNews.putExtra("classId", it) }
        // For example, columnId "" or null leaves the key absent, while "12" is sent.
        if (!TextUtils.isEmpty(columnId)) {
            columnNews.putExtra(
                "columnId",
                columnId
            )
        }
        if (!TextUtils.isEmpty(title)) {
            columnNews.putExtra(
                "title",
                title
            )
        }
        ComposeBaseApplication.appContext!!.startActivity(columnNews)
    }


    /***
     * 打开智能卡片全部关注页
     */
    override fun clearCache() {
        // Opens the smart-card all-focus activity with no extras.
        val context = ComposeBaseApplication.appContext!!
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.activity.SmartCardAllFocusActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Passes the caller's Compose MutableState to ZhuanTiAddOrCancelFocusUtils unchanged. Any
     * change to it is made there, not here.
     */
    override fun updateFollowState(id: String, isFocused: MutableState<Boolean>) {
        ZhuanTiAddOrCancelFocusUtils.updateFollowState(id, isFocused)
    }

    /**
     * 打开选择记者页
     */
    override fun closeNewsPage() {
        // The type extra is fixed at 2 for this entry point to the reporter selection page.
        val context = ComposeBaseApplication.appContext!!
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select.SelectReporterActivity").putExtras(bundleOf(
                "type" to 2
            )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Unlike followReporter, this runs in every app flavour. callbackInterface may be null and is
     * passed on as is.
     */
    override fun updateFocusState(id: String, isFocused: MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>?) {
        ZhuanTiAddOrCancelFocusUtils.updateFocusState(id, isFocused, callbackInterface)
    }

    /**
     * Delegates adding a focus to the helper and passes the caller's state object along.
     */
    override fun addFocus(id: String, isFocused: MutableState<Boolean>) {
        ZhuanTiAddOrCancelFocusUtils.addFocus(id, isFocused)
    }

    /**
     * Delegates cancelling a focus, with the same arguments as addFocus.
     */
    override fun cancelFocus(id: String, isFocused: MutableState<Boolean>) {
        ZhuanTiAddOrCancelFocusUtils.cancelFocus(id, isFocused)
    }

    /**
     * 按关键词打开24小时热点列表
     */
    override fun searchNews(keyword: String) {
        // Opens the 24-hour hot list, not the BenShiPin one used by openMyCollection, and sends
        // the keyword as the "keyword" extra.
        val intent =
            Intent().setClassName(ComposeBaseApplication.appContext, "cn.com.elrotor.mobile.xhnnews.Hot24News.Hot24NewsListActivity")
        intent.putExtra("keyword", keyword).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        ComposeBaseApplication.appContext?.startActivity(intent)
    }

}
