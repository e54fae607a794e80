@file:JvmName("TujiComposableKt")

package com.evnedor.wxhn.newslist.home.views.tuji

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.toDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import com.evnedor.wxhn.newslist.home.views.newsnormal.newsCommonBottom
import com.evnedor.wxhn.newslist.home.views.newsnormal.newsCommonTitle

@Composable
fun NewsNormalPictureComposable(viewModel: TujiViewModel) {
    // The row height equals the small-image column: 80 + 2 + 80 = 162. Across the row, 13 + 195 +
    // 2 + 97 + 13 = 320.
    Row(
        modifier = Modifier
            .height(toDp(162))
            .fillMaxWidth()
            .padding(horizontal = toDp(13)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        //region 先出大图
        if (viewModel.isBigImageFirst) {
            vocAsyncImage(
                contentUrl = viewModel.bigImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(toDp(195))
                    .clip(RoundedCornerShape(toDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true
            )
            // The 2-unit gap always sits between the big image and the column. It comes after the
            // big image when that is first and before it otherwise.
            Spacer(modifier = Modifier.width(toDp(2)))
        }
        //endregion

        //region 上下两个小图
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            vocAsyncImage(
                contentUrl = viewModel.firstSmallImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(toDp(97))
                    .height(toDp(80))
                    .clip(RoundedCornerShape(toDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true,
                size = PICTURE_SIZE.SMALL,
            )
            Spacer(modifier = Modifier.height(toDp(2)))
            vocAsyncImage(
                contentUrl = viewModel.secondSmallImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(toDp(97))
                    .height(toDp(80))
                    .clip(RoundedCornerShape(toDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true,
                size = PICTURE_SIZE.SMALL,
            )
        }
        //endregion

        //region 最后出大图
        if (!viewModel.isBigImageFirst) {
            Spacer(modifier = Modifier.width(toDp(2)))
            vocAsyncImage(
                contentUrl = viewModel.bigImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(toDp(195))
                    .clip(RoundedCornerShape(toDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true
            )
        }
        //endregion
    }
}

/**
 * Renders one gallery item as a title, a three-image row, the bottom bar and an optional divider.
 * commonBottomViewModel must be non-null before composition because the bottom bar dereferences it
 * with a non-null assertion.
 */
@Composable
fun TujiComposable(
    viewModel: TujiViewModel
) {
    // Read during composition because the clickable lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(top = toDp(10))
            .clickable {
                //region 点击事件
                IntentUtil.open(context, viewModel.router)
                // This runs only after IntentUtil.open returns within the same click, so if open
                // throws, no read history is saved.
                viewModel.saveReadHistory()
                //endregion
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //region 标题
        newsCommonTitle(
            viewModel = viewModel,
            modifier = Modifier.padding(horizontal = toDp(13)),
            columnScope = this
        )
        //endregion

        Spacer(modifier = Modifier.height(toDp(5)))

        //region 标准图片
        NewsNormalPictureComposable(viewModel)
        //endregion

        Spacer(modifier = Modifier.height(toDp(5)))

        //region 底部
        newsCommonBottom(false, viewModel.commonBottomViewModel!!) { viewModel }
        //endregion

        Spacer(modifier = Modifier.height(toDp(5)))

        //region 分隔条
        if (viewModel.isShowBottomLine) {
            Spacer(
                modifier = Modifier
                    .height(toDp(3))
                    .fillMaxWidth()
                    .background(Color(0xFFF9FAF9))
            )
        }
        //endregion
    }
}
