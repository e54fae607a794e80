/*
 * Binds PoiInfo items to rows and marks one row with a check view. The selection is a list
 * position kept in the adapter, not tied to the item itself.
 */
package cn.com.elrotor.mobile.baidumap

import android.view.View
import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 地点列表（附近地点、搜索结果）：名称、地址，选中的一项带勾
 */
class LocationRvAdapter(layoutResId: Int, data: List<PoiInfo>?) :
        BaseQuickAdapter<PoiInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means nothing is selected, so getSelectedLocation returns null until setSelected is
     * called.
     */
    private var selected = -1

    fun setSelected(position: Int) {
        selected = position
        // Every row is redrawn because both the old and the new checked rows change.
        notifyDataSetChanged()
    }

    /** 选中的地点；列表为空时为 null */
    fun getSelectedLocation(): PoiInfo? = data.getOrNull(selected)

    override fun convert(helper: BaseViewHolder, item: PoiInfo) {
        helper.setText(R.id.tv_location_name, item.name)
        helper.setText(R.id.tv_location_address, item.address)
        helper.getView<View>(R.id.tv_location_selected).visibility =
                if (helper.layoutPosition == selected) View.VISIBLE else View.INVISIBLE
    }
}
