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
import cn.com.elrotor.composebase.dimen.adaptiveDp
import cn.com.elrotor.composebase.dimen.adaptiveSp
import cn.com.elrotor.mobile.common.views.VocAsyncImage

@OptIn(ExperimentalLayoutApi::class)
internal class RecommendServicesView(private val activity: SearchActivityV2) {
    @Composable
    fun composeRecommendServices() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VocText(
                "推荐服务",
                modifier = Modifier.padding(
                    start = 13.adaptiveDp(),
                    top = 17.adaptiveDp(),
                    end = 13.adaptiveDp(),
                    bottom = 12.adaptiveDp()
                ),
                color = Color.Black,
                fontSize = 15.adaptiveSp(),
                fontWeight = FontWeight.Bold
            )
            FlowRow(
                modifier = Modifier.padding(horizontal = 13.adaptiveDp()),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                // Reads activity.serviceList on every recomposition, so the chips reflect whatever
                // the loader last wrote into that list.
                activity.serviceList.forEach {
                    Row(
                        modifier = Modifier
                            .padding(
                                end = 4.adaptiveDp(),
                                bottom = 9.adaptiveDp()
                            )
                            .background(Color(0xFFF9F9F9))
                            .clickable(onClick = remember(it) { { it.openService() } })
                            .padding(
                                horizontal = 6.adaptiveDp(),
                                vertical = 6.adaptiveDp()
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        VocAsyncImage(
                            it.imageUrl ?: "",
                            modifier = Modifier.width(17.adaptiveDp()).height(17.adaptiveDp())
                        )
                        Spacer(Modifier.width(4.adaptiveDp()))
                        VocText(
                            it.title ?: "",
                            modifier = Modifier,
                            color = Color(0xFF505154),
                            fontSize = 13.adaptiveSp()
                        )
                        // The trailing spacer keeps the gap after the title equal to the 4 dp
                        // between icon and title.
                        Spacer(Modifier.width(4.adaptiveDp()))
                    }
                }
            }
            Spacer(Modifier.fillMaxWidth().height(5.adaptiveDp()))
            // Full-width 1 dp divider below the chips, drawn after a 5 dp gap.
            Spacer(Modifier.fillMaxWidth().height(1.adaptiveDp()).background(Color(0x59EEEEEE)))
        }
    }
}
