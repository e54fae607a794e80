/*
 * Registers the INewsListComposableService provider for ReWenViewModel items through AutoService,
 * in the same shape as the picture renderer. content comes from ReWenComposableSingletons and type
 * is the view model's class name. isActive always returns false, and the background is
 * transparent.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService

import com.google.auto.service.AutoService

@AutoService(value = [INewsListComposableService::class])
class ReWenComposable : INewsListComposableService<ReWenViewModel> {
    override val content: @Composable (ReWenViewModel) -> Unit = ReWenComposableSingletons.contentLambda
    val backGroundColor: Long = Color.Transparent.value.toLong()

    override fun bind(model: ReWenViewModel) {}

    fun isActive(): Boolean = false

    fun backgroundColor(): Long = backGroundColor

    override val type: String = ReWenViewModel::class.java.name

}
