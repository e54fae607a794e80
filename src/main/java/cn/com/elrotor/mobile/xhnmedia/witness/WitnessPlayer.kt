/*
 * Keeps one video playing at a time on the witness detail pages. A single shared WitnessPlayer
 * remembers the XhnVideoView last handed to play. Moving to another page's view pauses the old one
 * first, and pause and replay act only on that remembered view. Player state changes go to the
 * caller's VideoPlayStateListener, and the page thumbnail is hidden once playback starts.
 */
package cn.com.elrotor.mobile.xhnmedia.witness

import android.view.View
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.video.VideoPlayStateListener
import cn.com.elrotor.mobile.videoplayer.XhnVideoView
import cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter.Tiktok2Adapter
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 目击者详情的播放：同一时间只播放一页的视频，切页时暂停上一页
 */
class WitnessPlayer private constructor() {

    companion object {
        private val player by lazy { WitnessPlayer() }

        fun getInstance(): WitnessPlayer = player
    }

    private var current: XhnVideoView? = null

    /** 在 holder 的播放器中播放 witness 的视频，播放状态回调给 listener */
    fun play(holder: Tiktok2Adapter.ViewHolder, witness: Witness, listener: VideoPlayStateListener) {
        val videoView = holder.videoView
        // Compared by identity: playing the same view again does not pause it before it resumes.
        if (current !== videoView) current?.pause()
        current = videoView
        // Replaces any listener set by an earlier play on this view, so only the latest caller is
        // told of state changes. State codes not listed here are ignored.
        videoView.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_IDLE -> listener.onIdle()
                    VideoView.STATE_PREPARING -> listener.onPreparing()
                    VideoView.STATE_PREPARED -> listener.onPrepared()
                    VideoView.STATE_PLAYING -> {
                        holder.thumb.visibility = View.GONE
                        listener.onPlaying()
                    }
                    VideoView.STATE_PAUSED -> listener.pause()
                    VideoView.STATE_PLAYBACK_COMPLETED -> listener.onCompletion()
                }
            }
        })
        // A paused view continues from where it stopped without reloading its URL. In any other
        // state the player is released and started fresh from witness.video.
        if (videoView.currentPlayState == VideoView.STATE_PAUSED) {
            videoView.resume()
        } else {
            videoView.release()
            videoView.setUrl(witness.video)
            videoView.start()
        }
    }

    fun pause() {
        current?.pause()
    }

    fun replay() {
        current?.replay(true)
    }
}
