/*
 * Hosts the banner video. The view inflates video_android_view, keeps its player_container, and
 * playVideo hands that container and the ad's miniUrl to the shared BannerVideoPlayerV2.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.com.elrotor.mobile.common.db.tables.News_ad
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2

/**
 * There is no XML-inflation constructor, so this view is created only from code, as in
 * BannerItemComposable's factory.
 */
@SuppressLint("ViewConstructor")
class BannerVideoAndroidView(context: Context, var viewModel: News_ad?) :
    FrameLayout(context) {

    private val playerContainer: FrameLayout

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.video_android_view, this, false)

        playerContainer = view!!.findViewById<View>(R.id.player_container) as FrameLayout
        addView(view)
    }

    /**
     * 播放视频
     */
    fun playVideo() {
        // Does nothing when viewModel is null or when miniUrl is null or empty.
        viewModel?.let { viewModel ->
            viewModel.miniUrl?.let { url ->
                if (url.isNotEmpty()) {
                    BannerVideoPlayerV2.getInstance().play(
                        playerContainer,
                        url.toString(),
                        true
                    )
                }
            }
        }
    }

}
