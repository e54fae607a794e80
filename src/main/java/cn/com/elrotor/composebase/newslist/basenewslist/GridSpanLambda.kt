/*
 * A stateless span function that makes any grid item it is applied to fill its whole row.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object GridSpanLambda : (LazyGridItemSpanScope) -> GridItemSpan {

    /**
     * In a three-column grid maxLineSpan is 3, so the span is 3.
     */
    override fun invoke(p1: LazyGridItemSpanScope) = GridItemSpan(currentLineSpan = p1.maxLineSpan)
}
