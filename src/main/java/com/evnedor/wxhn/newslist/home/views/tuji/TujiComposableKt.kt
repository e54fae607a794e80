/*
 * Builds the Compose layout for a picture-set news item: a title, a row of one large and two small
 * pictures, the shared bottom bar and an optional divider strip. TujiComposable is the entry
 * point, and it calls NewsNormalPictureComposable for the picture row. Every image URL and layout
 * flag is read from TujiViewModel. Tapping anywhere in the item's column opens the model's router
 * and then records the item in read history.
 */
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
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * Lays out three pictures in one row, and isBigImageFirst decides whether the wide picture sits
 * left or right of the stacked pair.
 */
@Composable
fun NewsNormalPictureComposable(viewModel: TujiViewModel) {
    // The row is fixed at 162 dimenDp high, which matches the small-image column of 80 + 2 + 80 =
    // 162. The pictures take 195 + 2 + 97 = 294 dimenDp of width inside the 13 dimenDp side
    // padding.
    Row(
        modifier = Modifier
            .height(162.dimenDp)
            .fillMaxWidth()
            .padding(horizontal = 13.dimenDp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        //region 先出大图
        if (viewModel.isBigImageFirst) {
            // The large picture sets only its width, and Crop scales it to cover its bounds,
            // trimming whatever overflows.
            VocAsyncImage(
                model = viewModel.bigImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(195.dimenDp)
                    .clip(RoundedCornerShape(2.dimenDp)),
                contentScale = ContentScale.Crop
            )
            // Each branch places its own 2 dimenDp spacer on the side facing the column, so the
            // gap stays the same whichever order is used.
            Spacer(modifier = Modifier.width(2.dimenDp))
        }
        //endregion

        //region 上下两个小图
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The small pictures use PICTURE_SIZE.SMALL and fixed 97 by 80 boxes, so both cells
            // have the same size whatever the source images are.
            VocAsyncImage(
                model = viewModel.firstSmallImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(97.dimenDp)
                    .height(80.dimenDp)
                    .clip(RoundedCornerShape(2.dimenDp)),
                contentScale = ContentScale.Crop,
                size = PICTURE_SIZE.SMALL,
            )
            Spacer(modifier = Modifier.height(2.dimenDp))
            VocAsyncImage(
                model = viewModel.secondSmallImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(97.dimenDp)
                    .height(80.dimenDp)
                    .clip(RoundedCornerShape(2.dimenDp)),
                contentScale = ContentScale.Crop,
                size = PICTURE_SIZE.SMALL,
            )
        }
        //endregion

        //region 最后出大图
        if (!viewModel.isBigImageFirst) {
            // This branch is the mirror of the first one, so exactly one large picture is drawn
            // for any value of isBigImageFirst.
            Spacer(modifier = Modifier.width(2.dimenDp))
            VocAsyncImage(
                model = viewModel.bigImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(195.dimenDp)
                    .clip(RoundedCornerShape(2.dimenDp)),
                contentScale = ContentScale.Crop
            )
        }
        //endregion
    }
}

/**
 * Stacks the title, picture row, bottom bar and optional divider, with 5 dimenDp spacers between
 * them, and makes the whole column one click target.
 */
@Composable
fun TujiComposable(
    viewModel: TujiViewModel
) {
    // The context is read here during composition because the clickable lambda runs outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // The padding comes before clickable in the modifier chain, so the 10 dimenDp top gap lies
    // outside the touch area.
    Column(
        modifier = Modifier
            .padding(top = 10.dimenDp)
            .clickable {
                //region 点击事件
                IntentUtil.open(context, viewModel.router)
                // Read history is saved only after the router has been opened, within the same
                // tap.
                viewModel.saveReadHistory()
                //endregion
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //region 标题
        NewsCommonTitleComposable(
            viewModel = viewModel,
            modifier = Modifier.padding(horizontal = 13.dimenDp),
            columnScope = this
        )
        //endregion

        Spacer(modifier = Modifier.height(5.dimenDp))

        //region 标准图片
        NewsNormalPictureComposable(viewModel)
        //endregion

        Spacer(modifier = Modifier.height(5.dimenDp))

        //region 底部
        NewsCommonBottomComposable(false, viewModel.commonBottomViewModel!!) { viewModel }
        //endregion

        Spacer(modifier = Modifier.height(5.dimenDp))

        //region 分隔条
        if (viewModel.isShowBottomLine) {
            // The divider is a full-width strip 3 dimenDp high in a fixed color, and it is drawn
            // only when isShowBottomLine is true.
            Spacer(
                modifier = Modifier
                    .height(3.dimenDp)
                    .fillMaxWidth()
                    .background(Color(0xFFF9FAF9))
            )
        }
        //endregion
    }
}
