package cn.com.elrotor.mobile.videoplayer.view

import android.content.Context
import android.util.AttributeSet

/**
 * 全屏时的标题栏
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    xyz.doikki.videocontroller.component.TitleView(context, attrs)
