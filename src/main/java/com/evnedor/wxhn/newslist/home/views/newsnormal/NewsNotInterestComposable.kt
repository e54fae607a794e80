/*
 * Draws the not-interested icon. On click it posts a RemoveRecyclerviewItemEvent on the default
 * RxBus and leaves the removal itself to whoever listens.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.RemoveRecyclerviewItemEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import com.evnedor.wxhn.newslist.R

/**
 * “不感兴趣”：点击后从当前列表移除这一项
 */
@Composable
fun NewsNotInterestComposable(
    modifier: Modifier,
    viewModel: CommonBottomViewModel,
    originalBaseViewModel: BaseViewModel,
) {
    Image(
        painter = painterResource(id = R.mipmap.ic_news_not_interest),
        contentDescription = "不感兴趣",
        modifier = modifier.noAnimateClick {
            // Posts originalBaseViewModel, the list item itself, rather than the bottom bar model,
            // so the receiver can find the exact entry to remove.
            RxBus.getDefault().post(RemoveRecyclerviewItemEvent(originalBaseViewModel))
        }
    )
}
