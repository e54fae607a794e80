/*
 * Binds JingXuanVerticalViewModel to the JingXuanVerticalComposable function through AutoService.
 * The call resolves to that function because this class has only a no-argument constructor.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 精选卡片（竖）
 */
@AutoService(INewsListComposableService::class)
class JingXuanVerticalComposable : INewsListComposableService<JingXuanVerticalViewModel> {
    override val type: String
        get() = JingXuanVerticalViewModel::class.java.name

    override val content: @Composable (JingXuanVerticalViewModel) -> Unit = { item ->
        JingXuanVerticalComposable(item)
    }
}
