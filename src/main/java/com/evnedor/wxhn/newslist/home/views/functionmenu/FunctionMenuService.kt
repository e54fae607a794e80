/*
 * Binds FunctionMenuViewModel to FunctionMenuComposable, and AutoService registers it for
 * ServiceLoader. The getter returns the model's fully qualified class name as the type key.
 */
package com.evnedor.wxhn.newslist.home.views.functionmenu

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 功能入口行
 */
@AutoService(INewsListComposableService::class)
class FunctionMenuService : INewsListComposableService<FunctionMenuViewModel> {
    override val type: String
        get() = FunctionMenuViewModel::class.java.name

    override val content: @Composable (FunctionMenuViewModel) -> Unit = { item ->
        FunctionMenuComposable(item)
    }
}
