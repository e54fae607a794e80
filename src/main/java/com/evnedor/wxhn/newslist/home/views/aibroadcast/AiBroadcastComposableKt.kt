/*
 * Draws an "AI broadcast" card: a header with the current date, a host image, a row of three tabs,
 * and a three-page horizontal pager. Page 0 lists the morning items, page 1 cycles through the
 * 24-hour items two at a time, and page 2 lists the evening items. The selected tab index, the tab
 * row scroll state and the pager state are separate, and takeAction keeps them in step through two
 * LaunchedEffects. The 24-hour page uses a vertical pager with no page limit that advances every
 * 3.5 seconds unless the host list is scrolling. Tapping a row opens WebPageActivity with the
 * item's url, and "查看全部" calls newsService.startAIBroadcastActivity with 0, 1 or 2 depending on
 * the page.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AiBroadcastComposable(item: AiBroadcastComposableModel) {
    // The tab row state, indexCur and pagerState all start at index 1, so the card opens on the
    // middle 24-hour page with its tab in place, and takeAction has nothing to correct on first
    // composition.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = 1)//记录当前tab滑动位置
    // This is the one shared "selected tab" value: tab clicks write it, takeAction copies pager
    // moves into it, and writing it makes the pager animate to that page.
    val indexCur = remember { mutableStateOf(1) }///当前选择的tab索引
    // There are three fixed pages, one per tab, and the when inside HorizontalPager maps each page
    // index to its content.
    val pagerState = rememberPagerState(initialPage = 1, pageCount = { 3 })
    val coroutineScope = rememberCoroutineScope()
    // The context is needed here for the image loader and the APNG asset loader, and each page
    // composable reads it again to start activities.
    val context = LocalContext.current
    // 支持APNG动图
    val imageLoader = ImageLoader.Builder(context)
        .components { add(AnimatedPngDecoder.Factory()) }
        .build()

    // This local holder keeps one tab's title, drawable id and position; a click on the tab writes
    // its index into indexCur.
    class tabModel {
        var title: String = ""
        var icon: Int = 0
        var index: Int = 0
    }

    // titles and icons are parallel lists read by the same i in the loop below, so both must hold
    // at least three entries or the loop throws an index error.
    val titles = arrayListOf("热点追踪", "24h热闻", "主编推荐")
    val icons = arrayListOf(R.mipmap.ic_ai_zaoan, R.mipmap.ic_ai_24, R.mipmap.ic_ai_wanan)
    val tabList = ArrayList<tabModel>()
    for (i in 0 until 3) {
        val ntf = tabModel()
        ntf.title = titles[i]
        ntf.icon = icons[i]
        ntf.index = i
        tabList.add(ntf)
    }
    // The children are stacked in the Box: the background image, the header row, the host image,
    // the decorative lines, and finally the tabs and pager, pushed below the header by a top
    // padding of 73.
    Box(
        modifier = Modifier
            .background(Color(0xFFF8F8F8))
            .padding(13.dimenDp),
    ) {
        // FillBounds stretches the background to the full card width at a fixed height of 234,
        // ignoring the aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_ai_broadcast),
            contentDescription = "bg",
            modifier = Modifier
                .padding(top = 11.dimenDp)
                .fillMaxWidth()
                .height(234.dimenDp),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier
                .padding(start = 12.dimenDp, top = 23.dimenDp)
                .width(150.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocText(
                text = "AI播报",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = 15.dimenSp)
            VocText(
                text = "·",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = 15.dimenSp)
            // This is the time in seconds, not milliseconds, handed to DateUtil.formatTimestamp.
            // It is recomputed whenever this row recomposes.
            val timeStamp = System.currentTimeMillis() / 1000
            val timeStr = DateUtil.formatTimestamp(timeStamp)

            VocText(
                text = timeStr!!,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = 10.dimenSp,
            )
        }

        // This white column holds only the host image, aligned to its end edge with a 15 end
        // padding.
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(),
        ) {
            // 主持人头像
            Box(
                modifier = Modifier
                    .padding(end = 15.dimenDp)
                    .align(Alignment.End)
                    .size(102.dimenDp, 74.dimenDp)
                    .clickable { }
            ) {
                // The animated PNG asset is wrapped as a painter and used as both placeholder and
                // error, so it shows while hostImage loads and stays if loading fails.
                val placeholder = rememberAsyncImagePainter(
                    APNGDrawable(
                        AssetStreamLoader(
                            context,
                            "ic_ai_zhuchiren.png"
                        )
                    )
                )
                // Loading goes through the imageLoader built above with the animated PNG decoder,
                // so an animated host image plays instead of showing one frame.
                AsyncImage(
                    model = item.hostImage,
                    contentDescription = null,
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .fillMaxSize(),
                    placeholder = placeholder,
                    error = placeholder
                )
            }
        }

        Column(
            modifier = Modifier
                .padding(start = 12.dimenDp, top = 49.dimenDp)
                .width(122.dimenDp)
        ) {
            Spacer(
                modifier = Modifier
                    .background(Color(0xFFAFAFAF))
                    .height(0.5.dp)
                    .fillMaxWidth()
            )
            Spacer(
                modifier = Modifier
                    .padding(top = 3.dimenDp)
                    .background(Color(0xFFC4C4C4))
                    .height(0.5.dp)
                    .fillMaxWidth()
            )
        }

        Column(modifier = Modifier.padding(top = 73.dimenDp)) {
            // tabList gets three entries in the loop above, so this branch is what renders both
            // the tab row and the pager.
            if (tabList.isNotEmpty()) {
                // User scrolling is off, so the tab row moves only when takeAction calls
                // animateScrollToItem.
                LazyRow(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    state = listState,
                    contentPadding = PaddingValues(start = 5.dimenDp, end = 5.dimenDp),
                    horizontalArrangement = Arrangement.spacedBy(10.dimenDp),
                    userScrollEnabled = false
                ) {
                    // Each tab is a 55dp square. A click only sets indexCur; the pager then moves
                    // through the second effect in takeAction.
                    items(tabList) { tab ->
                        Column(modifier = Modifier
                            .size(55.dp)
                            .clickable {
                                indexCur.value = tab.index
                            }) {
                            Image(
                                painter = painterResource(id = tab.icon),
                                contentDescription = null
                            )
                            VocText(
                                text = tab.title,
                                color = Color(0xFF000000),
                                fontSize = 13.dimenSp,
                                modifier = Modifier,
                            )
                        }
                    }
                }
                // The minimum height keeps room for the pager area even when a page's content
                // measures shorter.
                Column(modifier = Modifier.defaultMinSize(minHeight = 45.dimenDp)) {
                    // Swiping here changes pagerState.currentPage, which the first effect in
                    // takeAction copies into indexCur and uses to scroll the tab row.
                    HorizontalPager(state = pagerState, pageSpacing = 4.dp) { index ->
                        when (index) {
                            0 -> morningNewsCompose(item)
                            1 -> hor24Compose(item)
                            2 -> eveningNewsCompose(item)
                        }
                    }
                }
            }
        }
    }

    // This call must stay after the layout and receive the same state objects. Without it, tab
    // clicks would not move the pager and swipes would not move the tab row.
    takeAction(
        pagerState,
        listState,
        indexCur,
        coroutineScope
    )
}

/**
 * Lists morningList as rows with a sun icon and a one-line title. Each row opens WebPageActivity
 * with the row's url under "url", and the footer link opens the broadcast screen with 1. A null or
 * empty list shows a 110-high white box with the text "早安新闻" instead.
 */
