/*
 * Renders the editor-recommend block of the news list: a fixed background picture, a header with
 * the title "主编推荐" and a "更多" link, and, when the `EditorViewModel` holds banners, a horizontal
 * pager of banner cards. Data flows one way from `item`: its more-flags choose where the header
 * link goes, `bannerList` feeds the pager pages, and `composableStatus` is one of the keys that
 * restarts auto-scrolling. The pager state and a composition-bound coroutine scope are created
 * here and handed together with `item` to `autoScroll`, so that function and the user's swipes
 * drive the same `pagerState`.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R

/**
 * Entry point for the editor-recommend list item; it adds nothing itself and delegates the whole
 * layout to `EditorViewComposable` with the same view model.
 */
@ExperimentalFoundationApi
@Composable
fun MainEditorRecommendComposable(item: EditorViewModel) {
    // 主编推荐
    EditorViewComposable(item = item)
}

/**
 * Builds the section as a `Box` whose first child is the background image and whose second child
 * is the content column, so the column is drawn on top of the picture.
 */
@ExperimentalFoundationApi
@Composable
fun EditorViewComposable(item: EditorViewModel) {
    // The context is captured once during composition because the click lambdas below run outside
    // composition, where `LocalContext.current` cannot be read.
    val context = LocalContext.current
    // This scope is tied to the composable's lifetime and is passed to `autoScroll`, so coroutines
    // started from it are cancelled when the section leaves composition.
    val scope = rememberCoroutineScope()
    // The banner count is read once per composition and used as the modulus for page mapping; it
    // is only used inside the non-empty branch, so it is never zero there.
    val dataSize = item.bannerList.size
    Box(modifier = Modifier.fillMaxWidth()) {
        // Background image fixed at 205 scaled dp; `FillBounds` stretches it to that box without
        // keeping its aspect ratio, and the column below may be taller or shorter than it.
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = dimenDp(205)),
            model = R.mipmap.bg_list_zbtj,
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        // Vertical content stack; the horizontal padding is zero here because the header and pager
        // each apply their own 13 dp side insets.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = dimenDp(15),
                    end = 0.dp,
                    bottom = dimenDp(10)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // title
            Row(
                modifier = Modifier
                    .padding(
                        start = dimenDp(13),
                        top = 0.dp,
                        end = dimenDp(13),
                        bottom = dimenDp(9)
                    )
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Small decorative marker before the title, given a 3 dp gap on its right.
                AsyncImage(
                    model = R.mipmap.icon_zbtj_point,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = dimenDp(3),
                            bottom = 0.dp
                        )
                        .size(size = dimenDp(12)),
                    contentScale = ContentScale.Fit
                )
                // `weight(1f)` lets the title take all leftover width in the row, which pushes the
                // "更多" link to the far end.
                VocText(
                    modifier = Modifier.weight(1f),
                    text = "主编推荐",
                    color = Color(0xFFB97748),
                    fontSize = 15.dimenSp,
                    fontWeight = FontWeight.Bold
                )
                // Bordered "更多" link. `clickable` comes after `padding`, so the touch area is the
                // region inside that padding.
                Row(
                    modifier = Modifier
                        .border(width = 0.5.dp, color = Color(0xFFDFD2C2))
                        .padding(
                            start = dimenDp(5),
                            top = dimenDp(2),
                            end = dimenDp(5),
                            bottom = dimenDp(2)
                        )
                        .clickable {
                            //主编推荐
                            val service = VocServiceLoader.load(INewsListFragmentService::class.java)
                            // When the item carries its own parameter, that parameter is forwarded
                            // and the list-or-web choice below is not checked at all.
                            if (item.hasMoreParam) {
                                service.openMoreWithParam(
                                    "主编推荐",
                                    item.moreParam
                                )
                            } else {
                                // If there is no parameter, `isMoreInList` chooses between the
                                // in-app list screen and a web page; both receive only the section
                                // title.
                                if (item.isMoreInList) service.openMoreInList("主编推荐")
                                else {
                                    // This branch loads a second service, `INewsService`, which
                                    // needs the captured context to open the page.
                                    VocServiceLoader.load(INewsService::class.java)
                                        .openNewsWebPage(context, "主编推荐")
                                }
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // `fontFamily = null` passes no font family to `VocText`; the line height of
                    // 14 scaled sp is set explicitly to match the small arrow beside it.
                    VocText(
                        text = "更多",
                        color = Color(0xFFB97748),
                        fontSize = 10.dimenSp,
                        fontFamily = null,
                        lineHeight = 14.dimenSp
                    )

                    // Arrow icon sized 3 by 5 dp, placed 3 dp to the right of the "更多" text.
                    AsyncImage(
                        model = R.mipmap.icon_zbtj_arrow,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(
                                start = dimenDp(3),
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            )
                            .width(dimenDp(3))
                            .height(dimenDp(5)),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // With an empty banner list no pager is composed at all. This also keeps the `%
            // dataSize` below from dividing by zero.
            if (item.bannerList.isNotEmpty()) {
                // The page count is fixed at 60000 no matter how many banners exist, so swiping
                // forward keeps cycling through the banners. The pager starts at page 0.
                val pagerState = rememberPagerState(
                    initialPage = 0,
                    initialPageOffsetFraction = 0f
                ) { 60000 }
                // `contentPadding` of 30 dp on the end side leaves part of the next card visible,
                // and `pageSpacing` puts 6 dp between cards.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimenDp(13), end = dimenDp(13)),
                    contentPadding = PaddingValues(end = dimenDp(30)),
                    pageSpacing = dimenDp(6),
                ) {
                    // we calculate the page from the item index because we might
                    // have more than `dataSize` items depending if we show
                    // infinite pages
                    val page = it % dataSize
                    // Example with 3 banners: page index 7 gives 7 % 3 = 1, which is the second
                    // banner. Every element must be an `EditorBannerItemViewModel`, or this cast
                    // throws `ClassCastException`.
                    val itemData = item.bannerList[page] as EditorBannerItemViewModel
                    // 主编推荐
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Tapping a card opens the banner's own `router` through
                                // `IntentUtil`. It does not use the header's more-logic.
                                IntentUtil.open(context, itemData.router)
                            }
                            .height(dimenDp(148))
                    ) {
                        // The full card is filled with the banner image cropped to 148 dp in
                        // height, and `PICTURE_SIZE.BIG` is passed to `VocAsyncImage`.
                        VocAsyncImage(
                            model = itemData.ypic,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            size = PICTURE_SIZE.BIG
                        )
                        // Caption strip aligned to the bottom of the card and capped at 46 dp in
                        // height. Its background depends on the OS version, because Compose's
                        // `blur` modifier only takes effect on Android 12 (API 31) and newer.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .sizeIn(maxHeight = dimenDp(46))
                                .align(Alignment.BottomCenter)
                        ) {
                            // 底部背景
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // for android 12+
                                Image(
                                    painter = rememberAsyncImagePainter(itemData.ypic),
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .blur(25.dp),
                                    contentDescription = null,
                                    contentScale = ContentScale.FillBounds,
                                )
                            } else {
                                // Below Android 12 the background is instead a vertical gradient
                                // from fully transparent `Color(0)` to black with 0x99 alpha,
                                // which is about 60% opacity, so white text stays readable.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(Color(0), Color(0x99000000))
                                            )
                                        )
                                )
                            }
                            // 描述性文字
                            VocText(
                                // 描述性文字
                                text = itemData.title.toString(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = dimenDp(9),
                                        top = dimenDp(5),
                                        end = dimenDp(13),
                                        bottom = dimenDp(5)
                                    )
                                    .align(Alignment.CenterStart),
                                color = Color.White,
                                fontSize = dimenSp(14, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                lineHeight = 23.dimenSp
                            )
                        }
                    }
                    //使用 LaunchedEffect 启动自动滚动
                    LaunchedEffect(
                        Unit, pagerState.currentPage,
                        item.composableStatus.value,
                    ) {
                        // This effect runs inside the page content, so each composed page launches
                        // its own effect. It restarts whenever `currentPage` or `composableStatus`
                        // changes, and each restart cancels the previous run before calling
                        // `autoScroll` with the shared scope, the item and `pagerState`.
                        autoScroll(scope, item, pagerState)
                    }
                }
            }
        }

    }
}
