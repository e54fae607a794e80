/*
 * Render factory for the witness video player that draws frames into a TextureRenderView; create
 * is exposed as a static method so Java code can call it.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.weight

import android.content.Context
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * 竖屏翻页视频的画面：TextureView 渲染
 */
class TikTokRenderViewFactory : RenderViewFactory() {

    override fun createRenderView(context: Context): IRenderView = TextureRenderView(context)

    companion object {
        @JvmStatic
        fun create(): TikTokRenderViewFactory = TikTokRenderViewFactory()
    }
}
