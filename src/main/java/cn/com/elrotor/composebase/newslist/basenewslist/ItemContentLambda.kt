package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * Renders the item at a given index through the content slot, for index-based item builders.
 */
class ItemContentLambda (private val items: List<BaseComposableModel>,
                         private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit,) {
    /**
     * Emit the item.
     *
     * @param index the index of the item to be displayed.
     */
    @Composable
    public operator fun invoke(lazylistItemScope : LazyItemScope, index: Int) {
        // index must be inside items; the LazyItemScope is not used here.
        content(items[index], modelComposable)
    }
}
