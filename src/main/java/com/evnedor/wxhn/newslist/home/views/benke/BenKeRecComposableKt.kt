/*
 * Draws a horizontal strip of recommended accounts under a fixed heading. BenKeRecViewComposable
 * lays out the heading, then a LazyRow with one BenKeItemComposable card per entry in recList,
 * then a bottom spacer. Each card shows an avatar, a name and a description, and opens that
 * account through BenShiPinService when tapped. All text sizes come from scaledSp with
 * FontSizeUtil.fontSize, so that value must be non-null whenever these composables run.
 */
package com.evnedor.wxhn.newslist.home.views.benke

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.mobile.common.beans.benke.bean.BenKeRec
import cn.com.elrotor.mobile.common.beans.benke.bean.BenKeRecItem
import cn.com.elrotor.mobile.common.services.benshipin.BenShiPinService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import com.evnedor.wxhn.newslist.R

@Composable
fun BenKeItemComposable(recItem: BenKeRecItem) {
    // The context is read during composition so the click lambda below can pass it to showAccount
    // later.
    val context = LocalContext.current
    // Background and border come before padding, so they cover the full 86 by 112 card. Clickable
    // comes after padding, so only the inner area, inset 6 on each side, takes taps.
    val modifier = Modifier
        .width(scaledDp(86))
        .height(scaledDp(112))
        .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(scaledDp(5)))
        .border(
            1.dp,
            Color(0xFFECECEC),
            shape = RoundedCornerShape(scaledDp(5))
        )
        .padding(horizontal = scaledDp(6))
        .clickable {
            // The service is looked up again on every tap and receives the account_id of this
            // card's item.
            VocServiceLoader
                .load(BenShiPinService::class.java)
                .showAccount(context, recItem.account_id)
        }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The avatar is centred and cropped into a circle. If loading fails, the pc_default_head
        // mipmap is shown instead.
        vocAsyncImage(
            url = recItem.avatar,
            contentDescription = null,
            modifier = Modifier
                .padding(top = scaledDp(12))
                .width(scaledDp(40))
                .height(scaledDp(43))
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Crop,
            error = R.mipmap.pc_default_head,
            withPlaceHolder = true,
            size = PICTURE_SIZE.MIDDLE
        )

        // The name may wrap to two lines. No overflow is given here, unlike the description, which
        // ends in an ellipsis.
        VocText(
            text = recItem.account_name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = scaledDp(4), top = scaledDp(6), end = scaledDp(4), bottom = 0.dp)
                .align(Alignment.CenterHorizontally),
            color = Color(0xFF2D2B2B),
            textSize = scaledSp(11, FontSizeUtil.fontSize.value!!.toInt()),
            textAlign = TextAlign.Center,
            maxLines = 2,
        )

        VocText(
            text = recItem.desc,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = scaledDp(4), top = scaledDp(4), end = scaledDp(4), bottom = 0.dp)
                .align(Alignment.CenterHorizontally),
            color = Color(0xFFA19F9F),
            textSize = scaledSp(9, FontSizeUtil.fontSize.value!!.toInt()),
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun BenKeRecViewComposable(item: BenKeRec) {
    // The outer column has no width or height modifier, so it sizes itself to the heading, the row
    // and the spacer.
    Column(
        Modifier.background(
            Color(0xFFF6F7F9)
        )
    ) {
        VocText(
            text = "推荐关注",
            modifier = Modifier.padding(
                start = scaledDp(13),
                top = scaledDp(10),
                end = 0.dp,
                bottom = scaledDp(9)
            ),
            color = Color(0xFF2D2B2B),
            textSize = scaledSp(11, FontSizeUtil.fontSize.value!!.toInt()),
            textAlign = TextAlign.Start
        )
        // A null or empty recList skips the row entirely, leaving only the heading and the spacer.
        item.recList?.takeIf {
            it.isNotEmpty()
        }?.let { recList ->
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(scaledDp(9)),
                contentPadding = PaddingValues(start = scaledDp(13), end = scaledDp(13))
            ) {
                items(
                    recList,
                    key = { it.lazyColumnItemsKey + "::" + recList.indexOf(it) }) {
                    BenKeItemComposable(recItem = it)
                }
            }
        }
        // The 5-unit spacer always follows, whether or not the row was drawn.
        Spacer(modifier = Modifier.height(scaledDp(5)))
    }
}
