/*
 * Renders a news-list card for two card types, 32 and 28, in three parts: a header, a vertical
 * carousel of record titles shown three per page, and a "查看全部" footer bar. item.type decides what
 * the header shows and where each click goes. A click opens the city-selection web page, starts a
 * news search or opens the tapped record's router, and each click also logs a Monitor event. The
 * pager gets a large fixed page count and folds each pager index back onto the real pages with a
 * modulo. A LaunchedEffect keyed on the current page and the list scroll status moves the carousel
 * one page forward every 3.5 seconds unless the outer list is scrolling.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.utils.timeline.TimelineView
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewUnderLineTitleComposable
import kotlin.math.ceil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Types other than 32 and 28 get no title or chip in the header, only the "更多" entry. Every record
 * is cast to ListcardItemViewModel when its row is drawn.
 */
@ExperimentalFoundationApi
@Composable
fun ListCardComposable(item: ListcardViewModel) {
    // Read during composition because the click lambdas run outside composition, and
    // handleItemClick needs a Context to open a record's router.
    val context = LocalContext.current
    // Scope owned by this composable; the auto-advance effect launches its page animation here
    // instead of in its own coroutine.
    val scope = rememberCoroutineScope()
    // The 60000 page count only limits how many automatic advances can happen. What each pager
    // index shows comes from the modulo over the real page total further down.
    val state = rememberPagerState(pageCount = {
        60000
    })
    Column {
        // 标题区域
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 13.dimenDp, end = 13.dimenDp, top = 13.dimenDp, bottom = 10.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The header content depends on the card type. The "更多" entry after this block is
            // added for every type.
            when (item.type) {
                32 -> {
                    // TextUtils.isEmpty is true for both null and "", so the !! is reached only
                    // when title has text.
                    val title = if (!TextUtils.isEmpty(item.title)) {
                        item.title!!
                    } else {
                        "市州精选"
                    }
                    // read is true when the title text has at most 4 characters. A null title
                    // becomes "null" through toString, which has 4 characters, so read is also
                    // true then.
                    NewUnderLineTitleComposable(
                        title,
                        15,
                        fontWeight = FontWeight.Bold,
                        read = item.title.toString().length <= 4
                    )
                    // The weighted Spacer takes the free width and pushes the city chip to the
                    // right end of the header.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .background(
                                color = Color(0xFFF9F3F3),
                            )
                            .padding(vertical = 2.dimenDp)
                            .clickable {
                                // A tap from a logged-out user does nothing, unlike the "更多" and
                                // footer taps, which have no login check.
                                if (SharedPreferencesTools.isLoggedIn()) {
                                    // The current city column id is passed to the city-selection
                                    // page as its adviceid query value.
                                    val cityColumn = ChangeCityColumnLiveData.getCityColumnId()
                                    SPIInstance.umengService
                                        .openUrl(
                                            ComposeBaseApplication.context,
                                            "https://h5.news.example/service/#/pages/rmt/citySelection?adviceid=$cityColumn"
                                        )
                                    // currentCity goes into the event as it is, possibly null. The
                                    // "更多" and footer handlers replace null with "".
                                    Monitor.getInstance()
                                        .onEvent(
                                            "city_card_location",
                                            Monitor.buildParams(
                                                Pair
                                                    .create(
                                                        "city_name",
                                                        item.currentCity
                                                    )
                                            )
                                        )
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(5.dimenDp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_city_location),
                            contentDescription = "", // 描述图片的内容，用于无障碍功能
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .width(8.dimenDp)
                                .height(10.dimenDp) // 设置图片的大小
                        )
                        Spacer(modifier = Modifier.width(1.dimenDp))
                        // The city name and the tag text appear side by side in the chip, and a
                        // null value of either shows as empty.
                        VocText(
                            text = item.currentCity ?: "",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = Color(0xFF323232),
                            fontSize = 11.dimenSp
                        )
                        VocText(
                            text = item.tag.value ?: "",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = Color(0xFF323232),
                            fontSize = 11.dimenSp
                        )
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 3.dimenDp)
                                .width(4.dimenDp)
                                .height(7.dimenDp) // 设置图片大小
                        )
                    }
                }

                // Type 28 header: a cover image in place of a title, plus an optional tag chip.
                28 -> {
                    // When coverUrl is null or empty, the bundled R.mipmap.rewen drawable is used
                    // instead. The image model therefore accepts either a URL string or a resource
                    // id.
                    val tagUrl = if (!TextUtils.isEmpty(item.coverUrl)) {
                        item.coverUrl
                    } else {
                        R.mipmap.rewen
                    }
                    VocAsyncImage(
                        model = tagUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .width(68.dimenDp)
                            .height(20.dimenDp),
                        contentScale = ContentScale.FillBounds
                    )
                    // The tag chip appears only when tag.value has text. Tapping it runs the same
                    // "hour24" search and event as "更多" for this type.
                    if (!TextUtils.isEmpty(item.tag.value)) {
                        Spacer(modifier = Modifier.width(6.dimenDp))
                        VocText(
                            text = item.tag.value ?: "",
                            modifier = Modifier
                                .background(
                                    Color(
                                        0xFFF9F3F3,
                                    )
                                )
                                .padding(start = 5.dimenDp, end = 5.dimenDp, top = 2.dimenDp, bottom = 2.dimenDp)
                                .align(Alignment.CenterVertically)
                                .clickable {
                                    VocServiceLoader.load(INewsService::class.java).searchNews("hour24")
                                    Monitor.getInstance().onEvent("24hot_card_more", null)
                                },
                            color = Color(
                                0xFFF6251E,
                            ),
                            fontSize = 11.dimenSp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // 零宽度的“更多”入口
            Row(
                Modifier
                    .width(0.dp)
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Same type dispatch as the footer in TitleAndMore: 32 searches "hncity"
                        // and logs the city name, 28 searches "hour24". Any other type does
                        // nothing.
                        when (item.type) {
                            32 -> {
                                VocServiceLoader.load(INewsService::class.java).searchNews("hncity")
                                Monitor
                                    .getInstance()
                                    .onEvent(
                                        "city_card_more",
                                        Monitor.buildParams(
                                            Pair.create("city_name", item.currentCity ?: "")
                                        )
                                    )
                            }

                            28 -> {
                                VocServiceLoader.load(INewsService::class.java).searchNews("hour24")
                                Monitor.getInstance().onEvent("24hot_card_more", null)
                            }
                        }
                    }
            ) {
                // The size comes from the current font size level. The !! throws if that level's
                // value is still null.
                VocText(
                    text = "更多",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFF545454),
                    fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt())
                )
                Spacer(modifier = Modifier.width(3.dimenDp))
                Image(
                    painter = painterResource(id = R.mipmap.right_arrow_gray),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .width(4.dimenDp)
                        .align(Alignment.CenterVertically)
                )
            }
        }

        // Paging arithmetic for the carousel. For example, 7 records at 3 per page give ceil(7 /
        // 3.0) = 3 pages, while 0 records give 0.0.
        val recordNum = item.records.size
        val pageSize = 3
        val pageTotal = ceil(recordNum / pageSize.toDouble())
        // Built once for the first composition, because remember has no keys. It holds one state
        // per record, each starting at -1, but always at least one: 0 records still produce a
        // single state.
        val list = remember {
            val states = mutableListOf(mutableStateOf(-1))
            for (index in 1 until item.records.size) {
                states.add(mutableStateOf(-1))
            }
            states
        }
        // User scrolling is switched off, so only the LaunchedEffect below moves the pages.
        VerticalPager(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dimenDp),
            userScrollEnabled = false
        ) { _page ->
            val page = (_page % pageTotal).toInt()
            // page is the pager index modulo the page total. With 7 records (3 pages), pager index
            // 4 gives page 1 and records 3 to 5. With no records, 4 % 0.0 is NaN, toInt turns it
            // into 0, and the bound check below draws no rows.
            Column(
                Modifier
                    .height(164.dimenDp) // 设置每页的显示高度
                    .padding(horizontal = 13.dimenDp)
            ) {
                // Each page covers three indices. On a partial last page the bound check skips the
                // missing ones: with 7 records, page 2 covers indices 6 to 8 and shows only 6.
                for (i in (page * pageSize)..(page * pageSize + 2)) {
                    if (i < item.records.size) {
                        // The cast throws ClassCastException if a record is not a
                        // ListcardItemViewModel.
                        val model = item.records[i] as ListcardItemViewModel
                        // weight(1f) splits the 164dp column evenly among the rows actually drawn,
                        // so a page with only one record gives that row the full height.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .noAnimateClick {
                                    // Clicks go through the shared per-type rules in
                                    // handleItemClick, with the card passed along as parent.
                                    handleItemClick(context, item, model)
                                }
                        ) {
                            // A small grey dot. Its top padding lines it up with the first line of
                            // the title beside it.
                            Spacer(
                                Modifier
                                    .padding(top = 6.dimenDp)
                                    .size(4.dimenDp)
                                    .clip(RoundedCornerShape(2.dimenDp))
                                    .background(Color(0xFF9F9F9F))
                            )
                            // The title is capped at two lines, which fits the per-row height when
                            // three rows share the page.
                            VocText(
                                text = model.title.toString(),
                                modifier = Modifier.padding(start = 8.dimenDp),
                                color = Color.Black,
                                fontSize = 14.dimenSp,
                                lineHeight = 22.dimenSp,
                                maxLines = 2
                            )
                        }
                    }
                }
            }
        }
        // Footer bar; its click goes to the same destinations as the header's "更多" entry.
        TitleAndMore(item)
        // Thin grey divider that separates this card from whatever follows it in the list.
        Spacer(
            Modifier
                .padding(top = 13.dimenDp)
                .height(0.8.dp)
                .fillMaxWidth()
                .background(Color(0xFFECECEC))
        )
    }

    // 停留 3.5 秒后，列表未在滚动时自动翻页
    LaunchedEffect(state.currentPage, item.isListScrollInProgress.value) {
        // The effect restarts whenever currentPage or the scroll status changes, which cancels a
        // pending delay. The 3.5 second wait therefore starts over after every page change and
        // after every scroll start or stop.
        delay(3500)
        // Only the SCROLLING status blocks the advance; every other status lets the page move on.
        if (item.isListScrollInProgress.value != ListScrollStatus.SCROLLING) {
            // Launched in the remembered scope rather than the effect's own coroutine. currentPage
            // changes partway through the animation and restarts this effect, and that restart
            // would otherwise cancel the scroll.
            scope.launch {
                // The target index only ever grows by one and never wraps. The modulo in the pager
                // content maps the growing index back onto the real pages.
                state.animateScrollToPage(state.currentPage + 1)
            }
        }
    }
}

