/*
 * Shows a given drawable in a centered popup, with the image sized by calculateImageSize from the
 * drawable's intrinsic dimensions. W sets the image, its click listeners and its layout size.
 * Tapping the image runs the abstract onContentClick hook and then dismisses, while the close view
 * only dismisses.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.xhnnews.R

import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
abstract class HotspotPopupView(context: Context, val drawable: Drawable) :
    CenterPopupView(context), View.OnClickListener {
    override fun W() {
        findViewById<ImageView>(R.id.ivBg).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBg).setImageDrawable(drawable)

        val imageSize = calculateImageSize(
            context,
            drawable.getIntrinsicWidth().toDouble(),
            drawable.getIntrinsicHeight().toDouble()
        )
        findViewById<ImageView>(R.id.ivBg).layoutParams.width = imageSize[0].toInt()
        findViewById<ImageView>(R.id.ivBg).layoutParams.height = imageSize[1].toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_hotspot_dialog
    }

    override fun getMaxWidth(): Int {
        // getDimensionPixelOffset truncates the x320 dimension to whole pixels.
        return context.resources.getDimensionPixelOffset(R.dimen.x320)
    }

    fun calculateImageSize(context: Context, imageWidth: Double, imageHeight: Double): DoubleArray {
        var maxHeight = Tools.getScreenHeight(context).toDouble() // 最大高度
        var maxWidth = Tools.getScreenWidth(context).toDouble() // 最大宽度

        // The image width is read as a share of a 750-unit design width, so a 375-wide image gets
        // half of the Tools screen width, for example 540 of 1080, and 375x500 becomes 540x720
        // with its aspect ratio kept.
        val scaleWidth = imageWidth / 750
        var newWidth = maxWidth * scaleWidth
        var newHeight = newWidth / imageWidth * imageHeight

        if (newWidth > maxWidth) {
            val reductionScale = maxWidth / newWidth
            newHeight *= reductionScale
            newWidth = maxWidth
        }

        // Each clamp scales both sides by one factor, so the aspect ratio holds; for example,
        // 1500x600 on a 1080 width first gives 2160x864 and then 1080x432.
        if (newHeight > maxHeight) {
            val reductionScale = maxHeight / newHeight
            newWidth *= reductionScale
            newHeight = maxHeight
        }

        return doubleArrayOf(newWidth, newHeight) // 返回调整后的宽度和高度
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBg -> {
                onContentClick()
                dismiss()
            }

            R.id.ivClose -> {
                dismiss()
            }

            else -> {}
        }
    }

    /**
     * 广告图片点击事件
     */
    abstract fun onContentClick()
}
