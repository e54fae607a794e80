/*
 * Video controller with no layout of its own (a layout id of 0), leaving on-screen controls to
 * components added to it.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.controller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * 竖屏翻页视频的控制器：自己没有布局，播放状态和进度交给各页的详情 View（addControlComponent 加入的控件）
 */
class TikTokController(context: Context) : BaseVideoController(context) {

    override fun getLayoutId(): Int = 0
}