/**
 * Draws the full-width grey "查看全部" footer with an arrow. A tap searches "hncity" and logs
 * city_card_more with the city name for type 32, or searches "hour24" and logs 24hot_card_more for
 * type 28. Any other type does nothing.
 */
@Composable
fun TitleAndMore(item: ListcardViewModel) {
    val context = LocalContext.current
    Row(modifier = Modifier
        .padding(horizontal = 13.dimenDp)
        .fillMaxWidth()
        .background(Color(0xFFF8F8F8))
        .height(29.dimenDp)
        .noAnimateClick {
            item.run {
                if (type == 32) {
                    VocServiceLoader
                        .load(INewsService::class.java)
                        .searchNews("hncity")
                    Monitor
                        .getInstance()
                        .onEvent(
                            "city_card_more",
                            Monitor.buildParams(
                                Pair
                                    .create(
                                        "city_name",
                                        item.currentCity ?: ""
                                    )
                            )
                        )
                } else if (type == 28) {
                    VocServiceLoader
                        .load(INewsService::class.java)
                        .searchNews("hour24")
                    Monitor.getInstance().onEvent("24hot_card_more", null)
                }
            }
        },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        VocText(
            text = "查看全部",
            modifier = Modifier
                .padding(end = 3.dimenDp)
                .align(Alignment.CenterVertically),
            color = Color(0xFF6A6A6A),
            fontSize = 12.dimenSp
        )
        Image(
            painter = painterResource(id = R.mipmap.right_arrow_gray_999),
            contentDescription = null,
            modifier = Modifier
                .size(width = 5.dimenDp, height = 8.dimenDp)
                .align(Alignment.CenterVertically)
        )
    }
}

