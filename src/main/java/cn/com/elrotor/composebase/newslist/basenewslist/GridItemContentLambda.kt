/*
 * Adapts one captured model into a grid item content composable. Invoking it ignores the grid item
 * scope and renders the model through the supplied content lambda.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

private class GridItemContentLambda(
    private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit,
    private val model: BaseComposableModel,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyGridItemScope) {
        // The content lambda receives the model together with modelComposable, the same pair every
        // item builder here passes.
        content(model, modelComposable)
    }
}
