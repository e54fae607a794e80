/*
 * A Compose pull-to-refresh header that fills the width at an adapted height of 85, with its
 * content aligned to the bottom center. It shows an image from the URL that the application
 * instance supplies. Sources whose name contains ".webp" are loaded through a Coil ImageLoader
 * that has an animated-image decoder. Other sources go through AsyncImage. An empty string leaves
 * a blank placeholder of the same height. When the swipe state reports a refresh result with a
 * positive count, a white panel with the count message is drawn over the image.
 */
package cn.com.elrotor.composebase.swiperefreshlayout.header.xhn

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.adaptDp
import cn.com.elrotor.composebase.dimen.adaptSp
import cn.com.elrotor.composebase.swiperefreshlayout.RefreshHeaderState
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import java.util.Locale

@Composable
fun XhnLottieRefreshHeader(state:SwipeRefreshState) {
    var pullDownFlag by remember {
        mutableStateOf(false)
    }
    // This state is recreated whenever the header state changes, and it is true only in
    // PullDownToRefresh.
    var pullDownReady by remember(key1 = state.headerState()) {
        mutableStateOf(state.headerState() == RefreshHeaderState.PullDownToRefresh)
    }

    // 判断是否是头部下刷
    pullDownFlag = state.isPullingDown()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The URL is re-read only when pullDownReady flips. For example, moving from idle into
        // PullDownToRefresh turns it from false to true and triggers a new read, while changes
        // between two other states reuse the cached value. The !! throws if the application
        // instance is null.
        val loadingIconFile = remember(pullDownReady) {
            ComposeBaseApplication.instance!!.refreshHeaderImageUrl()
        }
        if (loadingIconFile.isNotEmpty()) {
            // The match ignores case and searches the whole string, so "A.WEBP" or a query
            // containing ".webp" also takes this branch.
            if (loadingIconFile.lowercase(Locale.getDefault()).contains(".webp")) {
                // 动图需要带解码器的 ImageLoader
                val imageLoader = ImageLoader.Builder(LocalContext.current)
                    .components {
                        // ImageDecoderDecoder depends on the platform ImageDecoder, which exists
                        // from API 28 (P). Older devices fall back to GifDecoder.
                        if (SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()

                Image(
                    painter = rememberAsyncImagePainter(
                        model = loadingIconFile,
                        imageLoader = imageLoader
                    ), contentDescription = null,
                    modifier = Modifier.fillMaxWidth().height(85.adaptDp())
                )
            } else {
                //在线的图片url
                AsyncImage(
                    model = loadingIconFile,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().height(85.adaptDp())
                )
            }
        } else {
            // 没有头图时只占位
            Column(
                modifier = Modifier
                    .height(85.adaptDp())
                    .fillMaxWidth()
            ) {
            }
        }
        // 刷新结果提示
        if (state.headerState() == RefreshHeaderState.ShowRefreshResult && state.refreshResultCount() > 0) {
            // This panel is declared after the image inside the same Box, so it is drawn on top.
            // Its opaque white background and matching height hide the image completely.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(85.adaptDp())
                    .background(Color.White), contentAlignment = Alignment.Center,
            ) {
                Column {
                    // The spacer pushes the message 33 adapted dp below the top of the centered
                    // column.
                    Spacer(
                        Modifier
                            .height(33.adaptDp())
                            .width(10.adaptDp())
                    )
                    // The message is built from the count. For example, a count of 5 gives
                    // "智能推荐为您更新5条新闻".
                    VocText(
                        text = "智能推荐为您更新" + state.refreshResultCount()
                            .toString() +
                                "条新闻",
                        Modifier.wrapContentSize(),
                        color = Color.Black,
                        fontSize = 14.adaptSp()
                    )
                }
            }
        }

    }
}
