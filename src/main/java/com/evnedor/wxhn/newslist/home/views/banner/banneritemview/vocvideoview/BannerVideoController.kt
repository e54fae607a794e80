/*
 * Video controller for banner video that overrides only the layout id, returning 0, and keeps
 * every other behavior from BaseVideoController.
 */
package com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * 轮播图内嵌视频的控制器：没有自己的控制界面，只承载 addControlComponent 加入的组件
 */
class BannerVideoController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = 0
}
