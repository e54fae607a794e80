/*
 * Draws a white duration label inside a box whose styling comes from the caller. A second overload
 * reads the duration from a list video model and draws the label only when that duration is
 * positive.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.utils.CommonTools
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频时长角标，背景与位置由 modifier 决定
 */
@Composable
fun VideoTimeComposable(modifier: Modifier, time: String) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        VocText(time, color = Color.White, fontSize = 10.dimenSp)
    }
}

/**
 * 列表视频的时长角标，不是视频或没有时长时不显示
 */
@Composable
fun VideoTimeComposable(model: BaseViewModel?, modifier: Modifier) {
    // A model that is not a VideoViewModel, or any null along the chain, gives 0, so nothing is
    // drawn.
    val duration = (model as? VideoViewModel)?.videoPackage?.video?.duration ?: 0
    if (duration > 0) {
        VideoTimeComposable(modifier, CommonTools.formatDuration(duration))
    }
}
