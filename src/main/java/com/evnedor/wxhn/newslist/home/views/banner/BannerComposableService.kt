/*
 * AutoService lists this class as an INewsListComposableService implementation, pairing the
 * BannerViewModel type name with BannerComposable as the content that draws each item.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 列表中的轮播图，按 BannerViewModel 的类名注册
 */
@AutoService(value = [INewsListComposableService::class])
class BannerComposableService : INewsListComposableService<BannerViewModel> {
    /**
     * Uses the fully qualified name, so moving or renaming BannerViewModel changes this value.
     */
    override val type: String = BannerViewModel::class.java.name

    override val content: @Composable (BannerViewModel) -> Unit = { item -> BannerComposable(item) }
}
