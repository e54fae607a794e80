/*
 * Builds the pages of the emoji panel from EmojiConfigInstance's config. When has_emoji is 1, the
 * first page is a seven-column grid of the library's emoji; after it comes one four-column grid
 * per animoji group. Clicks go to emojiCallBack or gifClickCallBack. Each page is a plain inflated
 * view that also serves as its own key.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.views.EmojiCallBack
import cn.com.elrotor.mobile.common.views.GifClickCallBack
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiAdapter
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtilsV2

/**
 * 表情面板的页：has_emoji 为 1 时第一页为普通表情，之后每组 gif 表情一页（与 setupEmojiTabs 的 tab 顺序一致）
 */
class EmojiPagerAdapter(
    private val context: Context,
    private val gifClickCallBack: GifClickCallBack,
    private val emojiCallBack: EmojiCallBack
) : PagerAdapter() {
    /**
     * The config is read once, when the adapter is created; a later change needs a new adapter.
     */
    private val data = EmojiConfigInstance.config?.getData()
    /**
     * A missing config or missing data leaves no emoji page and no gif groups, so the count is 0.
     */
    private val hasEmoji = data?.has_emoji == 1
    private val animoji = data?.animoji ?: emptyList()

    /**
     * For example, has_emoji 1 and three groups give four pages.
     */
    override fun getCount(): Int = (if (hasEmoji) 1 else 0) + animoji.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.pager_emoji_layout, container, false)
        val recyclerView = page.findViewById<RecyclerView>(R.id.recyclerView)
        if (hasEmoji && position == 0) {
            recyclerView.layoutManager = GridLayoutManager(context, 7)
            val adapter = EmojiAdapter(EmojiConversionUtilsV2.EMOJI_LIST)
            adapter.setOnItemClickListener { _, _, index -> emojiCallBack.onEmojiClick(adapter.data[index]) }
            recyclerView.adapter = adapter
        } else {
            // The emoji page shifts the gif groups by one, so page 2 shows group 1; a group with a
            // null list shows an empty page.
            val list = animoji[position - if (hasEmoji) 1 else 0].list ?: emptyList()
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            val adapter = GifEmojiAdapter(list)
            // Missing pic or gif addresses are sent as empty strings.
            adapter.setOnItemClickListener { _, _, index -> gifClickCallBack.onGifClick(list[index].pic ?: "", list[index].gif ?: "") }
            recyclerView.adapter = adapter
        }
        // The page must be added here and returned as the key, since isViewFromObject compares
        // identity.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
