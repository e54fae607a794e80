/*
 * Declares the news module's contract for other modules: navigation calls that open detail,
 * column, topic, reporter, comment and search pages; accessors that return Fragments for a host to
 * embed; and network actions such as praise, collect, follow and vote. Network results go to a
 * caller-supplied MvvmNetworkObserver or RxJava Observer. Follow and focus calls instead take a
 * Compose MutableState<Boolean> that the caller owns and observes. Many parameters default to
 * empty strings, zero, null or false, so callers can pass just an id.
 */
package cn.com.elrotor.mobile.common.services.xhnnews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.NewsType
import io.reactivex.Observer

interface INewsService {
    /**
     * Only newsID lacks a default; every other argument defaults to an empty string, zero, null or
     * false, and both trailing Boolean flags default to false.
     */
    fun startNewsDetailActivity(
        newsID: String?,
        classid: String? = "",
        channleId: String? = "",
        title: String? = "",
        zt: Int? = 0,
        pageIndex: Int? = 0,
        newsType: NewsType? = null,
        videoType: Int? = 0,
        videoUrl: String = "",
        mFrom: String? = "",
        openCommentDialog: Boolean = false,
        scrollToComment: Boolean = false
    )

    // 查找
    fun searchNews(keyword: String)

    /**
     * Every argument has a default, so a bare call compiles; from defaults to null rather than
     * zero.
     */
    fun startColumnListActivity(
        isSecondColumn: Boolean? = false,
        parentName: String? = "",
        parentId: String? = "",
        topPic: String? = "",
        type: String? = "",
        lbo: String? = "",
        childName: String? = "",
        from: Int? = null
    )

    // 从推送中打开新闻；推荐视频也由此打开
    fun openNewsFromPush(title: String?, classId: String?, newsId: String?, from: String?)

    // 跳转新闻首页的某一栏title（头条、新闻、省内、视频等等）
    fun openNewsTab(title: String)

    // 跳转到频道列表
    fun openColumnTabs(classid: String?, title: String?, distributeEvenly: Boolean, indicatorWidth: String?)
    // 跳转到新闻频道列表
    fun openTypedList(title: String?, type: String?)

    // 跳转到话题列表
    fun openClassList(classid: String?, title: String?)

    /**
     * 跳转专题
     * @param id            专题id
     * @param title         专题标题
     * @param pic           专题封面
     * @param publishTime   专题发布时间
     * @param classCn       专题所属栏目
     * @param from          页面来源
     * @param zt            专题虚拟阅读数
     * @param url           外链
     */
    fun openZhuanti(
        id: String?,
        title: String?,
        pic: String? = "",
        publishTime: Long? = 0L,
        classCn: String? = "",
        from: String? = "",
        zt: Int? = 0,
        url: String? = ""
    )

    // 打开栏目页；政务公开栏目也由此打开
    fun openColumnNews(classId: String?, title: String?, columnId: String?)

    /**
     * Returns a non-null Fragment for the caller to host; getNewsFragment and getReporterFragment
     * keep the same non-null contract.
     */
    fun getHomeFragment(): Fragment

    fun openSpecialColumn(type: String)

    fun handleType(type: String?)

    // 打开 AI 对话（智能体）页面：智能体可用时，未登录先去登录
    fun reloadNews()

    // 跳转新闻首页
    fun openNewsHome(context: Context?)

    fun getNewsFragment(): Fragment


    fun getReporterFragment():Fragment

    /**
     * Unlike the other Fragment accessors, this one may return null, so callers must check before
     * adding it to a container.
     */
    fun getFragment(): Fragment?

    fun startReporterSubmitPage(newsId: String="",reporterId:String="")

    /**
     * Takes the caller's MutableState so the follow flag can be written back, while the server
     * response goes to callbackInterface.
     */
    fun followReporter(id: String,isFocused:MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>)

    /**
     * praiseNews, addCollect, cancelCollect and checkCollected share one shape: nullable id, url
     * and title plus an observer that receives the VocBaseResponse.
     */
    fun praiseNews(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    )

    fun addCollect(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    )

    fun cancelCollect(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    )

    /** 查询是否已收藏（登录用户，服务端） */
    fun checkCollected(
        id: String?,
        url: String?,
        title: String?,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    )

    fun openMyCollection()

    /**
     * Uses an RxJava Observer rather than MvvmNetworkObserver, as submitVote does, so the caller
     * handles onSubscribe, onNext, onError and onComplete itself.
     */
    fun fetchReporterInfo(id: String?, observer: Observer<VocBaseResponse>)

    /**
     * Reports only through isFocused, with no observer parameter.
     */
    fun updateFollowState(id: String, isFocused: MutableState<Boolean>)

    // 跳转评论列表
    fun openCommentList(id: String)

    // 跳转到新闻详情的评论列表
    fun openCommentPage(id: String?)

    // 进入频道管理
    fun openNewsSetting()

    // 跳转首页中对应fragment；政务专题（响应栏目）也由此打开
    fun openNewsWithSource(newsId: String, sourceFrom:String)

    fun openReporterHome(reporter_id: String)
    /**
     * callbackInterface defaults to null, so callers that only need isFocused written can omit it.
     */
    fun updateFocusState(id :String,isFocused: MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>? = null)

    // 关注、取消关注专题，结果写入 isFocused
    fun addFocus(id: String, isFocused: MutableState<Boolean>)

    /**
     * Counterpart of addFocus; both report only through isFocused and take no observer.
     */
    fun cancelFocus(id: String, isFocused: MutableState<Boolean>)

    // 提交投票
    fun submitVote(id: String?, itemIds: String?, observer: Observer<VocBaseResponse>)

    // 打开搜索页面
    fun openSearch()

    // 按链接打开新闻详情，showComment 为 true 时滚动到评论
    fun openNewsDetail(url: String, showComment: Boolean = false)


    // 刷新频道数据
    fun refreshColumns()

    fun openNewsWebPage(context: Context?, title: String?)

    /**
     * All three options have defaults, so a bare call uses pageIndex 0, play 0 and showDatePiker
     * false.
     */
    fun startAIBroadcastActivity(
        pageIndex: Int = 0,
        play: Int = 0,
        showDatePiker: Boolean = false
    )

    /**
     * Takes a non-null Bundle, so a caller holding a possibly null saved state must check it
     * before calling.
     */
    fun restoreNewsState(bundle: Bundle)

    fun clearCache()

    fun refreshHome()


    fun refreshNews()

    /**
     * The Intent is non-null here as well, so any absent intent must be filtered out by the
     * caller.
     */
    fun handleNewsIntent(intent: Intent)

    // 关闭新闻页面
    fun closeNewsPage()

    // 新闻页面滚动到指定栏目
    fun scrollToColumn(scrollToClassId: String)

}
