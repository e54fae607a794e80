/*
 * Exposes the model's current string as a function, reading it again on every call instead of
 * capturing it at construction.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel

class CurrentStringProvider(private val model: VideoPlayerHomeViewModel) : () -> String {
    override fun invoke(): String {
        return currentString()
    }

    fun currentString(): String {
        return model.currentString
    }
}
