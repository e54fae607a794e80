/*
 * Circle-crops a bitmap for Glide and strokes a ring around it, drawing into a pooled square
 * bitmap whose side is the source's shorter side.
 */
package cn.com.elrotor.mobile.base.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 变换：裁成圆形并描边
 * @param borderWidth 描边宽度（px）
 * @param borderColor 描边颜色
 */
class GlideCircleWithBorder(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // These offsets centre the square on the source. Example: a 200x300 source gives size 200,
        // left 0 and top 50, so the shader shifts up 50 px and the circle shows the middle 200
        // rows.
        val left = (toTransform.width - size) / 2f
        val top = (toTransform.height - size) / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-left, -top) })
            }
        }
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // The radius shrinks by half the stroke because a stroke straddles its path. With size 200
        // and borderWidth 4, the ring spans radius 96 to 100 and stays inside the bitmap.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // borderWidth and borderColor go into the key, so each combination is cached separately.
        messageDigest.update("GlideCircleWithBorder$borderWidth$borderColor".toByteArray())
    }
}
