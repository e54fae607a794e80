/*
 * AutoService registers this as a news-list composable service that renders
 * ZhuantiTimeLineViewModel items.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

/**
 * 专题时间轴组件
 */
@AutoService(INewsListComposableService::class)
class ZhuantiTimeLineService : INewsListComposableService<ZhuantiTimeLineViewModel> {
    /**
     * The key is the model's fully qualified class name, which changes if the class moves.
     */
    override val type: String
        get() = ZhuantiTimeLineViewModel::class.java.name

    override val content: @Composable (ZhuantiTimeLineViewModel) -> Unit = { item ->
        ZhuantiTimeLineComposable(item)
    }
}
