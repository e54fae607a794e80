/*
 * Binds a list of GIF emoji entries to item_gif_emoji_layout rows, one row per entry.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.adapter

import android.widget.ImageView

import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import cn.com.elrotor.mobile.common.utils.CommonTools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GifEmojiAdapter(data: List<EmojiConfigBean.EmojiDataBean>) :
    BaseQuickAdapter<EmojiConfigBean.EmojiDataBean, BaseViewHolder>(R.layout.item_gif_emoji_layout, data) {
    override fun convert(helper: BaseViewHolder, item: EmojiConfigBean.EmojiDataBean) {
        // Each row loads the entry's small_pic image into iv_cover and shows its text in tv_title.
        // Rows are recycled, so both are set on every bind.
        CommonTools.loadImage(mContext, item.small_pic, helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.text)
    }
}
