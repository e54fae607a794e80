/*
 * Chooses what a data page shows from its tips state: content only for SUCCESS, a centered spinner
 * while loading, and for EMPTY or ERROR a centered column of picture, text and retry button.
 * Reading tipsState.value here recomposes the caller on every state change.
 */
package cn.com.elrotor.composebase.tips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp

/**
 * 按提示状态显示：加载中为圆形进度，空数据和出错显示图片、文字和重新加载按钮，有数据时显示 content
 */
@Composable
fun TipsComposable(
    tipsState: State<TipsState>,
    message: String = "",
    onRetry: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The when names all four states with no else, so a new TipsState value will not compile until
    // it is handled.
    when (tipsState.value) {
        TipsState.SUCCESS -> content()
        TipsState.LOADING -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Only the loading state offers no retry button.
            CircularProgressIndicator(color = Color(0xFFE53929))
        }
        // EMPTY ignores message and always shows its fixed text.
        TipsState.EMPTY -> TipsContent(R.mipmap.tips_no_data, "暂无内容", onRetry)
        // An empty message falls back to the default network text; any other message replaces it.
        TipsState.ERROR -> TipsContent(
            R.mipmap.tips_no_network,
            if (message.isEmpty()) "网络不给力，请稍后重试" else message,
            onRetry
        )
    }
}

@Composable
private fun TipsContent(imageRes: Int, text: String, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.size(150.dimenDp),
            contentScale = ContentScale.Fit
        )
        VocText(text, color = Color(0xFF999999), fontSize = 13.dimenSp)
        Spacer(Modifier.height(13.dimenDp))
        // Both empty and error pages end with the same retry, calling onRetry.
        RetryButton(onRetry)
    }
}

/** 红色描边的“重新加载”按钮 */
@Composable
fun RetryButton(onRetry: () -> Unit) {
    // Size is fixed at 100 by 30 with a corner radius of 23, more than half the height, so the
    // ends are fully rounded. Zero content padding leaves the whole box to the label.
    Button(
        onClick = onRetry,
        modifier = Modifier
            .width(100.dimenDp)
            .height(30.dimenDp),
        shape = RoundedCornerShape(23.dimenDp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Red),
        border = BorderStroke(1.dimenDp, Color.Red),
        contentPadding = PaddingValues(0.dimenDp)
    ) {
        VocText("重新加载", color = Color.Red, fontSize = 12.dimenSp)
    }
}
