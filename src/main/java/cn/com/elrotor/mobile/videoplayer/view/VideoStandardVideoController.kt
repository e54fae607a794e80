package cn.com.elrotor.mobile.videoplayer.view

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videocontroller.StandardVideoController

/**
 * 播放器控制器，各控制界面通过 addControlComponent 加入
 */
class VideoStandardVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardVideoController(context, attrs)