/**
 * Handles a tap on one record of the card. For type 28 it opens the record's router and logs
 * 24hot_card_list with the title and news id. For type 32 the record at index 0 opens the
 * city-selection web page and logs is_city_h5 "1", and every other record opens its router and
 * logs "0". A missing router or news id is logged as "". Other types do nothing.
 */
private fun handleItemClick(
    context: Context,
    parent: ListcardViewModel,
    vm: ListcardItemViewModel
) {
    parent.run {
        if (type == 28) {
            IntentUtil.open(context, vm.router)
            val newsId = vm.router?.newsId ?: ""
            Monitor.getInstance().onEvent(
                "24hot_card_list",
                Monitor.buildParams(
                    Pair.create("news_title", vm.title.toString()),
                    Pair.create("news_id", newsId)
                )
            )
        } else if (type == 32) {
            // indexOf returns the first matching index, so only a record that matches the first
            // entry takes the city-page path.
            if (records.indexOf(vm) == 0) {
                // 市州精选
                val cityColumn = ChangeCityColumnLiveData.getCityColumnId()
                // The same city-selection address and adviceid query as the header chip, but with
                // no login check here.
                SPIInstance.umengService.openUrl(
                    ComposeBaseApplication.context,
                    "https://h5.news.example/service/#/pages/rmt/citySelection?adviceid=$cityColumn"
                )
                Monitor.getInstance().onEvent(
                    "city_card_list",
                    Monitor.buildParams(
                        Pair.create("news_title", vm.title.toString()),
                        Pair.create("news_id", vm.router?.newsId ?: ""),
                        Pair.create("is_city_h5", "1")
                    )
                )

            } else {
                // Later records of a type 32 card open their own routers, the same as type 28
                // records.
                IntentUtil.open(context, vm.router)
                val newsId = vm.router?.newsId ?: ""
                Monitor.getInstance().onEvent(
                    "city_card_list",
                    Monitor.buildParams(
                        Pair.create("news_title", vm.title.toString()),
                        Pair.create("news_id", newsId),
                        Pair.create("is_city_h5", "0")
                    )
                )
            }
        }
    }
}

