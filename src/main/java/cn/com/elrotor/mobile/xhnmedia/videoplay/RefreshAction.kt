/*
 * Wraps the model's refresh as a no-argument function so it can be passed where a callback is
 * expected.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel

class RefreshAction(private val model: VideoPlayerHomeViewModel) : () -> Unit {
    override fun invoke() {
        refreshViewModel()
    }

    fun refreshViewModel() {
        model.refresh()
    }
}
