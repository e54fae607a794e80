/*
 * Suspending helper, run in a coroutine, that turns listState.r() into the selected tab index and
 * the value of moreState.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ZhuantiLabelEffect(
    val listState: LazyListState,
    val tabIndex: Ref.ObjectRef<MutableIntState>,
    val moreState: MutableState<Boolean>
) {
    suspend fun CoroutineScope.label() {
        listState.r()
        // 显示当前页面index的标签
        tabIndex.element.intValue = if (listState.r() > 1) {
            listState.r() - 1
        } else {
            0
        }
        // moreState turns true once r() reaches 1, so at r() of 1 tab 0 stays selected while
        // moreState is already true.
        ZhuantiActivityCompsable.setBoolState(moreState,listState.r() >= 1)
    }
}