@Composable
fun morningNewsCompose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    var morining_List = item.morningList

    // Null and empty lists both fall to the else branch.
    if (!morining_List.isNullOrEmpty()) {
        Column(modifier = Modifier.padding(horizontal = 13.dimenDp)) {
            Column(modifier = Modifier
                .height(110.dimenDp)
                .fillMaxWidth()) {
                // index counts the rendered rows only to pick the divider style under each row.
                var index = 0
                for (it in morining_List) {
                    // Each row is 55 high: 54 for the icon and title, and the rest for the divider
                    // below.
                    Column(modifier = Modifier
                        .height(55.dimenDp)
                        .clickable {
                            // Every row's click captures its own item, so the url passed is the
                            // one of the tapped row.
                            val intent = Intent(context, WebPageActivity::class.java)
                            intent.putExtra("url", it.url)
                            context.startActivity(intent)
                        }) {
                        Row(
                            modifier = Modifier.height(54.dimenDp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_sun),
                                contentDescription = "morining_news_im",
                                modifier = Modifier.size(14.dimenDp)
                            )
                            VocText(
                                it.title.toString(),
                                color = Color(0xFF333333),
                                fontSize = 13.dimenSp,
                                modifier = Modifier.padding(start = 2.dimenDp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // 单数行实线，双数行虚线
                        if (index % 2 == 0) {
                            // Even rows (index 0, 2, …) take this Spacer branch, and odd rows draw
                            // the dashed line instead; with two items, row 0 gets the Spacer and
                            // row 1 the dashed line.
                            Spacer(
                                modifier = Modifier
                                    .background(Color(0xFFD2D2D2))
                                    .height(0.dp)
                                    .fillMaxWidth()
                                    .padding(end = 12.dimenDp)
                            )
                        } else {
                            // The dash pattern is 10 px drawn and 10 px skipped, starting at phase
                            // 0. It is rebuilt each time the row composes.
                            val pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(10f, 10f),
                                phase = 0f
                            )
                            // The Canvas is 1dp tall, and the line runs along y = 0 across the
                            // full measured width.
                            Canvas(modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp),
                                onDraw = {
                                    drawLine(
                                        color = Color(0xFFD2D2D2),
                                        start = Offset(0f, 0f),
                                        end = Offset(size.width, 0f),
                                        pathEffect = pathEffect
                                    )
                                })
                        }
                    }
                    index++
                }
            }
            // The weighted Spacers on both sides split the free width equally, so the text and
            // arrow sit centred in the row.
            Row(
                modifier = Modifier
                    .padding(start = 13.dimenDp, top = 2.dimenDp, end = 13.dimenDp)
                    .height(30.dimenDp)
                    .clickable { SPIInstance.newsService.startAIBroadcastActivity(1) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                VocText(
                    text = "查看全部",
                    modifier = Modifier
                        .padding(end = 3.dimenDp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFE32416),
                    fontSize = 12.dimenSp
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null,
                    modifier = Modifier
                        .size(3.dimenDp, 6.dimenDp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    } else {
        // This fallback keeps the same 110 height as the list, so the pager page does not change
        // size when data is missing.
        Box(
            modifier = Modifier
                .padding(13.dimenDp)
                .height(110.dimenDp)
                .fillMaxWidth()
                .background(Color.White)
        ) {
            VocText(
                text = "早安新闻",
                Modifier.align(Alignment.Center)
            )
        }
    }
}

/**
 * Mirrors morningNewsCompose for eveningList with a moon icon, a 4 title padding and link code 2.
 * A null or empty list shows "晚安新闻" in the fallback box.
 */
@Composable
fun eveningNewsCompose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    var evening_List = item.eveningList

    if (!evening_List.isNullOrEmpty()) {
        Column(modifier = Modifier.padding(horizontal = 13.dimenDp)) {
            Column(modifier = Modifier
                .height(110.dimenDp)
                .fillMaxWidth()) {
                var index = 0
                for (it in evening_List) {
                    Column(modifier = Modifier
                        .height(55.dimenDp)
                        .clickable {
                            val intent = Intent(context, WebPageActivity::class.java)
                            intent.putExtra("url", it.url)
                            context.startActivity(intent)
                        }) {
                        Row(
                            modifier = Modifier.height(54.dimenDp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_moon),
                                contentDescription = "evening_news_im",
                                modifier = Modifier.size(18.dimenDp, 15.dimenDp)
                            )
                            VocText(
                                it.title.toString(),
                                color = Color(0xFF333333),
                                fontSize = 13.dimenSp,
                                modifier = Modifier.padding(start = 4.dimenDp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // 单数行实线，双数行虚线
                        if (index % 2 == 0) {
                            Spacer(
                                modifier = Modifier
                                    .background(Color(0xFFD2D2D2))
                                    .height(0.dp)
                                    .fillMaxWidth()
                                    .padding(end = 12.dimenDp)
                            )
                        } else {
                            val pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(10f, 10f),
                                phase = 0f
                            )
                            Canvas(modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp),
                                onDraw = {
                                    drawLine(
                                        color = Color(0xFFD2D2D2),
                                        start = Offset(0f, 0f),
                                        end = Offset(size.width, 0f),
                                        pathEffect = pathEffect
                                    )
                                })
                        }
                    }
                    index++
                }
            }
            Row(
                modifier = Modifier
                    .padding(start = 13.dimenDp, top = 2.dimenDp, end = 13.dimenDp)
                    .height(30.dimenDp)
                    .clickable { SPIInstance.newsService.startAIBroadcastActivity(2) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                VocText(
                    text = "查看全部",
                    modifier = Modifier
                        .padding(end = 3.dimenDp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFE32416),
                    fontSize = 12.dimenSp
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null,
                    modifier = Modifier
                        .size(3.dimenDp, 6.dimenDp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    } else {
        Box(
            modifier = Modifier
                .padding(13.dimenDp)
                .height(110.dimenDp)
                .fillMaxWidth()
                .background(Color.White)
        ) {
            VocText(
                text = "晚安新闻",
                Modifier.align(Alignment.Center)
            )
        }
    }
}

/**
 * Shows hour24List two items per page in a vertical pager that scrolls itself. A footer shows the
 * update count when present and a link that opens the broadcast screen with 0. The auto-advance
 * effect at the end drives paging, because user scrolling is disabled.
 */
@Composable
fun hor24Compose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    // 页数不设上限，按两条一页循环展示
    val hor24PagerState =
        rememberPagerState(initialPage = 0, pageCount = { Int.MAX_VALUE })
    // Page animations are launched in this composition-bound scope rather than inside the effect's
    // own coroutine.
    val scope1 = rememberCoroutineScope()

    Column(modifier = Modifier.padding(horizontal = 13.dimenDp)) {
        // halfIndex is the number of two-item pages as a Double. For example, 5 items give
        // ceil(2.5) = 3.0.
        val halfIndex = Math.ceil(item.hour24List.size / 2.toDouble())
        // Each page number is taken modulo halfIndex to pick a pair, so the endless page count
        // cycles through the same pairs. For example, with 5 items, page 7 gives 7 % 3 = 1.
        VerticalPager(
            state = hor24PagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dimenDp),
            userScrollEnabled = false
        ) { it ->
            val newIndex = (it % halfIndex).toInt()
            Column(modifier = Modifier.height(110.dimenDp)) {
                // The pair covers items newIndex*2 and newIndex*2+1. With 5 items, newIndex 1
                // shows items 2 and 3, and newIndex 2 shows item 4 alone because 5 fails the size
                // check. With an empty list, halfIndex is 0.0, the modulo is NaN and toInt gives
                // 0, and both indices fail the check, so the page is blank.
                for (it in newIndex * 2..newIndex * 2 + 1) {
                    if (it < item.hour24List.size) {
                        // Inside the loop, it is the item index, shadowing the pager page
                        // parameter, and the click lambda captures it to look up the url.
                        Column(
                            modifier = Modifier
                                .height(55.dimenDp)
                                .fillMaxWidth()
                                .clickable {
                                    val intent = Intent(context, WebPageActivity::class.java)
                                    intent.putExtra("url", item.hour24List.get(it).url)
                                    context.startActivity(intent)
                                },
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            Column(
                                modifier = Modifier
                                    .height(54.dimenDp)
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Center
                            ) {
                                Box {
                                    // The Box overlays a small rounded dot, 7 down from the top,
                                    // on the title, which starts 12 in so the text clears the dot.
                                    Spacer(
                                        modifier = Modifier
                                            .padding(top = 7.dimenDp)
                                            .size(4.dimenDp)
                                            .background(
                                                Color(0xFFE76D4A),
                                                RoundedCornerShape(2.dimenDp)
                                            )
                                    )

                                    // Titles here may take two lines, unlike the single-line
                                    // morning and evening rows.
                                    VocText(
                                        text = item.hour24List.get(it).title.toString(),
                                        color = Color(0xFF333333),
                                        fontSize = 13.dimenSp,
                                        modifier = Modifier.padding(start = 12.dimenDp),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                            // The divider depends on the item index, not the position on the page.
                            // Each page starts at an even index (newIndex*2), so its first row
                            // always takes the Spacer branch and its second the dashed line.
                            if (it % 2 == 0) {
                                Spacer(
                                    modifier = Modifier
                                        .background(Color(0xFFD2D2D2))
                                        .height(0.dp)
                                        .fillMaxWidth()
                                        .padding(end = 12.dimenDp)
                                )
                            } else {
                                val pathEffect = PathEffect.dashPathEffect(
                                    intervals = floatArrayOf(10f, 10f),
                                    phase = 0f
                                )
                                Canvas(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                                    onDraw = {
                                        drawLine(
                                            color = Color(0xFFD2D2D2),
                                            start = Offset(0f, 0f),
                                            end = Offset(size.width, 0f),
                                            pathEffect = pathEffect
                                        )
                                    })
                            }
                        }
                    }
                }
            }
        }
        // In this footer, the update count is on the left when present and the link follows the
        // weighted Spacer.
        Row(
            modifier = Modifier
                .padding(top = 2.dimenDp)
                .height(30.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isNullOrEmpty treats a null and an empty count string the same, and both hide the
            // refresh icon and text.
            if (!item.updateCount.value.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_refresh_24h),
                    contentDescription = "refresh_24h",
                    modifier = Modifier
                        .size(9.dimenDp)
                        .align(Alignment.CenterVertically)
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 4.dimenDp)
                ) {
                    VocText(text = "更新了", color = Color(0xFF6B6B6B), fontSize = 11.dimenSp)
                    VocText(
                        text = item.updateCount.value ?: "",
                        color = Color(0xFFE32416),
                        fontSize = 11.dimenSp
                    )
                    VocText(text = "条新闻", color = Color(0xFF6B6B6B), fontSize = 11.dimenSp)
                }
            }
            // When a count is shown this is the only weighted Spacer, so the link is pushed to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            // This link passes 0, while the morning and evening pages pass 1 and 2.
            Row(
                modifier = Modifier.wrapContentHeight().clickable { SPIInstance.newsService.startAIBroadcastActivity(0) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                VocText(
                    text = "查看全部",
                    color = Color(0xFFE32416),
                    fontSize = 12.dimenSp,
                    modifier = Modifier
                        .padding(end = 3.dimenDp)
                        .align(Alignment.CenterVertically)
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null,
                    modifier = Modifier
                        .size(3.dimenDp, 6.dimenDp)
                        .align(Alignment.CenterVertically)
                )
            }
            // 无更新数时“查看全部”居中
            if (item.updateCount.value.isNullOrEmpty()) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }

    // 列表未滚动时每3.5秒自动翻页
    LaunchedEffect(key1 = hor24PagerState.currentPage, key2 = item.isListScrollInProgress.value) {
        // The effect restarts whenever the page or the scroll status changes, which cancels a
        // pending delay. The 3.5-second wait therefore always counts from the latest change.
        delay(3500)
        // Only the SCROLLING status blocks the advance. After a blocked tick the effect does
        // nothing until the status changes and restarts it.
        if (item.isListScrollInProgress.value != ListScrollStatus.SCROLLING) {
            // Launching in scope1 keeps the animation alive after the page change it causes
            // restarts and cancels this effect.
            scope1.launch {
                // Paging only moves forward from page 0 within a page count of Int.MAX_VALUE, and
                // the modulo in the pager content brings the pairs back round.
                hor24PagerState.animateScrollToPage(hor24PagerState.currentPage + 1)
            }
        }
    }
}

/**
 * Links the pager and the tab row through indexCur. The first effect follows pager page changes
 * into indexCur and the tab row scroll. The second follows indexCur changes into the pager. Both
 * animations run in the caller's coroutineScope.
 */
@Composable
fun takeAction(
    pagerState: PagerState,
    listState: LazyListState,
    indexCur: MutableState<Int>,
    coroutineScope: CoroutineScope
) {
    // The key is currentPage, so this runs after a swipe or after a page animation started by the
    // second effect.
    LaunchedEffect(key1 = pagerState.currentPage) {
        // Writing only when the values differ matters: after a tab click, indexCur already equals
        // the pager's target, so the second effect is not keyed again and the two do not bounce.
        if (indexCur.value != pagerState.targetPage) {
            indexCur.value = pagerState.targetPage
            Logcat.D("SampleAI", "pagerState.currentPage = ${pagerState.currentPage}" +
                            "_____pagerState.targetPage = ${pagerState.targetPage}"
            )
        }
        // animateScrollToItem brings the selected tab to the first visible position of the row;
        // this is how the non-scrollable row follows the pager.
        coroutineScope.launch {
            listState.animateScrollToItem(indexCur.value)
        }
    }

    // This effect is keyed on indexCur, so it fires for tab clicks and for updates made by the
    // effect above. In the latter case, the pager is already heading to that page.
    LaunchedEffect(key1 = indexCur.value) {
        coroutineScope.launch {
            pagerState.animateScrollToPage(indexCur.value)
        }
    }
}
