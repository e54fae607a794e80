/*
 * ViewPager adapter for the witness pages. Each page inflates its layout, binds one Witness and
 * keeps its views in a ViewHolder stored as the view tag. It also queues the video in
 * PreloadManager under the page position. destroyItem undoes this: it releases the page's player,
 * removes the view and drops the preload task. The comment count opens WitnessCommentListDialog,
 * which hides the text overlay while it is showing.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.videoplayer.XhnVideoView
import cn.com.elrotor.mobile.videoplayer.util.cache.PreloadManager
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog.WitnessCommentListDialog
import com.bumptech.glide.Glide

/**
 * 目击者详情的竖向翻页：每页一个视频（封面、标题、作者、点赞数、评论数，点评论数打开评论列表）
 */
class Tiktok2Adapter(private val witnesses: List<Witness>, private val isPersonal: Boolean) : PagerAdapter() {

    class ViewHolder(view: View) {
        val videoView: XhnVideoView = view.findViewById(R.id.video_view)
        val thumb: ImageView = view.findViewById(R.id.thumb)
        val title: TextView = view.findViewById(R.id.tv_title)
        val name: TextView = view.findViewById(R.id.tv_name)
        val upvote: TextView = view.findViewById(R.id.tv_upvote)
        val comment: TextView = view.findViewById(R.id.tv_comment)
        val info: View = view.findViewById(R.id.ll_info)
        var position = 0

        init {
            // Stored so that destroyItem, and any code holding only the page view, can get back to
            // the holder.
            view.tag = this
        }
    }

    override fun getCount(): Int = witnesses.size

    /**
     * instantiateItem returns the page view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    // 数据变化后所有页重新创建，页序号与列表一致
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_witness_tik_tok, container, false)
        val holder = ViewHolder(view)
        val witness = witnesses[position]
        // The position lets the holder be matched to its place in the list later.
        holder.position = position
        holder.title.text = witness.title
        // 个人主页进入时不重复显示作者
        holder.name.text = if (isPersonal) "" else "@" + (witness.username ?: "")
        holder.upvote.text = witness.upvote ?: "0"
        holder.comment.text = witness.comment ?: "0"
        // 评论列表显示时收起视频的文字
        holder.comment.setOnClickListener {
            WitnessCommentListDialog.show(container.context, witness.id ?: "", object : CommentShowCallBack() {
                override fun show() {
                    holder.info.visibility = View.INVISIBLE
                }

                override fun dismiss() {
                    holder.info.visibility = View.VISIBLE
                    // Re-reads witness.comment on close, so the label shows whatever that field
                    // holds when the dialog is dismissed.
                    holder.comment.text = witness.comment ?: "0"
                }
            })
        }
        Glide.with(container.context).load(witness.picture).into(holder.thumb)
        // Keyed by position, so nearby pages can be preloaded ahead of playback.
        PreloadManager.getInstance(container.context).addPreloadTask(witness.video, position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        (view.tag as ViewHolder).videoView.release()
        container.removeView(view)
        // Guards against the list having shrunk since the page was made; without it the index
        // lookup could go out of range.
        if (position < witnesses.size) PreloadManager.getInstance(container.context).removePreloadTask(witnesses[position].video)
    }
}