/**
 * Draws one black, square timeline node of the given type, 12dp wide, with a fixed 5f radius, a
 * 0.1 line width ratio and a centred solid circle with an alpha border.
 */
@Composable
private fun showSingleNode(type: TimelineView.NodeType) {
    TimelineView.TimelineNode(
        Color.Black,
        type = type,
        nodeRadius = 5f,
        lineWidthRatio = .1f,
        modifier = Modifier
            .width(12.dimenDp),
        circleType = TimelineView.CircleType.CENTER_SOLID_BORDER_ALPHA,
        square = true
    )
}

/**
 * Draws a 282dp-wide title that ends in an ellipsis when it overflows. The text is tempText when
 * given, otherwise vm.title. A tap goes through handleItemClick with the same per-type rules as
 * the carousel rows. The line limits default to one, and each layout result is passed to
 * onTextLayout when a callback is supplied.
 */
@Composable
private fun showText(
    context: Context,
    parent: ListcardViewModel,
    vm: ListcardItemViewModel,
    maxLines: Int = 1,
    tempText: String? = null,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // A non-null tempText takes priority. Without it, a null title is shown as "null" because of
    // toString.
    val showText = tempText ?: vm.title.toString()
    VocText(
        text = showText,
        modifier = Modifier
            .width(282.dimenDp)
            .clickable {
                handleItemClick(context, parent, vm)
            },
        color = Color(0XFF333333),
        fontSize = 15.dimenSp, // 标题字体大小
        lineHeight = 18.dimenSp,
        maxLines = maxLines,
        minLines = minLines,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = {
            onTextLayout?.invoke(it)
        }
    )
}
