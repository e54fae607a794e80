/*
 * Renders one big-picture news list item: a clickable column with a two-line title, a fixed-height
 * cropped cover image, the shared bottom bar and an optional divider. The service class ties the
 * view model's class name to the render lambda, which calls renderBigPicture. renderBigPicture
 * calls renderNewsNormalPicture for the image area, where video and live overlays are stacked on
 * the cover.
 */
package com.evnedor.wxhn.newslist.home.views.bigpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * 大图新闻，通过 AutoService 注册，列表按 BigPictureViewModel 的类名找到它
 */
@AutoService(INewsListComposableService::class)
class BigPictureComposable : INewsListComposableService<BigPictureViewModel> {
    /**
     * The key is the fully qualified class name, so it changes if BigPictureViewModel is renamed
     * or moved to another package.
     */
    override val type: String = BigPictureViewModel::class.java.name

    override val content: @Composable (BigPictureViewModel) -> Unit = bigPictureItemLambda
}

//列表项渲染入口
val bigPictureItemLambda: @Composable (BigPictureViewModel) -> Unit = { item: BigPictureViewModel ->

    renderBigPicture(item)

}

@Composable
fun renderBigPicture(viewModel: BigPictureViewModel) {
    // The context is read here during composition because the clickable lambda is not composable
    // and cannot read LocalContext.current itself.
    val context = LocalContext.current
    Column(modifier = Modifier
        .clickable {
            IntentUtil.open(
                context,
                viewModel.router
            )
            // This runs after IntentUtil.open returns, so the item is recorded as read once
            // navigation has been started.
            viewModel.saveReadHistory()
        }
        .padding(top = 10.dimenDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // maxLine = 2 caps the title at two lines, and the 13 dimenDp side padding lines it up
        // with the image and the divider.
        NewsCommonTitleComposable(
            viewModel, maxLine = 2, modifier = Modifier.padding(horizontal = 13.dimenDp), columnScope = this
        )
        Spacer(Modifier.height(5.dimenDp))
        renderNewsNormalPicture(viewModel)
        Spacer(Modifier.height(8.dimenDp))
        // commonBottomViewModel must be set before this item is composed, because the !! throws
        // during composition when it is null.
        NewsCommonBottomComposable(
            false,
            viewModel = viewModel.commonBottomViewModel!!,
            routerBase = viewModel.router
        ) { viewModel }
        Spacer(Modifier.height(9.dimenDp))

        //底部分割线
        if (viewModel.isShowBottomLine) {
            // The divider is a fixed 0.8 dp hairline, unlike the other sizes here, which go
            // through dimenDp scaling.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 13.dimenDp)
                    .height(0.8f.dp)
                    .fillMaxWidth()
                    .background(
                        Color(0xFFECECEC)
                    )
            )
        }
    }
}

@Composable
fun renderNewsNormalPicture(viewModel: BigPictureViewModel) {
    // Padding is applied after fillMaxWidth, so the image area is the full width minus 13 dimenDp
    // on each side and exactly 166 dimenDp tall.
    Box(
        modifier = Modifier
            .height(166.dimenDp)
            .fillMaxWidth()
            .padding(horizontal = 13.dimenDp),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize makes the image take the Box's size without affecting it, so the Box
        // keeps its fixed height.
        val modifierPicture = Modifier.matchParentSize()
        VocAsyncImage(
            model = viewModel.coverUrl,
            contentDescription = null,
            modifier = modifierPicture,
            contentScale = ContentScale.Crop,
            useLocalDefault = true,
            size = PICTURE_SIZE.BIG
        )
        // The two overlays are independent checks, so an item that is both a video and a live
        // broadcast shows both the play icon and the live status.
        if (viewModel.isVideo) {  //视频 显示播放按钮
            Image(
                painter = painterResource(R.mipmap.icon_play_video),
                contentDescription = null,
                modifier = Modifier
                    .width(45.dimenDp)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit,
            )
        }
        if (viewModel.isLiveBroadcast()) {  //直播 显示直播状态
            LiveStatusComposable(viewModel.liveStatus, this)
        }
    }
}
