/*
 * Draws one news list item as a clickable column: a row holding the title and bottom info plus an
 * optional thumbnail, then a gap and a thin divider. A tap opens the item's router target, logs an
 * event when the item has a zhuanti_id, and then saves read history. NewsNormalComposable passes
 * its RowScope to NewsNormalContentComposable, whose weighted column fills the width the thumbnail
 * leaves. NewsNormalPictureComposable stacks the image with an optional duration badge and live
 * status.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IZhengWuService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable

/**
 * Loaded once when the file is first used. When the loader returns null, the safe call below skips
 * opening, so a tap on an item with isZhengWu set opens nothing.
 */
val zhengWuService: IZhengWuService? = VocServiceLoader.load(IZhengWuService::class.java)

@Composable
fun NewsNormalComposable(
    viewModel: NewsNormalViewModel
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable {
                // Opening runs first, then the statistics event, then the read history, all inside
                // the same click handler.
                val router =viewModel.router
                if (router.isZhengWu) {
                    zhengWuService?.openZhengWu(viewModel.router.target)
                } else {
                    IntentUtil.open(context, router)
                }
                // TextUtils.isEmpty is true for both null and "", so the event fires only for a
                // non-empty zhuanti_id.
                if (!TextUtils.isEmpty(viewModel.zhuanti_id)) {
                    cn.com.elrotor.mobile.wxhn.statistical.Monitor.getInstance()
                        .onEvent(
                            "zhuanti_news", cn.com.elrotor.mobile.wxhn.statistical.Monitor.buildParams(
                                Pair("title", viewModel.title.toString()),
                                Pair("topic_id", viewModel.zhuanti_id),
                                Pair("news_id", viewModel.newsId),
                                Pair("class_id", viewModel.classId)
                            )
                        )
                }
                // Runs on every tap, whichever branch opened the item.
                viewModel.saveReadHistory()
            }
            .padding(top = 13.dimenDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 13.dimenDp)
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //类型是标准视频，不显示右侧图片
            if(viewModel.isVideo){
                // summary is used as the image URL, so with no summary the picture and its 9-unit
                // spacer are left out and the weighted content takes the full row width.
                if (!viewModel.summary.isNullOrEmpty()) {
                    NewsNormalPictureComposable(viewModel)
                    Spacer(modifier = Modifier.width(9.dimenDp))
                }
                // Passing this row scope lets the content column take the remaining width right of
                // the picture.
                NewsNormalContentComposable(viewModel,this)
            } else {
                NewsNormalContentComposable(viewModel,this)
                if (!viewModel.summary.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.width(9.dimenDp))
                    NewsNormalPictureComposable(viewModel)
                }
            }
        }

        // This gap keeps the divider 13 units below the taller of title and picture.
        Spacer(
            modifier = Modifier
                .height(13.dimenDp)
        )
        // Padding comes before fillMaxWidth, so the 0.8dp line is inset 13 units from each edge.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 13.dimenDp)
                .fillMaxWidth()
                .height(0.8.dp)
                .background(Color(0xFFECECEC))
        )
    }
}

@Composable
fun NewsNormalContentComposable(viewModel: NewsNormalViewModel, rowScope: RowScope? = null) {
    // The whole body sits inside run, so with the default null scope nothing is drawn; callers
    // must pass their RowScope.
    rowScope?.run {
        // weight(1f) is only available inside RowScope and gives this column the width left after
        // the picture and spacer.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            NewsCommonTitleComposable(
                viewModel,
                lineHeight = 22,
                columnScope = this,
                maxLine = 2
            )
            // The !! below depends on this check: a null commonBottomViewModel yields null text,
            // which isEmpty treats as empty, so that branch is skipped.
            if (!TextUtils.isEmpty(viewModel.commonBottomViewModel?.text)) {
                Spacer(modifier = Modifier.height(13.dimenDp))
                NewsCommonBottomComposable(viewModel.isVideo,viewModel.commonBottomViewModel!!, PaddingValues(0.dp), viewModel.router, viewModel.router.bottomParams()) {
                    viewModel
                }
            }
        }
    }
}

@Composable
fun NewsNormalPictureComposable(viewModel: NewsNormalViewModel) {
    // The outer box is 96 by 63 plus 3 of top padding, and the image's required size matches it,
    // so the image keeps that size even under tighter constraints.
    Box(
        modifier = Modifier
            .padding(top = 3.dimenDp)
            .height(63.dimenDp)
            .width(96.dimenDp)
    ) {
        VocAsyncImage(
            viewModel.summary,
            null,
            Modifier
            .requiredHeight(63.dimenDp)
            .requiredWidth(96.dimenDp),
            contentScale = ContentScale.Crop,
            useLocalDefault = true,
            size = PICTURE_SIZE.SMALL,
        )

        // The badge shows only for a non-null, non-empty duration that is not exactly "00:01". For
        // example, "03:25" shows at the bottom-end corner, while "00:01" shows nothing.
        if (!viewModel.duration.isNullOrEmpty() && !TextUtils.equals(
                viewModel.duration,
                "00:01"
            )
        ) {
            VideoTimeComposable(
                modifier = Modifier
                    .height(15.dimenDp)
                    .background(Color(0xFFAEAEAE))
                    .padding(horizontal = 5.dimenDp)
                    .align(Alignment.BottomEnd),
                time = viewModel.duration ?: ""
            )
        }
        // Either condition is enough. The BoxScope is passed so the status can align itself inside
        // the picture box.
        if(viewModel.type == 10 || viewModel.router.newsType == NewsType.LIVE_BROADCAST) {
            LiveStatusComposable(viewModel.liveStatus, this)
        }
    }
}
