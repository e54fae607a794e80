/*
 * Draws the header of a topic tag section in a staggered grid. It shows a thin light-grey strip
 * across the full width, then a row holding a small title icon and the tag's title in bold black
 * text. Of the tag, only its title is read.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R

class ZhuantiTagTitleItem(private val tag: Zhuanti_tag) {
    @Composable
    fun renderTagTitle(item: LazyStaggeredGridItemScope) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 3 dimenDp strip spans the full width and separates the header from the content
            // above it.
            Spacer(
                modifier = Modifier
                    .height(3.dimenDp)
                    .fillMaxWidth()
                    .background(Color(0xFFF9FAF9))
            )
            // Uses 13 dimenDp of padding on the sides and 5 dimenDp above and below, and centres
            // the icon and title vertically against each other.
            Row(
                Modifier
                    .padding(horizontal = 13.dimenDp, vertical = 5.dimenDp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon's width is fixed at 7 dimenDp, and the title adds 4 dimenDp of space
                // before itself.
                vocAsyncImage(
                    R.mipmap.icon_title,
                    modifier = Modifier.width(7.dimenDp)
                )
                // tag.title must be non-null here, because a null title throws
                // NullPointerException while this header is composed.
                VocText(
                    text = tag.title!!,
                    modifier = Modifier.padding(start = 4.dimenDp),
                    color = Color.Black,
                    fontSize = 15.dimenSp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
