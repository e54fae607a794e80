/*
 * Renders a home-feed service card: a header that posts a jump event, a horizontal row of category
 * tabs, a pager showing up to two links for each category, and a footer bar that opens the
 * selected category's page in a web activity. ServiceComposable draws the fixed-height background
 * and header, then hands off to ServiceComposableView. ServiceComposableView owns the selected
 * index, which the tab row, the pager and TitleAndMore all read. Selection flows both ways:
 * tapping a tab changes the index and the pager animates to it, while swiping the pager updates
 * the index once the page settles and scrolls the tab row to that tab. Below the header nothing is
 * drawn when the model has no items.
 */
package com.evnedor.wxhn.newslist.home.views.service

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.JumpServiceEvent
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewUnderLineTitleComposable
import kotlinx.coroutines.launch

/**
 * Outer card: a 13 dp inset column holding the fixed-height background panel and, under it, a thin
 * divider.
 */
@Composable
fun ServiceComposable(item: ServiceComposableModel) {
    Column(modifier = Modifier
        .padding(top = dimenDp(13))
        .padding(horizontal = dimenDp(13))
    ) {
        // The height is fixed at 232 dp and the background image is stretched to exactly that box
        // (FillBounds), so the panel keeps this height whatever the tabs, pager and footer
        // measure.
        Column(
            modifier = Modifier
                .height(dimenDp(232))
                .paint(
                    painter = painterResource(id = R.mipmap.service_item_bg),
                    contentScale = ContentScale.FillBounds
                )
        ) {
            // The clickable comes after the padding, so taps land only inside the padded area, not
            // in the 9 dp side margins or the 13 dp top margin; indication is null, so no ripple
            // is drawn.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = dimenDp(9), end = dimenDp(9), top = dimenDp(13))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // A tap anywhere in the header, not only on the "更多" box, posts
                        // JumpServiceEvent("0") on the default bus.
                        RxBus
                            .getDefault()
                            .post(JumpServiceEvent("0"))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Falls back to the default heading when the title is null or empty. read is true
                // for titles of at most four characters; a null title becomes the string "null",
                // length 4, so it also gives true.
                NewUnderLineTitleComposable(text = if (item.title.isNullOrEmpty()) "服务信息" else item.title.toString(), fontSize = 15, fontWeight = FontWeight.Bold, color = Color.Black,
                    read = item.title.toString().length <=4
                    )
                // The weighted spacer takes all free width, which pushes the bordered "more" box
                // to the right end.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    Modifier
                        .padding(start = dimenDp(13))
                        .border(0.5.dp, Color(0xFFE8B7B7))
                        .padding(start = dimenDp(5), top = dimenDp(2), bottom = dimenDp(2), end = dimenDp(5))
                ) {
                    // The !! requires FontSizeUtil.fontSizeLevel to already hold a value when this
                    // composes; if it is null, composition throws.
                    VocText(text = "更多",
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        color = Color(0xFF9B6666),
                        fontSize = dimenSp(
                            10,
                            FontSizeUtil
                            .fontSizeLevel.value!!
                            .toFloat().toInt()
                        )
                    )
                    Spacer(modifier = Modifier.width(dimenDp(3)))
                    Image(
                        painter = painterResource(id = R.mipmap.right_arrow_gray)
                        , contentDescription = "arrow",
                        modifier = Modifier
                            .width(dimenDp(4))
                            .align(Alignment.CenterVertically))
                }
            }
            Spacer(modifier = Modifier.height(dimenDp(13)))
            ServiceComposableView(item)
            Spacer(modifier = Modifier.height(dimenDp(13)))
        }
        // Padding comes before height, so the spacer takes 13.8 dp of height but the grey
        // background fills only the inner 0.8 dp line.
        Spacer(modifier = Modifier
            .padding(top = dimenDp(13))
            .height(0.8.dp)
            .fillMaxWidth()
            .background(Color(0xFFECECEC)))
    }
}

