/*
 * Supplies the list item that shows ZhuanTiHead for the activity's zhuanti, together with the
 * list's scroll state.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.ZhuanTiHead

class ZhuantiHeadItem(val activity: ZhuantiActivityCompsable, val listState:LazyListState) {
    @Composable
    fun LazyItemScope.headItem() {
        // zhuanti!! throws if the activity has not loaded zhuanti when this item composes.
        ZhuanTiHead(
            activity.zhuanti!!,
            listState
        )
    }
}
