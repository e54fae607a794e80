/*
 * A FrameLayout that stacks an image, a video container and a bottom-start tag label, in that
 * drawing order. setData shows only the first ad in the model's list: it loads the image, or the
 * video cover when a video URL exists, with Glide, starts the banner player in the container above
 * it, and sets the click to open the ad link. Each call then flags that ad as shown and writes it
 * back through the database DAO, which is how later launches move on to the next ad.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.ad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.db.NewsDBHelper
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.bumptech.glide.Glide
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2

/**
 * 开屏广告：展示待展示列表中的第一条（图片，或带封面的视频），角标文字为空时不显示；
 * 点击打开广告链接。展示后记为已展示，下次启动展示下一条。
 */
class AdBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Centre-crop fills the banner whatever the image's ratio.
     */
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val videoContainer = FrameLayout(context)
    /**
     * The tag padding is in raw pixels, not dp.
     */
    private val tagView = TextView(context).apply {
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0x66000000)
        setPadding(12, 4, 12, 4)
    }

    /**
     * The order of addView sets the z-order: the video is drawn over the image, and the tag over
     * both.
     */
    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(tagView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
    }

    fun setData(model: AdBannerViewModel) {
        // An empty list leaves the view unchanged and marks nothing as shown.
        val ad = model.adList.firstOrNull() ?: return
        // With a video URL, the cover goes into the image view beneath the video container.
        val image = if (TextUtils.isEmpty(ad.videoUrl)) ad.ImageUrl else ad.videoCover
        Glide.with(context).load(image).into(imageView)
        if (!TextUtils.isEmpty(ad.videoUrl)) {
            // 视频盖在封面上播放
            BannerVideoPlayerV2.getInstance().play(videoContainer, ad.videoUrl, ad.muted)
        }
        tagView.text = ad.tag
        // A null or empty tag hides the label entirely.
        tagView.visibility = if (TextUtils.isEmpty(ad.tag)) View.GONE else View.VISIBLE
        // Each call replaces the click listener; an empty url makes the click do nothing.
        setOnClickListener {
            if (!TextUtils.isEmpty(ad.url)) {
                SPIInstance.umengService.openWebPage(context, ad.url, null)
            }
        }
        // The ad is marked as soon as its data is bound, before any view or click.
        markShown(ad)
    }

    private fun markShown(ad: Welcome_ad) {
        ad.hasShow = true
        // The DAO is looked up on each call, and update persists the hasShow flag.
        NewsDBHelper.getInstance(ComposeBaseApplication.context).getRuntimeDao<Welcome_ad, Int>(Welcome_ad::class.java).update(ad)
    }
}
