/*
 * Drives the news detail list. getItemViewType maps each dataList entry's class to one of four row
 * kinds, onCreateViewHolder builds a matching view, and onBindViewHolder dispatches on that view's
 * class to fill it. Header rows use NewsDetailInfoView, the article body is a WebView, vote,
 * banner and editor cards are ComposeViews, and everything else becomes a vertical row of
 * TextViews with an optional click. WebViews created here are kept so the host can forward
 * onPause, onResume and onDestroy to them.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentViewModel
import cn.com.elrotor.mobile.common.commonview.comment.prompt.NoCommentViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.rxbusevent.JumpNewsChannelEvent
import cn.com.elrotor.mobile.common.rxbusevent.NewsDetailWebLoadFinish
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.xhnnews.detail.morelableview.MoreLabelViewModel
import cn.com.elrotor.mobile.xhnnews.detail.newsinfo.NewsDetailInfoView
import cn.com.elrotor.mobile.xhnnews.detail.newsinfo.NewsDetailInfoViewModel
import cn.com.elrotor.mobile.xhnnews.detail.reporter.NewsDetailReporterViewModel
import cn.com.elrotor.mobile.xhnnews.detail.share.NewsDetailShareViewModel
import cn.com.elrotor.mobile.xhnnews.detail.webview.NewsDetailWebViewModel
import cn.com.elrotor.mobile.xhnnews.detail.zhuanticard.ZhuantiCardNewsViewModel
import cn.com.elrotor.mobile.xhnnews.detail.zhuanticard.ZhuantiCardTitleViewModel
import com.evnedor.wxhn.newslist.home.views.banner.BannerComposable
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.maineditorrecommend.MainEditorRecommendComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteComposable
import com.evnedor.wxhn.newslist.home.views.vote.VoteComposableModel

/**
 * 新闻详情页的列表：头部、正文网页、专题、分享、记者、广告、编辑推荐、相关新闻、“查看更多”、评论
 */
