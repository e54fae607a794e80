package cn.com.elrotor.mobile.videoplayer.view

import android.content.Context
import android.util.AttributeSet

/**
 * 播放出错界面（重试）
 */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    xyz.doikki.videocontroller.component.ErrorView(context, attrs)
