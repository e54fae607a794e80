/*
 * Binds the shared EditorViewModel to MainEditorRecommendComposable, and AutoService registers it
 * for ServiceLoader. The type key is EditorViewModel's fully qualified class name, read through a
 * getter.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import com.google.auto.service.AutoService

/**
 * 主编推荐
 */
@OptIn(ExperimentalFoundationApi::class)
@AutoService(INewsListComposableService::class)
class MainEditorRecommendService : INewsListComposableService<EditorViewModel> {
    override val type: String
        get() = EditorViewModel::class.java.name

    override val content: @Composable (EditorViewModel) -> Unit = { item ->
        MainEditorRecommendComposable(item)
    }
}