/**
 * Draws the tab row, the link pager and the footer, and keeps all three on one selected index
 * through two effects.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun ServiceComposableView(item :ServiceComposableModel){
    // The tab row's scroll state is kept so the settled-page effect below can scroll the tabs.
    val lazyState = rememberLazyListState()
    // Index of the selected category, starting at 0. Each tab compares it with its own position,
    // and it is used as the pager target, so item positions must equal their list indexes.
    var selectIndex by remember {
        mutableStateOf(0)
    }
    val context = LocalContext.current
    // pageCount is read once per composition and used as the modulus in the pager content. The
    // pager state takes a lambda, so its page count follows the list size on recomposition.
    val pageCount = item.items.size
    val pagerState = rememberPagerState( pageCount ={item.items.size} )
    val coroutineScope = rememberCoroutineScope()
    // With no items, neither the tab row nor the panel is composed; the effects at the end still
    // run against the pager state.
    if(!item.items.isNullOrEmpty()){
        LazyRow(modifier = Modifier.padding(start = dimenDp(9),end = dimenDp(9)),
            state = lazyState,
            horizontalArrangement = Arrangement.spacedBy(dimenDp(6)),
        ){
            items(item.items){ item1 ->
                Column {
                    Column(
                        Modifier
                            .width(dimenDp(67))
                            .height(dimenDp(55))
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(dimenDp(2))
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // The tapped item's position is its page index, which the pager
                                // and tab row both read (the first item has position 0).
                                selectIndex = item1.position
                            },
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Unselected icons are drawn at 60% opacity; only the selected one is
                        // fully opaque.
                        VocAsyncImage(item1.icon, modifier = Modifier
                            .width(dimenDp(27))
                            .height(dimenDp(27))
                            .clip(CircleShape)
                            .align(Alignment.CenterHorizontally)
                            .alpha(if (selectIndex != item1.position) 0.6f else 1f)
                        )
                        Spacer(modifier = Modifier.height(dimenDp(5)))
                        // The selected name is drawn in dark red and the others in pale pink, each
                        // cut to one line with an ellipsis.
                        VocText(text = item1.name.toString(),
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = if (item1.position != selectIndex) Color(0xFFC59499) else Color(
                                0xFFA52920
                            ),
                            fontSize = 11.dimenSp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1)
                    }
                    // The arrow under each tab is made fully transparent rather than removed, so
                    // every tab keeps the same height and the row does not shift when the
                    // selection moves.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_service_up_arrow)
                        , contentDescription = "up_arrow",
                        modifier = Modifier
                            .padding(top = dimenDp(5))
                            .width(dimenDp(14))
                            .height(dimenDp(7))
                            .align(Alignment.CenterHorizontally)
                            .alpha(if (selectIndex != item1.position) 0f else 1f)
                        )
                }
            }
        }

        // The first padding insets the white panel by 9 dp; the second padding, after the
        // background, pads the content inside the white area.
        Column(modifier = Modifier
                .padding(start = dimenDp(9), end = dimenDp(9),bottom = dimenDp(9))
                .background(Color.White, RoundedCornerShape(dimenDp(1)))
                .fillMaxWidth()
                .padding(top = dimenDp(13), bottom = dimenDp(9))
        ){
            // The 45 dp minimum keeps the panel from collapsing when a category has no routers.
            Column(modifier = Modifier
                .defaultMinSize(minHeight = dimenDp(45))
                .background(Color(0xFFFFFEFE))
            ) {
                if (!item.items.isNullOrEmpty()) {
                    HorizontalPager(state = pagerState,
                        pageSpacing = dimenDp(4)) {page ->
                        Column(modifier = Modifier.defaultMinSize(minHeight = dimenDp(45))) {
                            // page always runs from 0 to pageCount - 1, so the modulus leaves it
                            // unchanged (page 2 of 5 stays 2). This local item shadows the
                            // function parameter inside the page.
                            val item = item.items[page % pageCount]
                            // Shows at most two links per page: 5 routers give the first two, 1
                            // gives one, and 0 gives no rows.
                            val routers  = item.routers.subList(0,if(item.routers.size >=2)2 else item.routers.size)
                            routers.forEach {
                                Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = dimenDp(9))
                                    .padding(bottom = dimenDp(8))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Each row opens its own router through IntentUtil with
                                        // the composition's context.
                                        IntentUtil.open(context, it)
                                    },
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Spacer(
                                        modifier = Modifier
                                            .size(dimenDp(4))
                                            .clip(CircleShape)
                                            .background(Color(0xFF9F9F9F))
                                    )
                                    // Every router shown needs a non-null title; a null one throws
                                    // during composition.
                                    VocText(
                                        text = it.title!!,
                                        modifier = Modifier
                                            .padding(start = dimenDp(6))
                                            .fillMaxWidth()
                                            .align(Alignment.CenterVertically),
                                        color = Color(0xFF000000),
                                        fontSize = 14.dimenSp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The footer follows the selected category. An index at or past the list size falls
            // back to the first item; below the size, the modulus leaves the index unchanged.
            if(selectIndex  < item.items.size){
                TitleAndMore(item = item.items[selectIndex % item.items.size])
            }else{
                TitleAndMore(item = item.items[0])
            }
        }
    }

    // Runs on first composition and on each change of selectIndex, and animates the pager to that
    // page. The animation is launched in the remembered scope, not the effect's own, so a new key
    // does not cancel it through the effect; a later scroll on the same pager state takes over
    // instead.
    LaunchedEffect(key1 = selectIndex) {
        coroutineScope.launch {
            pagerState.animateScrollToPage(selectIndex)
        }
    }

    // Runs each time the pager settles on a page, whether from a swipe or from the animation
    // above. After a swipe from page 1 to 3, selectIndex becomes 3 and the effect above targets
    // page 3, which is already shown. After a tap-driven settle the two already match, so nothing
    // is written.
    LaunchedEffect(key1 =pagerState.settledPage) {
        if(selectIndex != pagerState.settledPage){
            selectIndex = pagerState.settledPage
        }
        // animateScrollToItem brings the settled page's tab to the start of the row, as far as the
        // row can scroll, so the selected tab stays visible.
        coroutineScope.launch {
            //页签自动滚动
            lazyState.animateScrollToItem(pagerState.settledPage)
        }
    }
}
/**
 * Full-width grey bar with a centred "了解更多" label and arrow for one category. The background is
 * applied before the 7 dp vertical padding, so the grey covers that padding; the clickable comes
 * after it, so the tappable area leaves out those top and bottom strips.
 */
@Composable
fun TitleAndMore(item : ServiceItem){
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .padding(start = dimenDp(9), end = dimenDp(9), top = dimenDp(7))
            .background(Color(0xFFF8F8F8))
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = dimenDp(7), bottom = dimenDp(7))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Opens WebPageActivity with the category's url under the extra key "url", started
                // from the composition's context.
                val intent = Intent(context, WebPageActivity::class.java)
                intent.putExtra("url", item.url)
                context.startActivity(intent)
            },
        horizontalArrangement = Arrangement.Center
    ) {
        // The label's 3 dp end padding spaces it from the 8 dp arrow that follows.
        VocText(
            text = "了解更多",
            modifier = Modifier
                .padding(end = dimenDp(3))
                .align(Alignment.CenterVertically),
            color = Color(0xFF6A6A6A),
            fontSize = 12.dimenSp
        )
        Image(
            painter = painterResource(id = R.mipmap.right_arrow_gray_999)
            , contentDescription = null,
            modifier = Modifier
                .size(dimenDp(8))
                .align(Alignment.CenterVertically),
        )
    }
}
