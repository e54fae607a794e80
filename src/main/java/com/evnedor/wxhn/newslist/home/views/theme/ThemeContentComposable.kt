/*
 * Registers a service that binds ThemeContentViewModel to the ThemeContentComposable function. The
 * one-argument call resolves to that function because this class has only a no-argument
 * constructor.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 主题卡片组件
 */
@AutoService(INewsListComposableService::class)
class ThemeContentComposable : INewsListComposableService<ThemeContentViewModel> {
    override val type: String
        get() = ThemeContentViewModel::class.java.name

    override val content: @Composable (ThemeContentViewModel) -> Unit = { item ->
        ThemeContentComposable(item)
    }
}
