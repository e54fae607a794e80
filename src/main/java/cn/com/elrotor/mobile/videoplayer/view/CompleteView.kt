package cn.com.elrotor.mobile.videoplayer.view

import android.content.Context
import android.util.AttributeSet

/**
 * 播放完成界面（重新播放）
 */
class CompleteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    xyz.doikki.videocontroller.component.CompleteView(context, attrs)
