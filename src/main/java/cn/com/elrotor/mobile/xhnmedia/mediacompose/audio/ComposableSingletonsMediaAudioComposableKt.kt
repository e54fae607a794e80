/*
 * Holds one composable lambda that draws the refresh header for a swipe-refresh state by calling
 * RefreshHeaderLambda's shared instance.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState

object ComposableSingletonsMediaAudioComposableKt {
    val instance = ComposableSingletonsMediaAudioComposableKt
    val composableLambda: @Composable (SwipeRefreshState) -> Unit = { taskState ->
        RefreshHeaderLambda.instance.refreshHeader(taskState)
    }
}
