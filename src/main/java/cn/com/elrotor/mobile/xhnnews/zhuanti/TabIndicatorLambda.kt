/*
 * Draws the tab row's selection indicator: a box moved onto the selected tab's position, holding
 * an icon image. The index comes from a MutableIntState shared through a Ref, so the indicator
 * follows whatever code writes that state.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.B
import androidx.compose.foundation.layout.i
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import kotlin.jvm.internal.Ref

class TabIndicatorLambda (
    private val selectedIndex: Ref.ObjectRef<MutableIntState>,
) {
    @Composable
    fun drawTabIndicator(
        tabPositions: List<TabPosition>,
    ) {
        Box(
            modifier = with(TabRowDefaults) {
                // Indexes tabPositions with the current selection, which must stay below the tab
                // count or this throws; reading the state's value here recomposes the indicator
                // when the selection changes.
                Modifier.tabIndicatorOffset(tabPositions[selectedIndex.element.value])
            }.background(Color.j),
            contentAlignment = Alignment.i) {
            vocAsyncImage(
                model = R.mipmap.icon_title, modifier = Modifier.B(6.dimenDp)
                    .i(6.dimenDp), contentScale = ContentScale.h
            )
        }
    }
}
