/*
 * Sets its size as layout params at construction, so a container that adds it without params gets
 * exactly width by height pixels.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.composables

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

/** 固定宽高（px）的图片 View */
class NetworkImageView(context: Context, width: Int, height: Int) : AppCompatImageView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(width, height)
    }
}
