/*
 * Renders the "今日辣评" card in the news feed: a header row with a title and a "更多" link, a
 * horizontally paged carousel of comment cards, and a grey divider strip below.
 * JinRiLaPingComposable builds the header and the pager, then passes each page's model to
 * JinRiLaPingItemComposable. That function draws the commenter's avatar and name, an optional
 * spice-level badge, the comment text, a "我来跟评" button and a bar linking to the source article.
 * Taps either open the model's news router through IntentUtil.open, after setting its detailFlag,
 * or call into SPIInstance.newsService. The AutoService-registered class at the end exposes the
 * card under the model class's name, so the news list can reach this renderer for a
 * JinRiLaPingComposableModel.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewUnderLineTitleComposable
import com.google.auto.service.AutoService
import kotlinx.coroutines.launch

/**
 * 今日辣评 Composable
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun JinRiLaPingComposable(item: JinRiLaPingComposableModel){
    // Captured once here so the click lambdas inside the pager pages can open routers and services
    // without reading the composition local themselves.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A fixed page count of 60000 lets the carousel appear endless; each page index is folded onto
    // the real items by modulo below, so with 3 items page 4 shows item 1.
    val pagerState = rememberPagerState { 60000 }
    // Used as the modulo divisor for page indices; the pager is only composed when the list is
    // non-empty, so this divisor is never zero there.
    val size = item.items.size
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFFFFFFF))
                .padding(start = 13.dimenDp, top = 15.dimenDp, end = 13.dimenDp, bottom = 12.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title gets read = true when the count's decimal text has at most four
            // characters, for example 9999 gives true and 10000 gives false; a null count would
            // print as "null", which is also four characters.
            NewUnderLineTitleComposable(
                "今日辣评",
                15,
                fontWeight = FontWeight.Bold,
                read = item.count.toString().length <= 4
            )
            // The weighted spacer takes all leftover width, pushing the "更多" group to the right
            // edge of the header.
            Spacer(modifier = Modifier.weight(1f))
            // The text, the gap spacer and the arrow each carry the same click, so a tap anywhere
            // on the group opens search.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(bottom = 5.dimenDp)
                    .border(width = 0.5.dp, color = Color.Transparent)
                    .padding(start = 5.dimenDp, top = 2.dimenDp, end = 5.dimenDp, bottom = 2.dimenDp)
            ) {
                // 更多
                VocText(
                    text = "更多",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable {
                            SPIInstance.newsService.openSearch()
                        },
                    color = Color(0xFF545454),
                    fontSize = 10.dimenSp
                )
                Spacer(
                    modifier = Modifier
                        .width(3.dimenDp)
                        .clickable {
                            SPIInstance.newsService.openSearch()
                        }
                )
                Image(
                    painter = painterResource(id = R.mipmap.right_arrow_gray),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .width(4.dimenDp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            SPIInstance.newsService.openSearch()
                        }
                )
            }
        }
        // Skipping the pager for an empty list avoids taking a page index modulo zero.
        if (!item.items.isNullOrEmpty()){
            // The end content padding (39) is larger than the start padding (13), so part of the
            // next card shows to the right of the current one.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .background(color = Color(0xFFFFFFFF))
                    .padding(end = 13.dimenDp),
                contentPadding = PaddingValues(
                    start = 13.dimenDp,
                    end = 39.dimenDp
                ),
                pageSpacing = 8.dimenDp
            ) { page ->
                val model = item.items[page % size]
                // Tapping the card background opens the router with detailFlag false, whereas a
                // tap on the comment text inside the item sets it to true before opening.
                Column(
                    modifier = Modifier
                        .background(color = Color(0xFFF9FAF9))
                        .clickable {
                            // 跳转
                            val router = model.newsModel?.router
                            router?.detailFlag = false
                            IntentUtil.open(context, router)
                        }
                ) {
                    // The Box stacks the quote-mark image under the item content on a rounded
                    // peach-to-white vertical gradient.
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(Color(0xFFFFF4EE), Color(0xFFFFFFFF))
                                ),
                                shape = RoundedCornerShape(size = 5.dimenDp)
                            )
                    ) {
                        // Drawn first, so the item composable paints on top of it; the 30 top
                        // padding places the quote mark lower in the card.
                        Image(
                            painter = painterResource(R.mipmap.ic_jrlp_yinhao),
                            contentDescription = "今日辣评avatar",
                            modifier = Modifier
                                .padding(top = 30.dimenDp)
                                .width(22.dimenDp)
                                .height(24.dimenDp)
                        )
                        // The model picked by page % size is the only data passed on; every click
                        // inside the item reads its router or URL from it.
                        JinRiLaPingItemComposable(
                            item = model
                        )
                    }
                }
                // Keyed on currentPage, so the effect restarts whenever the visible page changes;
                // it runs in each composed page, but it only scrolls when the pager sits on page
                // 0.
                LaunchedEffect(pagerState.currentPage) {
                    // 停在首页时跳到中间对齐的页，便于左右循环滑动
                    if (pagerState.currentPage == 0) {
                        scope.launch {
                            val middle = pagerState.pageCount / 2
                            // Aligns the target to a multiple of the item count so it still shows
                            // item 0: with 7 items, middle is 30000, 30000 % 7 is 5, so it scrolls
                            // to 29995, and 29995 % 7 is 0. Launching in the remembered scope
                            // keeps the scroll from being cancelled by the effect's own restart.
                            pagerState.scrollToPage(middle - middle % item.items.size)
                        }
                    }
                }
            }
        }
        // Top padding sets the gap below the pager; the 9-high grey band then separates this card
        // from the next feed entry.
        Spacer(
            modifier = Modifier
                .padding(top = 17.dimenDp)
                .height(9.dimenDp)
                .fillMaxWidth()
                .background(color = Color(0xFFF8F8F8))
        )
    }
}
/**
 * Draws one carousel card: a 127-high panel painted with a stretched background image, followed by
 * a 44-high bar linking to the source article.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun JinRiLaPingItemComposable(item: JinRiLaPingItemModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The fixed height together with the weighted spacer further down pins the "我来跟评" button
        // to the panel's bottom, whatever the comment length.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(127.dimenDp)
                .paint(
                    painter = painterResource(id = R.mipmap.jrlp_item_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(start = 9.dimenDp, top = 13.dimenDp, end = 9.dimenDp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 6.dimenDp),
            ) {
                // Tapping the avatar opens the commenter's home page only while
                // ComposeBaseApplication.loginEnabled is true; the login service is loaded anew on
                // each tap.
                VocAsyncImage(
                    item.avatar,
                    null,
                    modifier = Modifier
                        .width(15.dimenDp)
                        .height(15.dimenDp)
                        .clip(CircleShape)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            if (ComposeBaseApplication.loginEnabled) {
                                val loginService: ILoginService =
                                    VocServiceLoader.load(ILoginService::class.java)
                                // The user home is opened with the commenter's userId. The
                                // same call is repeated on the name text so both targets behave
                                // alike.
                                loginService.openUserHome(context, item.userId, false)
                            }
                        },
                    contentScale = ContentScale.Crop,
                    placeholderRes = R.mipmap.pc_default_head,
                    useLocalDefault = true,
                    size = PICTURE_SIZE.MIDDLE
                )
                // The font size comes from the user's font-size level, so fontSizeLevel must hold
                // a value; the !! throws if it is null, and the same rule applies to each dimenSp
                // call with this level below.
                VocText(
                    text = item.userName.toString(),
                    modifier = Modifier
                        .padding(4.dimenDp, 0.dp, 0.dp, 0.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            if (ComposeBaseApplication.loginEnabled) {
                                val loginService: ILoginService =
                                    VocServiceLoader.load(ILoginService::class.java)
                                loginService.openUserHome(context, item.userId, false)
                            }
                        },
                    color = Color(0xFFAD9C9C),
                    fontSize = dimenSp(11, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.weight(1F))
                // The badge appears only when count is non-null and greater than zero; for
                // example, a count of 0 leaves the row holding just the avatar and name.
                item.count?.let { it ->
                    if (it > 0) {
                        Box(
                            modifier = Modifier
                                .size(54.dimenDp, 21.dimenDp)
                        ) {
                            VocAsyncImage(
                                R.mipmap.jinrilaping_lajiao_bg,
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            // The badge text is whatever item.level() returns, followed by "星辣度",
                            // drawn in the bottom-right corner over the pepper background image.
                            VocText(
                                text = item.level() + "星辣度",
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(start = 6.dimenDp),
                                color = Color(0xFFFFFFFF),
                                fontSize = 9.dimenSp,
                                textAlign = TextAlign.Center,
                                lineHeight = 12.dimenSp
                            )
                        }
                    }
                }
            }
            // The 35 minimum height keeps a one-line comment taking the same space as two lines;
            // longer text is cut to two lines with an ellipsis.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 35.dimenDp),
                contentAlignment = Alignment.CenterStart
            ) {
                VocText(
                    text = item.content.toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Unlike the card background and the source bar, this tap sets
                            // detailFlag to true before opening the router.
                            val router = item.newsModel?.router
                            router?.detailFlag = true
                            IntentUtil.open(context, router)
                        },
                    color = Color(0xFF201412),
                    fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    lineHeight = 22.dimenSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // The fixed 9 gap guarantees a minimum space below the text, and the weighted spacer
            // after it absorbs the rest of the panel height.
            Spacer(modifier = Modifier.height(9.dimenDp))
            Spacer(modifier = Modifier.weight(1F))
            // The button sits at the end edge of the panel. On click, a router whose newsType.type
            // equals "1" opens with detailFlag true. Otherwise, including when any link in that
            // chain is null (because a null string never equals "1"), it opens the detail by
            // newsUrl with comments shown; newsUrl must then be non-null, or the !! throws.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(bottom = 11.dimenDp)
                    .padding(start = 4.dimenDp)
                    .size(81.dimenDp, 27.dimenDp)
                    .background(Color(0xFFFFEFEB), RoundedCornerShape(13.dimenDp))
                    .border(1.dp, Color(0xFFFDDDD4), RoundedCornerShape(13.dimenDp))
                    .align(Alignment.End)
                    .noAnimateClick {
                        if (item.newsModel?.router?.newsType?.type.equals("1")) {
                            val router = item.newsModel?.router
                            router?.detailFlag = true
                            IntentUtil.open(context, router)
                        } else {
                            SPIInstance.newsService.openNewsDetail(item.newsUrl!!, showComment = true)
                        }
                    }
            ) {
                // Shows the logged-in user's stored "photo" value, and the bundled default avatar
                // when no one is logged in; the same drawable is the placeholder while loading.
                VocAsyncImage(
                    if (SharedPreferencesTools.isLoggedIn()) SharedPreferencesTools.getUserInfoValue("photo")
                    else R.mipmap.ic_jrlp_avatar,
                    null,
                    modifier = Modifier
                        .padding(start = 4.dimenDp)
                        .size(20.dimenDp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                    placeholderRes = R.mipmap.ic_jrlp_avatar,
                    useLocalDefault = true,
                    size = PICTURE_SIZE.MIDDLE
                )
                Spacer(modifier = Modifier.width(4.dimenDp))
                VocText(
                    text = "我来跟评",
                    color = Color(0xFFAD807C),
                    fontSize = 11.dimenSp
                )
            }
        }
        // Tapping anywhere on the source bar opens the router with detailFlag false, the same as
        // tapping the card background in the pager.
        Box(
            modifier = Modifier
                .padding(top = 6.dimenDp)
                .fillMaxWidth()
                .height(44.dimenDp)
                .paint(
                    painter = painterResource(id = R.mipmap.news_link_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(start = 9.dimenDp, end = 7.dimenDp)
                .noAnimateClick {
                    val router = item.newsModel?.router
                    router?.detailFlag = false
                    IntentUtil.open(context, router)
                }
        ) {
            // The label and the title are two overlapping texts in the same Box, both aligned
            // start and centred vertically.
            VocText(
                text = "原文: ",
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 35.dimenDp)
                    .align(Alignment.CenterStart),
                color = Color(0xFF252525),
                fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                lineHeight = 18.dimenSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Five leading spaces push the title's first line past the "原文: " label drawn
            // underneath; a missing title leaves only the spaces.
            VocText(
                text = "     " + (item.newsModel?.router?.title ?: ""),
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 35.dimenDp)
                    .align(Alignment.CenterStart),
                color = Color(0xFF5B5B5B),
                fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                lineHeight = 18.dimenSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * 今日辣评
 */
@AutoService(INewsListComposableService::class)
class JinRiLaPingComposable : INewsListComposableService<JinRiLaPingComposableModel> {
    /**
     * The fully qualified class name of the model serves as this renderer's type key.
     */
    override val type: String
        get() = JinRiLaPingComposableModel::class.java.name

    /**
     * Every model handed to this service is rendered by the top-level JinRiLaPingComposable
     * function of the same name.
     */
    override val content: @Composable (JinRiLaPingComposableModel) -> Unit = { item ->
        JinRiLaPingComposable(item)
    }
}
