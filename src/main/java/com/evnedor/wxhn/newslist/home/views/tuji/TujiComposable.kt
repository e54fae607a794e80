/*
 * Registers, through AutoService, a news list renderer for TujiViewModel that is keyed by that
 * class's name. Its content lambda draws each item with the TujiComposable function, and bind
 * hands the model on to bindViewModel.
 */
package com.evnedor.wxhn.newslist.home.views.tuji

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import com.google.auto.service.AutoService

@AutoService(INewsListComposableService::class)
class TujiComposable : INewsListComposableService<TujiViewModel> {
    /**
     * The key is the fully qualified JVM class name of TujiViewModel.
     */
    override val type: String
        get() = TujiViewModel::class.java.name

    override fun bind(
        data: TujiViewModel
    ) {
        bindViewModel(model = data as TujiViewModel)
    }

    fun bindViewModel(
        model: TujiViewModel
    ) {

    }

    override val content: @Composable (TujiViewModel) -> Unit =
        { item ->
            TujiComposable(item)
        }

    fun isOverlay(): Boolean = false
    val backgroundColor: Long = Color.White.value.toLong()
}
