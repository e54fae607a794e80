/*
 * Gives every VideoPlayStateListener callback an empty body, so a subclass overrides only the
 * states it reacts to and ignores the rest.
 */
package cn.com.elrotor.mobile.videoplayer

import cn.com.elrotor.mobile.common.services.video.VideoPlayStateListener

/**
 * VideoPlayStateListener 的空实现，只需重写关心的状态
 */
open class SimpleVideoPlayStateListener : VideoPlayStateListener {
    override fun onIdle() {}

    override fun onPreparing() {}

    override fun onPrepared() {}

    override fun onPlaying() {}

    override fun pause() {}

    override fun onCompletion() {}
}
