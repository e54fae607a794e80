/*
 * Draws the error state shown when a channel fails to load: a centered column with the no-network
 * picture, a grey hint line, spacing and a retry button. Sizes go through dimenDp and dimenSp, not
 * plain dp and sp.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.tips.RetryButton
import cn.com.elrotor.mobile.xhnnews.R

/**
 * 频道加载失败：无网络图、提示和重新加载按钮
 */
@Composable
fun NetworkErrorComposable(onRetry: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.mipmap.tips_no_network),
            contentDescription = null,
            modifier = Modifier.size(150.dimenDp)
        )
        VocText("网络不给力，请稍后重试", color = Color(0xFF999999), fontSize = 13.dimenSp)
        Spacer(Modifier.height(13.dimenDp))
        // onRetry is passed straight through, so the caller decides what reloading means.
        RetryButton(onRetry)
    }
}
