/*
 * Binds today's news rows and marks the row whose id equals the stored playId in red with a
 * playing icon. Callers set the id with updatePlayId and then call refreshPlayState to redraw.
 */
package cn.com.elrotor.mobile.wxhn.speech.audio

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.mobile.wxhn.speech.audio.bean.TodayNews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evnedor.wxhn.activity.R

/**
 * 听今日新闻的列表：正在朗读的一条标红、显示播放中图标
 */
class AudioRvAdapter(layoutResId: Int, data: ArrayList<TodayNews>) : BaseQuickAdapter<TodayNews, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts empty, so no row is marked unless an item's id is empty.
     */
    private var playId = ""

    fun currentPlayId(): String = playId

    fun updatePlayId(id: String) {
        playId = id
    }

    /**
     * Rebinds every row, because both the previously playing row and the new one must change.
     */
    fun refreshPlayState() {
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TodayNews) {
        val playing = item.id == playId
        helper.setText(R.id.audio_item_title, item.title ?: "")
        helper.getView<TextView>(R.id.audio_item_title).setTextColor(if (playing) Color.parseColor("#E72218") else Color.parseColor("#2E2E2E"))
        helper.getView<ImageView>(R.id.audio_item_state).setImageResource(if (playing) R.drawable.ic_audio_item_playing else R.drawable.ic_ai_broadcast_play)
    }
}
