/*
 * Binds each NewsMenu entry to a cell of a horizontal menu row. Binding loads the entry's picture
 * with the injected Glide RequestManager, sets its title and sizes the cell from the screen width.
 * A tap logs an analytics event for three specific column IDs and then launches the entry's
 * router. convert runs once per bound cell, and the click handler reads the item back from mData
 * by position instead of keeping the item bound earlier.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import cn.com.elrotor.mobile.common.db.tables.NewsMenu
import cn.com.elrotor.mobile.common.router.IntentUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evnedor.wxhn.newslist.R

import java.util.HashMap

class FunctionMenuAdapter(private val glide: RequestManager, layoutResId: Int, data: List<NewsMenu>) : BaseQuickAdapter<NewsMenu, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewsMenu) {
        glide.load(item.pic).into(helper.getView<ImageView>(R.id.item_sideslip_img))
        // The width depends on the size of the whole list, so every cell in the row gets the same
        // width.
        setItemWidth(helper, mData.size)
        helper.setText(com.evnedor.wxhn.newslist.R.id.item_sideslip_tv, item.Title)
        helper.itemView.setOnClickListener { view ->
            run {
                onMenuItemClick(helper, view)
            }
        }
    }

    private fun onMenuItemClick(helper: BaseViewHolder, view: View) {
        // The item is looked up by layoutPosition when the click happens, so a holder that was
        // rebound to another entry launches the entry it currently shows.
        val item = mData[helper.layoutPosition]
        val params = HashMap<String, String>()
        params["title"] = item.Title
        when (item.ColumnID) {
            "3527" -> {
                Monitor.getInstance().onEvent("xiangshiting_function", params)
            }
            "3634" -> {
                Monitor.getInstance().onEvent("hezhangzhi_function", params)
            }
            "3015" -> {
                Monitor.getInstance().onEvent("xiangfan_function", params)
            }
        }
        IntentUtil.launch(mContext, item.getRouter())
    }

    private fun setItemWidth(helper: BaseViewHolder, size: Int) {
        val layoutParams = helper.convertView.layoutParams
        //获取分辨率
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        // Up to four cells split the screen width evenly, and with more cells the row scrolls. On
        // a 1080 px screen, 3 items give 360 px each and 6 items give 270 px each.
        if (size < 4) {
            layoutParams.width = widthPixels / size
        } else {
            layoutParams.width = widthPixels / 4
        }
        // Setting the params again makes the view request a layout with the new width.
        helper.convertView.layoutParams = layoutParams
    }
}
