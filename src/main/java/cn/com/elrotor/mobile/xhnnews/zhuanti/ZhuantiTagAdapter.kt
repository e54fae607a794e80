/*
 * Grid adapter that only puts each tag name into its text view. Any tap handling comes from the
 * item click listener the owner sets.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import cn.com.elrotor.mobile.xhnnews.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 专题头部按网格排列的子栏目名，点击滚动到该栏目
 */
class ZhuantiTagAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_zhuanti_tag, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_tag, item)
    }
}
