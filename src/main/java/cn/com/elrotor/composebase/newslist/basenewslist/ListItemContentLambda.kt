/*
 * Adapts one captured model into lazy list item content. Invoking it ignores the item scope and
 * renders the model through the supplied content lambda.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

private class ListItemContentLambda(
    private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit,
    private val model: BaseComposableModel,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The model is passed along with modelComposable, matching the other item builders.
        content(model, modelComposable)
    }
}
