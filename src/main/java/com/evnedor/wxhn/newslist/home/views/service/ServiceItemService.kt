/*
 * Binds ServiceComposableModel to ServiceComposable, and AutoService registers it for
 * ServiceLoader. The getter keys it by the model's fully qualified class name.
 */
package com.evnedor.wxhn.newslist.home.views.service

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 服务信息卡片
 */
@AutoService(INewsListComposableService::class)
class ServiceItemService : INewsListComposableService<ServiceComposableModel> {
    override val type: String
        get() = ServiceComposableModel::class.java.name

    override val content: @Composable (ServiceComposableModel) -> Unit = { item ->
        ServiceComposable(item)
    }
}
