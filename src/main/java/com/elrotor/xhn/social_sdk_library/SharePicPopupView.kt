/*
 * Bottom sheet for sharing one image built from a bitmap, a view, or both stacked, with bitmap on
 * top. The picture is built lazily on first use in onCreate and reused for every platform tap.
 * Each tap dismisses the sheet and sends the image through a ShareAction with a ShareCallback.
 */
package com.elrotor.xhn.social_sdk_library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.ComposeBaseApplication
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 图片分享面板：上方为要分享的图片（view 画成的图片接在 bitmap 之下），下方为分享平台
 */
class SharePicPopupView(
    context: Context,
    private val view: View?,
    private val bitmap: Bitmap?,
    private val url: String,
    private val title: String,
    private val isReporter: Boolean
) : BottomPopupView(context) {

    /** 要分享的图片 */
    private val picture: Bitmap by lazy { listOfNotNull(bitmap, view?.let { draw(it) }).reduce { top, bottom -> stack(top, bottom) } }

    override fun getImplLayoutId() = R.layout.share_new_popup_layout

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_view).text = "分享图片"
        // The picture area is made visible only in this sheet, because the shared layout is also
        // used by the link-share sheet.
        findViewById<ImageView>(R.id.picture).apply {
            visibility = VISIBLE
            setImageBitmap(picture)
        }
        val platforms = findViewById<LinearLayout>(R.id.first_list)
        listOf("微信" to SHARE_MEDIA.WEIXIN, "朋友圈" to SHARE_MEDIA.WEIXIN_CIRCLE, "QQ" to SHARE_MEDIA.QQ,
            "QQ空间" to SHARE_MEDIA.QZONE, "微博" to SHARE_MEDIA.SINA).forEach { (name, platform) ->
            val item = inflate(context, R.layout.share_new_popup_item, null) as TextView
            item.text = name
            item.setOnClickListener {
                dismiss()
                // The image is set as its own thumbnail, and the share is started from the current
                // foreground activity.
                ShareAction(ForegroundManager.getCurrentActivity())
                    .setPlatform(platform)
                    .setCallback(ShareCallback(url, null, null, title))
                    .withMedia(UMImage(ComposeBaseApplication.appContext, picture).apply { setThumb(this) })
                    .share()
            }
            platforms.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
    }

    /** 把还未显示的 view 按其所需大小画成图片 */
    private fun draw(view: View): Bitmap {
        // With AT_MOST the view may be narrower than the screen but not wider, and the UNSPECIFIED
        // height lets it take its full height.
        val width = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Each side is at least 1 pixel because createBitmap rejects zero sizes, for example for a
        // view that measures 0×0.
        return Bitmap.createBitmap(maxOf(view.measuredWidth, 1), maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** 两张图上下相接，宽度取较宽者 */
    private fun stack(top: Bitmap, bottom: Bitmap): Bitmap =
        Bitmap.createBitmap(maxOf(top.width, bottom.width), top.height + bottom.height, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply {
                drawBitmap(top, 0f, 0f, null)
                drawBitmap(bottom, 0f, top.height.toFloat(), null)
            }
        }
}
