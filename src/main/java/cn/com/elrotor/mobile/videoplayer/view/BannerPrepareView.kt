package cn.com.elrotor.mobile.videoplayer.view

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videocontroller.component.PrepareView

/**
 * 轮播图视频准备界面：播放开始前显示封面和加载状态
 */
class BannerPrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PrepareView(context, attrs)
