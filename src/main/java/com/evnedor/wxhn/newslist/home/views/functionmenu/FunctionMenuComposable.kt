/*
 * Renders a horizontal strip of tappable menu entries from a FunctionMenuViewModel.
 * FunctionMenuComposable picks the layout from item.type: "0" gives a row of icon-over-label cells
 * from FuncMenuItemType0 followed by a thin divider, and any other value gives compact
 * icon-beside-label chips from FuncMenuItemType1. Both item composables share one click path: they
 * send a monitoring event for two specific ColumnID values, then open the menu's router target
 * through IntentUtil when router() returns non-null. Nothing is drawn when the menu list is empty.
 */
package com.evnedor.wxhn.newslist.home.views.functionmenu

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.db.tables.NewsMenu
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import java.util.HashMap

/**
 * Takes the whole view model only to read menus.size for sizing. The context is passed in by the
 * caller rather than read here.
 */
@Composable
fun FuncMenuItemType0(context: Context, menu: NewsMenu, item: FunctionMenuViewModel) {
    // Items get narrower the more menus share the row
    val h = when (item.menus.size) {
        // The minimum width is 320 split evenly across the menus and rounded down, so 3 menus give
        // 106 and 4 give 80. Five or more menus each get a fixed 50 instead.
        1 -> dimenDp(320)
        2 -> dimenDp(160)
        3 -> dimenDp(106)
        4 -> dimenDp(80)
        else -> dimenDp(50)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .clickable {
                // Only the title goes into the event map, and a null Title is sent as an empty
                // string.
                val clickMap = HashMap<String, String>()
                clickMap["title"] = menu.Title ?: ""
                // Events are sent only for these two ColumnID values. Menus from other columns
                // skip monitoring but still navigate.
                if (menu.ColumnID == "3015")
                    Monitor.getInstance().onEvent("xiangfan_function", clickMap)
                else if (menu.ColumnID == "3527")
                    Monitor.getInstance().onEvent("xiangshiting_function", clickMap)
                // When router() returns null, the tap does nothing beyond any event already sent.
                menu.router()?.let {
                    IntentUtil.open(context, it)
                }
            }
            .widthIn(min = h)
            .padding(vertical = dimenDp(10))
            .background(Color.White)
    ) {
        // The default_pic drawable is shown while menu.pic loads. The icon is cropped into a 28
        // square centred above the label.
        AsyncImage(
            modifier = Modifier
                .width(dimenDp(28))
                .height(dimenDp(28))
                .align(Alignment.CenterHorizontally),
            placeholder = rememberAsyncImagePainter(
                ContextCompat.getDrawable(context, R.drawable.default_pic)
            ),
            model = menu.pic,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        // The label is limited to one line, so a long title cannot make this cell taller than its
        // neighbours.
        VocText(
            modifier = Modifier
                .padding(top = dimenDp(4))
                .align(Alignment.CenterHorizontally),
            text = menu.Title ?: "",
            textAlign = TextAlign.Center,
            fontSize = 11.dimenSp,
            color = Color(0xFF333333),
            maxLines = 1
        )
    }

}

@Composable
fun FuncMenuItemType1(menu: NewsMenu) {
    // Unlike type 0, the context is read from the composition here.
    val context = LocalContext.current
    // The chip has a fixed size of 94 by 37, so its width does not depend on how many menus are in
    // the row.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .width(dimenDp(94))
            .height(dimenDp(37))
            .clickable {
                // This repeats the event and navigation logic of FuncMenuItemType0, so change both
                // together when ColumnID handling changes.
                val clickMap = HashMap<String, String>()
                clickMap["title"] = menu.Title ?: ""
                if (menu.ColumnID == "3015")
                    Monitor.getInstance().onEvent("xiangfan_function", clickMap)
                else if (menu.ColumnID == "3527")
                    Monitor.getInstance().onEvent("xiangshiting_function", clickMap)
                menu.router()?.let {
                    IntentUtil.open(context, it)
                }
            }
    ) {
        // Unlike type 0, no placeholder is given, so nothing is drawn in the icon slot until the
        // image loads.
        AsyncImage(
            modifier = Modifier
                .padding(end = dimenDp(4))
                .width(dimenDp(22))
                .height(dimenDp(22)),
            model = menu.pic,
            contentDescription = null
        )

        VocText(
            text = menu.Title ?: "",
            textAlign = TextAlign.Center,
            fontSize = 13.dimenSp,
            color = Color.Black,
            lineHeight = 15.dimenSp,
            maxLines = 1
        )
    }
}

@Composable
fun FunctionMenuComposable(item: FunctionMenuViewModel) {
    val context = LocalContext.current
    // A single remembered list state serves whichever row is shown, so the scroll position
    // survives recomposition.
    val state = rememberLazyListState()
    if (item.menus.isNotEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any value other than "0" falls through to the chip layout.
            if (item.type == "0") {
                // With four or fewer menus there is no padding or spacing, so the cells at their
                // minimum widths sit edge to edge, for example 4 × 80. Past four menus, 13 of side
                // padding and gaps of 10 are added.
                LazyRow(
                    state = state,
                    contentPadding =
                    if (item.menus.size > 4)
                        PaddingValues(start = dimenDp(13), end = dimenDp(13))
                    else
                        PaddingValues()
                    ,
                    horizontalArrangement = Arrangement.spacedBy(
                        if (item.menus.size > 4)
                            dimenDp(10)
                        else
                            0.dp
                    )
                ) {
                    items(item.menus) {
                        FuncMenuItemType0(context, it, item)
                    }
                }
                // The divider is drawn only under the type 0 row.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimenDp(3))
                        .background(Color(0xFFF9FAF9))
                )
            } else {
                // Chips always get 13 of side padding and gaps of 6, whatever the menu count.
                LazyRow(
                    state = state,
                    contentPadding = PaddingValues(start = dimenDp(13), end = dimenDp(13)),
                    horizontalArrangement = Arrangement.spacedBy(dimenDp(6))
                ) {
                    items(item.menus) {
                        FuncMenuItemType1(it)
                    }
                }
            }
        }
    }
}
