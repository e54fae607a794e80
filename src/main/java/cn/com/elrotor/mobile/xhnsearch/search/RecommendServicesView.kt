/*
 * Draws the recommended-services block from the activity's serviceList: a bold heading, a wrapping
 * set of chips (one per item, each with an icon and a title), then a small gap and a thin
 * full-width divider. Tapping a chip runs a click handler built by RecommendServiceOpener for that
 * item. The list is read while composing, so the chips reflect whatever serviceList holds at that
 * moment.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * FlowRow belongs to the experimental layout API, which this opt-in allows.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class RecommendServicesView(private val activity: SearchActivityV2) {
    @Composable
    fun composeRecommendServices() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading's 13dp start and end padding matches the FlowRow's horizontal padding,
            // so the chips line up under the heading text.
            VocText(
                "推荐服务",
                modifier = Modifier.padding(
                    start = 13.dimenDp,
                    top = 17.dimenDp,
                    end = 13.dimenDp,
                    bottom = 12.dimenDp
                ),
                color = Color.Black,
                fontSize = 15.dimenSp,
                fontWeight = FontWeight.Bold
            )
            // Chips wrap onto a new line when the width runs out; with maxItemsInEachRow at
            // Int.MAX_VALUE, only the available width limits a row.
            FlowRow(
                modifier = Modifier.padding(horizontal = 13.dimenDp),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                activity.serviceList.forEach {
                    // Modifier order matters: the first padding lies outside the grey background
                    // and gives 4dp gaps between chips and 9dp between rows, clickable covers the
                    // grey area, and the last padding puts 6dp inside it. remember(it) keeps one
                    // click handler per item across recompositions.
                    Row(
                        modifier = Modifier
                            .padding(
                                end = 4.dimenDp,
                                bottom = 9.dimenDp
                            )
                            .background(Color(0xFFF9F9F9))
                            .clickable(onClick = remember(it) { RecommendServiceOpener(it) })
                            .padding(
                                horizontal = 6.dimenDp,
                                vertical = 6.dimenDp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null URL or title becomes an empty string, so the 17dp icon slot and
                        // the text slot are still laid out.
                        VocAsyncImage(
                            it.imageUrl ?: "",
                            modifier = Modifier.width(17.dimenDp).height(17.dimenDp)
                        )
                        Spacer(Modifier.width(4.dimenDp))
                        VocText(
                            it.title ?: "",
                            modifier = Modifier,
                            color = Color(0xFF505154),
                            fontSize = 13.dimenSp
                        )
                        // This trailing spacer adds to the 6dp inner padding, so a chip has 10dp
                        // on its right against 6dp on its left.
                        Spacer(Modifier.width(4.dimenDp))
                    }
                }
            }
            Spacer(Modifier.fillMaxWidth().height(5.dimenDp))
            // The 5dp gap above keeps the divider apart from the last row's 9dp bottom margin.
            Spacer(Modifier.fillMaxWidth().height(1.dimenDp).background(Color(0x59EEEEEE)))
        }
    }
}
