/*
 * Draws a clickable row for a topic tag, and tapping it opens that tag's "more" screen through
 * ZhuantiMoreClick.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.xhnnews.zhuanti.utils.ZhuantiUtil

class ZhuantiMoreRow(private val tag: Zhuanti_tag, private val compsable: ZhuantiActivityCompsable) {
    @Composable
    fun renderMoreRow(item: LazyStaggeredGridItemScope) {
        Row(
            Modifier
                .noAnimateClick {
                    // A new ZhuantiMoreClick is built on each tap, so it reads the host's topic as
                    // it stands at tap time.
                    ZhuantiMoreClick(tag, compsable).invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The divider is the row's only content, so the tappable area is the size of the
            // divider.
            ZhuantiUtil.renderDivider()
        }
    }
}
