/*
 * Builds the tab bar shown inside an AnimatedVisibility block: a Column with a 1dp rule, a TabRow
 * and another 1dp rule. The selected tab comes from the MutableIntState held in tabIndex. TabRow,
 * ZhuantiTabIndicator and ZhuantiTagRow all read that same holder, so a write to its intValue
 * recomposes the row. ZhuantiTagRow also gets the coroutine scope, the staggered-grid state and
 * indexes to build the tabs.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.scaledDp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * tabIndex and indexes are Ref holders, so the section reads whatever their element holds when it
 * composes.
 */
class ZhuantiTabRowSection(
    val tabIndex: Ref.ObjectRef<MutableIntState>,
    val activity: ZhuantiActivityCompsable,
    val scope: CoroutineScope,
    val state: LazyStaggeredGridState,
    val indexes: Ref.ObjectRef<List<Int>>,
) {
    @Composable
    fun AnimatedVisibilityScope.tabRowSection() {
        Column() {
            // 分隔线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.j())
            )
            // Reading intValue here subscribes this composition to tab changes. divider is an
            // empty lambda, so TabRow draws no divider of its own, and the two Spacers draw the
            // rules instead.
            TabRow(
                selectedTabIndex = tabIndex.element.intValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(scaledDp(35)),
                containerColor = Color.j(),
                contentColor = Color.a(),
                indicator = ZhuantiTabIndicator(tabIndex),
                divider = { },
                tabs = ZhuantiTagRow(activity, tabIndex, scope, state, indexes)
            )
            // The bottom rule uses Color.g(), while the top rule and the row background use
            // Color.j().
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.g())
            )
        }
    }
}
