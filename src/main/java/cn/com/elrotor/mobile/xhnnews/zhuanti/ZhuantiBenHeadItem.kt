/*
 * Shows the BenZhuanTiHead header as a staggered-grid item, wrapped in a Column and given the
 * activity's zhuanti and the grid's scroll state.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.BenZhuanTiHead

class ZhuantiBenHeadItem(val activity: ZhuantiActivityCompsable, val state:LazyStaggeredGridState) {
    @Composable
    fun LazyStaggeredGridItemScope.benHeadItem() {
        Column(){
            // zhuanti!! throws if the activity has not set zhuanti before this item composes.
            BenZhuanTiHead(
                activity.zhuanti!!,
                state
            )
        }

    }
}
