package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenSp

/**
 * 视频时长角标，背景与位置由 modifier 决定
 */
@Composable
fun VideoTimeComposable(modifier: Modifier, time: String) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        VocText(time, color = Color.White, fontSize = 10.dimenSp)
    }
}
