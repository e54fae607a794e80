/*
 * Keeps one shared VideoView that is moved between BenTiktok2Adapter view holders; the view is
 * built on the application context, loops, and uses a TikTokController. getInstance creates it
 * lazily, attachToHolder rebinds it to a holder and starts playback, and release tears it down so
 * the next getInstance builds a new one.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.videoplayer.util.VideoUtils
import cn.com.elrotor.mobile.xhnmedia.witness.detail.controller.TikTokController
import cn.com.elrotor.mobile.xhnmedia.witness.detail.weight.TikTokRenderViewFactory
import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenTiktok2Adapter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.VideoView

/**
 * 维护一个VideoPlayer
 */
 class BenVideoPlayer {
    companion object{
        private var instance : cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer? = null
        /**
         * Creation and createVideoView run under the class lock, so concurrent first calls build
         * one player.
         */
        fun getInstance(): cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer {
            synchronized(cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer::class.java) {
                if (instance == null) {
                    instance = cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer()
                    instance.let {
                        it!!.createVideoView()
                    }
                }
            }
            return instance!!
        }
    }

    private var videoView: VideoView? = null
    private var tikTokController: TikTokController? = null

    private fun createVideoView() {
        tikTokController =
            TikTokController(BaseApplication.INSTANCE)

        videoView = VideoView(BaseApplication.INSTANCE)
        videoView!!.setLooping(true)
        videoView?.setRenderViewFactory(TikTokRenderViewFactory.create())
        videoView!!.setVideoController(tikTokController)
    }

    fun release() {
        videoView?.release()
        instance = null
        videoView = null
        tikTokController = null
    }

    fun pause() {
        videoView?.pause()
    }

    fun resume() {
        videoView?.resume()
    }

    /**
     * Inside apply, release() is VideoView's own, stopping the previous item without clearing the
     * singleton. The view is then detached from its old parent and given the live or on-demand
     * URL. It is inserted at index 0 of the holder's container, so it is drawn beneath that
     * container's other children.
     */
    fun attachToHolder(viewHolder: BenTiktok2Adapter.ViewHolder, data: VideoViewModel) {
        videoView?.apply {
            release()
            VideoUtils.removeViewFromParent(this)
            if (data.isLiveVideo()) {
                setUrl(data.livePackage.url)
            } else {
                setUrl(data.videoPackage.video.url)
            }
            tikTokController?.addControlComponent(viewHolder.detailView, true)
            viewHolder.container.addView(this, 0)
            start()
        }
    }
}
