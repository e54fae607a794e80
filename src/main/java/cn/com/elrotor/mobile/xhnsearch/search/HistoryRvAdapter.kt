/*
 * Binds each search-history string to the history_text view of the item layout it is given, one
 * tag per list entry.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import cn.com.elrotor.mobile.xhnsearch.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 搜索历史标签
 */
class HistoryRvAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.history_text, item)
    }
}
