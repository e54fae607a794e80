package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * Sets how many grid columns an item takes, based on its model.
 */
internal class GridSpanCalculator(private val model: BaseComposableModel) {
    operator fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        // Paired items take one cell each. Everything else takes the full width of a line,
        // so it starts a new line if needed.
        return if (model.isTwoComposableInOneColumn()) {
            GridItemSpan(1)
        } else {
            GridItemSpan(scope.maxLineSpan)
        }
    }
}
