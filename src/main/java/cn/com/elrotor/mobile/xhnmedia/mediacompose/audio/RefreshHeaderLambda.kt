/*
 * Chooses which pull-to-refresh header to draw for a swipe-refresh state, and exposes one shared
 * instance that the lambda in ComposableSingletonsMediaAudioComposableKt calls.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import cn.com.elrotor.composebase.swiperefreshlayout.header.classic.ClassicRefreshHeader
import cn.com.elrotor.composebase.swiperefreshlayout.header.xhn.XhnLottieRefreshHeader

internal class RefreshHeaderLambda {

    companion object {
        val instance = RefreshHeaderLambda()
    }

    /**
     * Reads the flag each time it composes, and both branches receive the same state object.
     */
    @Composable
    fun refreshHeader(it: SwipeRefreshState) {
        // The app-wide flag picks the Lottie header over the classic one
        if (ComposeBaseApplication.useLottieRefreshHeader) {
            XhnLottieRefreshHeader(it)
        } else {
            ClassicRefreshHeader(it)
        }
    }
}
