/*
 * Binds AiBroadcastComposableModel to the AiBroadcastComposable UI, and AutoService registers it
 * as an INewsListComposableService for ServiceLoader.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 列表中的 AI 播报卡片，按 AiBroadcastComposableModel 的类名注册
 */
@AutoService(value = [INewsListComposableService::class])
class AiBroadcastComposableService : INewsListComposableService<AiBroadcastComposableModel> {
    /**
     * The key is the model's fully qualified class name, so moving or renaming the model changes
     * it.
     */
    override val type: String = AiBroadcastComposableModel::class.java.name

    override val content: @Composable (AiBroadcastComposableModel) -> Unit = { item -> AiBroadcastComposable(item) }
}
