/*
 * Bottom popup that lists a witness video's comments, or with isReplyList the replies under one
 * comment. It pages through WitnessApi.getCommentList, starting at page 1 and asking for the next
 * page whenever the list can no longer scroll down. Replying and writing both open
 * WitnessCommentEditView, and a successful post sends WitnessAddCommentEvent on RxBus and reloads
 * from page 1. Tapping "view replies" opens another popup of the same kind for that comment.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.WitnessAddCommentEvent
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.witness.api.WitnessApi
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessComment
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessCommentListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 目击者视频的评论列表弹窗（commentId 不为空时为这条评论的回复列表）：分页加载，回复、查看回复、写评论
 */
@SuppressLint("ViewConstructor")
class WitnessCommentListPopupView(
    context: Context,
    private val witnessId: String,
    private val commentId: String? = null,
    private val isReplyList: Boolean = false
) : BottomPopupView(context) {

    /**
     * Shared with the adapter, which reads this same list, so changes show after
     * notifyDataSetChanged.
     */
    private val comments = ArrayList<WitnessComment>()
    /**
     * Zero means no page has loaded yet; it is set only after a load succeeds.
     */
    private var page = 0
    private var hasMore = true
    /**
     * Stops overlapping requests while one is in flight.
     */
    private var loading = false
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.tvEmpty) }

    private val adapter = object : BaseQuickAdapter<WitnessComment, BaseViewHolder>(R.layout.item_witness_comment, comments) {
        override fun convert(helper: BaseViewHolder, item: WitnessComment) {
            helper.setText(R.id.tvName, item.username).setText(R.id.tvContent, item.content).setText(R.id.tvTime, item.addtime)
            // 回复列表中的回复仍归在这条评论下，提示文字指明回复谁
            helper.getView<TextView>(R.id.tvReply).setOnClickListener {
                // In a reply list every reply is filed under the parent comment, so the tapped
                // reply's own id is not used; a null id falls back to "0", which comments on the
                // video directly.
                writeComment((if (isReplyList) commentId else item.id) ?: "0", "回复@${item.username}：")
            }
            // 回复列表中不再显示下一级
            helper.getView<TextView>(R.id.tvReplies).run {
                // Hidden in reply lists and for comments with no replies, so nesting stops at one
                // level.
                visibility = if (!isReplyList && item.reply_num > 0) View.VISIBLE else View.GONE
                text = "查看${item.reply_num}条回复"
                setOnClickListener { WitnessCommentListDialog.showReplyList(context, witnessId, item.id ?: "", true) }
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.witness_comment_list_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        // 回复列表中写的是对这条评论的回复
        findViewById<View>(R.id.tvWrite).setOnClickListener { writeComment(if (isReplyList) commentId ?: "0" else "0", "") }
        findViewById<RecyclerView>(R.id.rvComments).run {
            layoutManager = LinearLayoutManager(context)
            // Qualified because inside run, adapter refers to the RecyclerView's own property.
            adapter = this@WitnessCommentListPopupView.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fires on every scroll event at the bottom; load ignores the call while a
                    // request is running or when no more pages remain.
                    if (!recyclerView.canScrollVertically(1)) load(page + 1)
                }
            })
        }
        // Loads the first page as soon as the popup is created.
        load(1)
    }

    private fun load(nextPage: Int) {
        // Page 1 always goes through when idle, so a reload works even after the last page. Later
        // pages need hasMore, e.g. with page 2 loaded and hasMore false, load(3) returns at once.
        if (loading || (nextPage > 1 && !hasMore)) return
        loading = true
        WitnessApi.getCommentList(witnessId, if (isReplyList) commentId else null, nextPage, BaseObserver(null, object : MvvmNetworkObserver<WitnessCommentListBean>() {
            override fun onSuccess(t: WitnessCommentListBean, isFromCache: Boolean) {
                loading = false
                // Clearing only for page 1 lets a reload replace the list while later pages add to
                // it.
                if (nextPage == 1) comments.clear()
                comments.addAll(t.data.list ?: emptyList())
                // The page moves forward only on success, so a failed page is asked for again on
                // the next scroll.
                page = nextPage
                hasMore = t.data.has_more
                tvTitle.text = if (isReplyList) "${t.data.total}条回复" else "${t.data.total}条评论"
                tvEmpty.text = if (isReplyList) "暂无回复" else "暂无评论，快来抢沙发吧"
                tvEmpty.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(e: ResponseThrowable) {
                // Clears the flag so the same page can be tried again.
                loading = false
                MyToast.show(context, e.message)
            }
        }))
    }

    /** 打开输入框，提交后发表（replyId 为回复的评论，"0" 为直接评论视频），成功后从第一页重新加载 */
    private fun writeComment(replyId: String, hint: String) {
        val editView = WitnessCommentEditView(context, object : ICommentCallback {
            override fun onComment(content: String) {
                WitnessApi.addComment(witnessId, content, replyId, BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse>() {
                    override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                        // The server message is shown even when the post was refused.
                        MyToast.show(context, t.message)
                        if (t.stateCode != 1) return
                        // Only a stateCode of 1 notifies other screens and reloads from page 1 so
                        // the new comment appears.
                        RxBus.getDefault().post(WitnessAddCommentEvent(witnessId))
                        load(1)
                    }

                    override fun onFailure(e: ResponseThrowable) {
                        MyToast.show(context, e.message)
                    }
                }))
            }
        }, hint)
        XPopup.Builder(context).asCustom(editView).show()
    }
}
