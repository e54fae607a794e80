/*
 * Works out from a staggered grid's scroll position which section is current and whether the list
 * has moved past its first item, then writes both into Compose state.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun syncCurrentIndex(
    state: LazyStaggeredGridState,
    indexes: List<Int>?,
    currentIndex: MutableIntState,
    loaded: MutableState<Boolean>,
) {
    val firstVisibleItemIndex = state.firstVisibleItemIndex
    val firstVisibleItemScrollOffset = state.firstVisibleItemIndex
    val bindingItemSize = state.layoutInfo.visibleItemsInfo.size
    // Position of the last section whose start item has been scrolled to or past
    currentIndex.intValue = if (!indexes.isNullOrEmpty()) {
        // Entries not yet reached map to 0, so the max is the last reached position; e.g. indexes
        // [0, 5, 12] with first visible item 7 gives 1.
        indexes.withIndex().maxOfOrNull { (index, value) -> if (state.firstVisibleItemIndex >= value) index else 0 } ?: 0
    } else {
        0
    }
    // Passes true once item 0 is no longer the first visible item.
    ZhuantiActivityCompsable.setBoolState(loaded, state.firstVisibleItemIndex >= 1)
}