class NewsDetailAdapter : RecyclerView.Adapter<NewsDetailAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Entries may be null; a null falls to the text row type and binds to an empty row.
     */
    val dataList = ArrayList<BaseViewModel?>()

    /** 1 为可以评论 */
    var isReply = 0

    /**
     * Every WebView this adapter creates, so lifecycle calls reach all of them; onDestroy destroys
     * them and drops them from the list.
     */
    private val webViews = ArrayList<WebView>()

    override fun getItemCount(): Int = dataList.size

    /**
     * Example: a BannerViewModel yields TYPE_COMPOSE, while a CommentViewModel, a null, or any
     * unlisted class yields TYPE_TEXT.
     */
    override fun getItemViewType(position: Int): Int = when (dataList[position]) {
        is NewsDetailInfoViewModel -> TYPE_INFO
        is NewsDetailWebViewModel -> TYPE_WEB
        is VoteComposableModel, is BannerViewModel, is EditorViewModel -> TYPE_COMPOSE
        else -> TYPE_TEXT
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_INFO -> NewsDetailInfoView(context)
            TYPE_WEB -> WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    // Runs on every finished page load of this WebView and posts the event on the
                    // default RxBus.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        RxBus.getDefault().post(NewsDetailWebLoadFinish())
                    }
                }
                webViews.add(this)
            }
            TYPE_COMPOSE -> androidx.compose.ui.platform.ComposeView(context)
            else -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowHolder(view)
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = dataList[position]
        val view = holder.itemView
        // The view's class was fixed by viewType in onCreateViewHolder, so each branch's cast of
        // item matches as long as getItemViewType and these branches agree.
        when (view) {
            is NewsDetailInfoView -> view.setData(item as NewsDetailInfoViewModel)
            is WebView -> (item as NewsDetailWebViewModel).newsDetail?.Url?.let { if (view.url != it) view.loadUrl(it) }
            // 投票新闻的投票卡片、广告、编辑推荐：与列表相同的卡片
            is androidx.compose.ui.platform.ComposeView -> view.setContent {
                // setContent runs on every bind and replaces the previous composition; an item of
                // none of the three types leaves the card empty.
                when (item) {
                    is VoteComposableModel -> VoteComposable(item)
                    is BannerViewModel -> BannerComposable(item)
                    is EditorViewModel -> MainEditorRecommendComposable(item)
                }
            }
            is LinearLayout -> bindTextRow(view, item)
        }
    }

    /** 文字行：每种数据一到两行文字，点击时跳转 */
    private fun bindTextRow(row: LinearLayout, item: BaseViewModel?) {
        // RecyclerView reuses rows, so the previous item's TextViews and click listener are
        // removed first. Otherwise stale text or a stale jump would remain.
        row.removeAllViews()
        row.setOnClickListener(null)
        val context = row.context
        // Adds one TextView per call, in call order. The 0xFF… colour literals below are Long in
        // Kotlin, so toInt keeps their 32 bits as the colour Int.
        fun text(value: String?, sizeSp: Float, color: Int, bold: Boolean = false) = row.addView(TextView(context).apply {
            text = value
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            if (bold) typeface = Typeface.DEFAULT_BOLD
            // Worked example: at density 2.0 the padding is 24 px, giving left 32 (24 + 24/3), top
            // and bottom 12, and right 24.
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(padding + padding / 3, padding / 2, padding, padding / 2)
        })
        // An item of no listed type, including null, leaves the row empty and not clickable.
        when (item) {
            is TitleLabelViewModel -> text(item.title, 17f, 0xFF222222.toInt(), true)
            is NewsNormalViewModel -> {
                text(item.title, 16f, 0xFF333333.toInt())
                row.setOnClickListener { IntentUtil.open(context, item.router) }
            }
            is MoreLabelViewModel -> {
                text("查看更多", 14f, 0xFF3D7BF7.toInt())
                // Posts the channel id, or an empty string when the detail or its channel id is
                // null. It then finishes the host only when context is an Activity.
                row.setOnClickListener {
                    // 回到首页并打开新闻所在的频道
                    RxBus.getDefault().post(JumpNewsChannelEvent(item.newsDetail?.channelId ?: ""))
                    (context as? Activity)?.finish()
                }
            }
            is NewsDetailShareViewModel -> {
                text("分享给朋友", 14f, 0xFF666666.toInt())
                row.setOnClickListener {
                    // Passes the share model's url, title, description, image and ids together
                    // with fixed flags; the last lambda always returns a new MutableLiveData
                    // holding false.
                    SPIInstance.shareService.showKotlin(context, item.url, item.title, item.desc, item.img,
                        null, true, false, false, true, false, 0, item.ID, item.ClassID, null) { androidx.lifecycle.MutableLiveData(false) }
                }
            }
            is ZhuantiCardTitleViewModel -> text(item.topic.title, 17f, 0xFF222222.toInt(), true)
            is ZhuantiCardNewsViewModel -> {
                text(item.news.title, 16f, 0xFF333333.toInt())
                row.setOnClickListener { IntentUtil.open(context, item.news.let { news -> item.router.apply { newsId = news.id; title = news.title; url = news.url } }) }
            }
            is NewsDetailReporterViewModel -> text("记者：" + (item.reporter.data?.name ?: ""), 14f, 0xFF666666.toInt())
            is CommentViewModel -> {
                text(item.comment.username, 13f, 0xFF3D7BF7.toInt())
                text(item.comment.content, 15f, 0xFF333333.toInt())
                text(DateUtil.formatTime(item.comment.time * 1000), 12f, 0xFF999999.toInt())
            }
            is NoCommentViewModel -> {
                // isReply 1 selects the invitation text, and 0 or any other value shows the plain
                // message; the click still calls item.onClick either way.
                text(if (isReply == 1) "暂无评论，快来抢沙发" else "暂无评论", 14f, 0xFF999999.toInt())
                row.setOnClickListener { item.onClick() }
            }
        }
    }

    fun onPause() {
        webViews.forEach { it.onPause() }
    }

    fun onResume() {
        webViews.forEach { it.onResume() }
    }

    fun onDestroy() {
        // Destroyed WebViews are cleared from the list so later onPause or onResume calls don't
        // reach them.
        webViews.forEach { it.destroy() }
        webViews.clear()
    }

    companion object {
        /**
         * These values only need to differ from each other; RecyclerView keys its recycled views
         * by them.
         */
        private const val TYPE_INFO = 0
        private const val TYPE_WEB = 1
        private const val TYPE_TEXT = 2
        private const val TYPE_COMPOSE = 3
    }
}
