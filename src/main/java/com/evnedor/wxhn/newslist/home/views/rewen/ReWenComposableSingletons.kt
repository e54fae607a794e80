/*
 * Keeps one shared lambda forwarding each ReWenViewModel to ReWenContent.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import androidx.compose.runtime.Composable

object ReWenComposableSingletons {
    val contentLambda: @Composable (ReWenViewModel) -> Unit = { item: ReWenViewModel -> ReWenContent(item) }
}
