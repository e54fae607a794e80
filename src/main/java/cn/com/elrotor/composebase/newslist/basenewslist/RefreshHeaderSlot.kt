/*
 * Chooses the pull-to-refresh header. Below Android P it always uses the classic header. Otherwise
 * caller content wins, then the Lottie header when isXhn is set, else classic.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import android.os.Build
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import cn.com.elrotor.composebase.swiperefreshlayout.header.classic.ClassicRefreshHeader
import cn.com.elrotor.composebase.swiperefreshlayout.header.xhn.XhnLottieRefreshHeader

internal class RefreshHeaderSlot(private val content: (@Composable () -> Unit)?) {
    @Composable
    fun RefreshHeader(refreshState: SwipeRefreshState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ClassicRefreshHeader(refreshState)
        } else {
            content?.let {
                it()
                // The early return stops a built-in header from also drawing; custom content does
                // not receive refreshState.
                return
            }
            if (ComposeBaseApplication.isXhn) {
                XhnLottieRefreshHeader(refreshState)
            } else {
                ClassicRefreshHeader(refreshState)
            }
        }

    }
}
