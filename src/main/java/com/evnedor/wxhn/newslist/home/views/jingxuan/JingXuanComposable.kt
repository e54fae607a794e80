/*
 * Binds JingXuanViewModel to the JingXuanComposable function of the same name. The one-argument
 * call resolves to that function because this class has only a no-argument constructor.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 精选卡片（大）
 */
@OptIn(ExperimentalFoundationApi::class)
@AutoService(INewsListComposableService::class)
class JingXuanComposable : INewsListComposableService<JingXuanViewModel> {
    override val type: String
        get() = JingXuanViewModel::class.java.name

    override val content: @Composable (JingXuanViewModel) -> Unit = { item ->
        JingXuanComposable(item)
    }
}
