/*
 * Process-wide helper that drives the detail video through the VideoPlayer singleton. initVideo
 * starts playback in the page's container, and switchVideoWindow flips that container between full
 * and half height. canExit decides whether the page may close, handing playback to a floating
 * window when allowed. Two shared flags record playback and window size, and resetVideoState
 * clears only the size flag.
 */
package cn.com.elrotor.mobile.xhnnews.detail.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.db.tables.News_detail
import cn.com.elrotor.mobile.videoplayer.OverLayConfirmView
import cn.com.elrotor.mobile.videoplayer.OverLayPermissionDialog
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.videoplayer.view.floatview.JumpNewsBean
import cn.com.elrotor.mobile.xhnnews.R
import com.lxj.xpopup.XPopup

/**
 * 视频新闻：在详情页顶部播放新闻的视频，列表下滑时切换为小窗口，离开页面时转到悬浮窗
 */
object NewsDetailVideoUtil {

    /** 视频是否在播放 */
    @JvmStatic
    var isVideoPlaying = false

    /** 是否为小窗口 */
    @JvmStatic
    var isSmallWindow = false

    @JvmStatic
    fun initVideo(context: Context, newsDetail: News_detail?, playerContainer: ViewGroup) {
        val url = newsDetail?.video
        // With no video URL no player starts and isVideoPlaying keeps its previous value.
        if (url.isNullOrEmpty()) return
        val videoPackage = VideoPackage()
        videoPackage.cover = newsDetail.pic ?: ""
        videoPackage.title = newsDetail.title ?: ""
        videoPackage.video.url = url
        VideoPlayer.instance.play(context, videoPackage, playerContainer, isDetailVideo = true)
        isVideoPlaying = true
    }

    /** 大窗口和小窗口之间切换 */
    @JvmStatic
    fun switchVideoWindow(playerContainer: ViewGroup, context: Context) {
        // The flag flips before the height is chosen, so the first call shrinks the container.
        // Reassigning layoutParams makes the view lay itself out again.
        isSmallWindow = !isSmallWindow
        playerContainer.layoutParams = playerContainer.layoutParams.apply {
            // The small height is video_height / 2 with integer division, so 405 px gives 202 px.
            height = if (isSmallWindow) getSmallVideoHeight() else context.resources.getDimensionPixelSize(R.dimen.video_height)
        }
    }

    /**
     * 能否关闭页面：全屏播放时先退出全屏；视频在播放时转到悬浮窗继续播放，没有悬浮窗权限时先请用户开启
     * （结果由页面的 onActivityResult(VideoPlayer.REQUEST_CODE) 处理，之后关闭页面）
     */
    @JvmStatic
    fun canExit(activity: Activity, newsDetail: News_detail?): Boolean {
        // Checks run in order. Full screen blocks the exit first, and with no news or nothing
        // playing the page may close at once.
        if (VideoPlayer.instance.isFullScreen()) return false
        if (newsDetail == null || !VideoPlayer.instance.isPlaying()) return true
        // With overlay permission, playback moves to the float window, which carries the news id
        // and class id so it can reopen this article, and the page may close.
        if (Settings.canDrawOverlays(activity)) {
            VideoPlayer.instance.showFloat(false, JumpNewsBean(newsDetail.ID, newsDetail.ClassID))
            return true
        }
        // Without permission, a confirm popup appears and false is returned. Confirm opens the
        // system overlay settings for this package, and cancel closes the page.
        XPopup.Builder(activity).asCustom(OverLayConfirmView(activity, object : OverLayPermissionDialog.OverLayPermissionCallback {
            override fun confirm() {
                activity.startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
                    VideoPlayer.REQUEST_CODE
                )
            }

            override fun cancel() {
                activity.finish()
            }
        })).show()
        return false
    }

    /**
     * Leaves isVideoPlaying untouched.
     */
    @JvmStatic
    fun resetVideoState() {
        isSmallWindow = false
    }

    /** 小窗口的高度：大窗口的一半 */
    @JvmStatic
    fun getSmallVideoHeight(): Int = ComposeBaseApplication.appContext.resources.getDimensionPixelSize(R.dimen.video_height) / 2
}
