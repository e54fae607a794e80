/*
 * Holds the detail header state. The media account is derived once from the news bean, and topic
 * and theme are set later by callers. A locally toggled follow flag is mirrored into a view's
 * selected state, and the streamed AI summary text is kept together with its expanded flag.
 */
package cn.com.elrotor.mobile.xhnnews.detail.newsinfo

import android.view.View
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_detail

/**
 * 新闻详情头部（标题、频道、时间、阅读数、话题、编辑、新湖南号、AI 摘要）的数据
 */
class NewsDetailInfoViewModel(val newsDetailBean: News_detail?) : BaseViewModel() {

    class Media(val id: String?, val name: String?, val logo: String?, val type: String?)

    class Topic(val id: String, val name: String)

    class Theme(val url: String?)

    /** 新湖南号（详情中没有号的信息时为空） */
    var media: Media? = newsDetailBean?.takeIf { it.is_media == 1 }?.let { Media(it.media_id, it.media_name, it.media_logo, it.media_type) }

    /** 所属专题（详情中没有专题信息时为空） */
    var topic: Topic? = null

    var theme: Theme? = null

    /** 是否已关注新湖南号 */
    private var isFollowed = false

    /** AI 摘要是否展开 */
    var isAiSummaryExpanded = false

    /** 已收到的 AI 摘要 */
    var aiSummary = ""
        private set

    /**
     * Replaces the stored text and does not append to it.
     */
    fun updateAiSummary(summary: String) {
        aiSummary = summary
    }

    /**
     * Pushes the current local follow flag into the view, so a rebound view shows the right state.
     */
    fun initFollowState(view: View) {
        view.isSelected = isFollowed
    }

    fun onFollowClick(view: View) {
        // Without a media account a click changes nothing. Otherwise the flag flips and the view's
        // selected state follows, with no network call made here.
        if (media == null) return
        isFollowed = !isFollowed
        view.isSelected = isFollowed
    }
}
