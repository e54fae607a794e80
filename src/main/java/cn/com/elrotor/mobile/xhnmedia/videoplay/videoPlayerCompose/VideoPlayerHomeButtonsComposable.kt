/*
 * Compose buttons stacked on the right of the video player: like, collect, share and
 * ask-the-reporter. Each button is drawn by VideoHomeButton and sends its tap to a service from
 * SPIInstance, using the news id, url and title held in VideoViewModel. The like count and the
 * collected flag live only in Compose state remembered per view model, so they start blank on
 * every new view model and change only when a request made here succeeds. Server replies come back
 * through MvvmNetworkObserver, and any failure is shown as a toast.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/** 右侧按钮：图标在上，文字在下 */
@Composable
private fun VideoHomeButton(modifier: Modifier, icon: Int, text: String, onClick: () -> Unit) {
    // The click handler sits on the whole column, so a tap on the icon or on the label both count,
    // while the caller's modifier is applied only to the icon below.
    Column(
        modifier = Modifier.noAnimateClick(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VocAsyncImage(model = icon, modifier = modifier.padding(bottom = dimenDp(3)).size(dimenDp(25)))
        VocText(text = text, color = Color.White, fontSize = dimenSp(11))
    }
}

/** 点赞：服务端记下后点赞数加一 */
@Composable
fun VideoPlayerHomeZanComposable(viewModel: VideoViewModel) {
    // A null count means no like has succeeded yet, so the label shows "点赞" instead of a number;
    // keyed on viewModel, so switching videos starts again from null.
    val count = remember(viewModel) { mutableStateOf<Int?>(null) }
    VideoHomeButton(Modifier, R.mipmap.ic_video_zan, count.value?.toString() ?: "点赞") {
        // Every tap sends a new praise request; nothing here blocks repeated taps.
        SPIInstance.newsService.praiseNews(viewModel.news_id, viewModel.url, viewModel.title, object : MvvmNetworkObserver<VocBaseResponse>() {
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                // The count starts from the local value, not a server total: the first success
                // turns null into 1, the next into 2. A stateCode other than 1 leaves the count
                // unchanged and shows the server message.
                if (t.stateCode == 1) count.value = (count.value ?: 0) + 1 else MyToast.show(t.message)
            }

            override fun onFailure(e: ResponseThrowable) {
                MyToast.show(e.message)
            }
        })
    }
}

/** 收藏：再点一次取消 */
@Composable
fun VideoPlayerHomeShoucangComposable(modifier: Modifier, viewModel: VideoViewModel) {
    // Starts as not collected for every view model; the server's real collect state is never read
    // here, so the first tap always calls addCollect.
    val collected = remember(viewModel) { mutableStateOf(false) }
    VideoHomeButton(modifier, R.mipmap.ic_video_shoucang, if (collected.value) "已收藏" else "收藏") {
        val observer = object : MvvmNetworkObserver<VocBaseResponse>() {
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                // The flag flips only when stateCode is 1, but the server message is shown either
                // way.
                if (t.stateCode == 1) collected.value = !collected.value
                MyToast.show(t.message)
            }

            override fun onFailure(e: ResponseThrowable) {
                MyToast.show(e.message)
            }
        }
        // The current flag chooses the call: collected sends cancelCollect and not collected sends
        // addCollect, and both share the same observer.
        if (collected.value) SPIInstance.newsService.cancelCollect(viewModel.news_id, viewModel.url, viewModel.title, observer)
        else SPIInstance.newsService.addCollect(viewModel.news_id, viewModel.url, viewModel.title, observer)
    }
}

/** 转发：分享面板 */
@Composable
fun VideoPlayerHomeShareComposable(modifier: Modifier, viewModel: VideoViewModel) {
    val context = LocalContext.current
    VideoHomeButton(modifier, R.mipmap.ic_video_share, "转发") {
        // The context is captured from LocalContext during composition so the share panel opens
        // from the hosting screen; the arguments are positional and must stay in the order
        // showKotlin expects.
        SPIInstance.shareService.showKotlin(context, viewModel.url, viewModel.title, viewModel.absContent,
            viewModel.videoPackage.cover, null, false, false, false, true, false, 0, viewModel.news_id, viewModel.ClassID,
            null) { MutableLiveData(false) }
    }
}

/** 问记者：打开向记者提问的页面 */
@Composable
fun VideoPlayerHomeWenJiZheComposable(viewModel: VideoViewModel) {
    VideoHomeButton(Modifier, R.mipmap.ic_video_wenjizhe, "问记者") {
        // A null news id is passed as an empty string.
        SPIInstance.newsService.startReporterSubmitPage(viewModel.news_id ?: "")
    }
}
