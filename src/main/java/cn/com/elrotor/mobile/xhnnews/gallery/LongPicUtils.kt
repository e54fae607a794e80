/*
 * Returns the factor that stretches an image file to the screen width, decoding only its bounds
 * and never its pixels.
 */
package cn.com.elrotor.mobile.xhnnews.gallery

import android.content.Context
import android.graphics.BitmapFactory

/** 长图：铺满屏幕宽度时的缩放比例 */
object LongPicUtils {
    @JvmStatic
    fun getLongPicScale(context: Context, path: String): Float {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A failed decode leaves outWidth at zero or below, so the scale falls back to 1 instead
        // of dividing by it.
        if (options.outWidth <= 0) return 1f
        return context.resources.displayMetrics.widthPixels.toFloat() / options.outWidth
    }
}
