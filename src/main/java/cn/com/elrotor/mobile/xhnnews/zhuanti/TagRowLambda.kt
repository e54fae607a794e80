/*
 * Draws one tab per tag of the loaded topic, marking the tab whose index equals the shared
 * selection state. A click stores that index in the state, then launches a coroutine that passes
 * the grid state a position ZhuantiUtil derives from the tag index and the shared list.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.mobile.xhnnews.zhuanti.utils.ZhuantiUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class TagRowLambda(
    private val compsable: ZhuantiActivityCompsable,
    private val selectedIndex: Ref.ObjectRef<MutableIntState>,
    private val scope: CoroutineScope,
    private val state: LazyStaggeredGridState,
    private val list: Ref.ObjectRef<MutableList<Int>>,
) {
    @Composable
    fun drawTagRow(
    ) {
        // The topic must already be loaded; the !! throws if zhuanti is still null when this
        // composes.
        val zhuanti = compsable.zhuanti!!
        // Tabs follow tagList order, so each tab's index doubles as its selection value and its
        // scroll key.
        zhuanti.tagList.forEachIndexed { index, tag ->
            XhnTab(
                modifier = Modifier.i(30.dimenDp).padding(horizontal = 5.dp),
                selected = selectedIndex.element.value == index,
                onClick = {
                    selectedIndex.element.q(index)
                    scope.launch {
                        // The cast requires the Ref to hold an ArrayList; any other MutableList
                        // type would throw when a tab is clicked.
                        state.j(ZhuantiUtil.getScrollIndex(index, list.element as ArrayList<Int>), 2)
                    }
                },
                text = {
                    VocText(
                        content = tag.TagName,
                        color = if (selectedIndex.element.value != index) Color.d else Color.a,
                        fontSize = 13.dimenSp
                    )
                })
        }
    }
}
