/*
 * Wraps a ViewFlipper whose pages are inflated from banners, each with an image, a title and a tap
 * that opens the banner's url. setData stops flipping and rebuilds the pages, so start must be
 * called again after each setData.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_banner
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.xhnnews.R

/**
 * 专题头部的轮播图：每张图带标题，自动轮播，点击打开图片的链接
 */
class ZhuantiBannerView(private val context: Context, private var bannerList: ArrayList<Zhuanti_banner>) {

    val view: ViewFlipper = ViewFlipper(context).apply {
        // Pages change every 4000 ms. Auto start is off, so flipping begins only through start.
        flipInterval = 4000
        isAutoStart = false
    }

    fun setData(list: ArrayList<Zhuanti_banner>) {
        bannerList = list
        view.stopFlipping()
        // Old pages are removed first, so repeated setData calls do not pile up pages.
        view.removeAllViews()
        for (banner in list) {
            val item = View.inflate(context, R.layout.item_zhuanti_banner, null)
            CommonTools.loadImage(context, banner.pic, item.findViewById<ImageView>(R.id.iv_banner))
            item.findViewById<TextView>(R.id.tv_banner_title).text = banner.title ?: ""
            item.setOnClickListener { SPIInstance.umengService.openWebPage(context, banner.url, banner.title) }
            view.addView(item)
        }
    }

    /** 多于一张时开始轮播 */
    fun start() {
        // A single banner or none stays still. The check reads bannerList, which setData replaces.
        if (bannerList.size > 1) {
            view.startFlipping()
        }
    }
}
