/*
 * Builds a media home screen in which a full-screen horizontal pager holds four pages, and a
 * transparent header with an action bar and a tab row is drawn over it. Header height, header
 * alpha and a dark flag live in file-level state that every caller shares, read through the
 * getters and written through the setters. When the current page changes, the dark flag becomes
 * true only on page 0 and is posted on the RxBus. While a swipe is in progress, header alpha
 * follows the pager's offset fraction. Tab taps and bus jump events both move the pager with
 * scrollToPage, and jump indexes at or past the page count are ignored.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.MediaAudioComposable
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.ObserveRxBusEvents
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent.JumpToNavigationItemPageIndexEvent
import cn.com.elrotor.composebase.theme.appFontFamily
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.common.actionbar.ActionBar
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.rxbusevent.VideoDarkItemSelectedEvent
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.live.LivePageComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.VideoPlayerHomeComposableV1
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.WitnessListComposable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home.WitnessChannelViewModel

import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Header height in dimen units, turned into Dp by dimenDp. It is a plain var and not state, so
 * setHeaderHeight does not by itself trigger recomposition.
 */
private var headerHeight = 47
/**
 * Snapshot state, so composables that read getHeaderAlpha recompose when setHeaderAlpha writes. It
 * is held at file level and shared by all instances of the screen.
 */
private val headerAlphaState = mutableFloatStateOf(1f)
/**
 * Starts true to match page 0 being current at first composition, and is rewritten by the
 * LaunchedEffect whenever the page changes.
 */
private val darkItemSelected = mutableStateOf(true)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaHomeComposable(isSelected: MutableState<Boolean>) {
    val pages = listOf("视频", "音频", "直播", "目击者")
    // The page count is read from pages, so adding a title adds a pager page. The when below then
    // needs a matching branch, or that page stays empty.
    val pagerState = rememberPagerState {
        pages.size
    }
    val scope = rememberCoroutineScope()
    // Remembered so the witness list keeps the same view model across recompositions of the pager.
    val witnessChannel = remember { WitnessChannelViewModel() }
    NoRippleTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                state = pagerState,
                userScrollEnabled = isSelected.value
            ) { page ->
                // 视频页全屏在顶部栏下，音频页自己留出顶部栏，其余页从顶部栏下方开始
                Box(Modifier.fillMaxSize().padding(top = if (page <= 1) 0.dp else getSystemBarsPadding().dp + headerHeight.dimenDp)) {
                    when (page) {
                        0 -> VideoPlayerHomeComposableV1()
                        1 -> MediaAudioComposable()
                        2 -> LivePageComposable()
                        // The when has no else branch, so any index past 3 would render an empty
                        // padded box.
                        3 -> WitnessListComposable(witnessChannel)
                    }
                }
            }
            // The header Box comes after the pager inside the same Box, so it is drawn on top. Its
            // top padding places it just below the system bar inset.
            Box(
                modifier = Modifier
                    .padding(top = getSystemBarsPadding().dp)
                    .fillMaxWidth()
                    .height(headerHeight.dimenDp)
                    .alpha(getHeaderAlpha()),
                contentAlignment = Alignment.Center
            ) {
                // A fresh ActionBarParams is built on every recomposition. Reading
                // getDarkItemSelected here makes this scope recompose when the dark flag changes,
                // so the bar follows the page.
                val actionBarParams = ActionBarParams()
                actionBarParams.configArrayRes = R.array.action_bar_config_for_shiting
                actionBarParams.hasBackground = false
                actionBarParams.hasDivider = false
                actionBarParams.isDark.value = getDarkItemSelected()
                ActionBar(actionBarParams)
                MediaTabRowComposable(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dimenDp),
                    pagerState,
                    pages
                )
            }
        }

    }
    // Runs each time currentPage changes. The flag is set first, so the posted event carries the
    // new value for the other listeners.
    LaunchedEffect(key1 = pagerState.currentPage) {
        setDarkItemSelected(pagerState.currentPage == 0)
        RxBus.getDefault().post(VideoDarkItemSelectedEvent(getDarkItemSelected()))
    }
    // Keyed on the offset fraction, which Compose keeps within -0.5..0.5. For example, -0.3 or 0.3
    // both give alpha 0.7, 0 gives a fully opaque header, and ±0.5 gives 0.5.
    LaunchedEffect(key1 = pagerState.currentPageOffsetFraction) {
        setHeaderAlpha(1 - abs(pagerState.currentPageOffsetFraction))
    }
    ObserveRxBusEvents {
        on<JumpToNavigationItemPageIndexEvent> {
            // scrollToPage suspends, so it runs in the screen's coroutine scope. It jumps without
            // animation.
            scope.launch {
                if (it.pageIndex < pages.size) {
                    pagerState.scrollToPage(it.pageIndex)
                }
            }
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun MediaTabComposable(it: String, pagerState: PagerState, index: Int) {
    // Only the font weight depends on this value; the colour comes from getTabTextColor.
    val isSelected = pagerState.currentPage == index

    Box(
        modifier = Modifier
            .height(20.dimenDp)
            .padding(horizontal = 11.dimenDp), contentAlignment = Alignment.Center
    ) {
        VocText(
            text = it,
            color = getTabTextColor(pagerState, index),
            fontSize = 15.dimenSp,
            fontFamily = appFontFamily,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

@ExperimentalFoundationApi
@Composable
fun MediaTabRowComposable(
    modifier: Modifier,
    pagerState: PagerState,
    pages: List<String>
) {
    val scope = rememberCoroutineScope()
    // The selected tab follows currentPage, which flips once a swipe passes halfway. The
    // indicator, by contrast, follows the live offset through pagerTabIndicatorOffset.
    val selectedTabIndex = pagerState.currentPage
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        XhnTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.width(225.dimenDp),
            containerColor = Color.Transparent,
            edgePadding = 2.dimenDp,
            indicator = { tabPositions ->
                Box(
                    modifier = Modifier
                        .height(20.dimenDp)
                        .padding(bottom = 1.dimenDp)
                        .pagerTabIndicatorOffset(pagerState, tabPositions),
                    contentAlignment =
                    if (ComposeBaseApplication.indicatorOnTop)
                        Alignment.TopCenter
                    else
                        Alignment.BottomCenter,
                ) {
                    VocAsyncImage(
                        model = R.mipmap.ic_title_23815,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 12.dimenDp, end = 18.dimenDp)
                            .fillMaxWidth()
                            .height(4.dimenDp),
                        contentScale = ContentScale.Fit,
                    )
                }
            },
            divider = {},
        ) {
            // One tab is created per title, in the same order as the pager pages, so tab index
            // equals page index.
            pages.forEachIndexed { index, page ->
                XhnTab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        scope.launch {
                            pagerState.scrollToPage(index)
                        }
                    },
                    content = {
                        MediaTabComposable(page, pagerState, index)
                    }
                )

            }
        }
    }
}

@Composable
fun getSystemBarsPadding(): Float {
    // Returns the top system-bar inset as a raw dp Float. Callers wrap it back with .dp and add
    // the header height to it.
    return WindowInsets.systemBars.asPaddingValues().calculateTopPadding().value
}

fun getHeaderHeight(): Int {
    return headerHeight
}

fun getHeaderAlpha(): Float {
    return headerAlphaState.floatValue
}

/**
 * On page 0 every tab is white. Elsewhere the selected tab gets the first hex colour and the rest
 * get the second. For example, with currentPage 2, index 2 gets #191F24 and index 0 gets #505154.
 */
fun getTabTextColor(pagerState: PagerState, index: Int): Color {
    return if (pagerState.currentPage == 0) {
        Color.White
    } else {
        if (index == pagerState.currentPage) {
            parseColor("#191F24")
        } else {
            parseColor("#505154")
        }
    }
}

fun getDarkItemSelected(): Boolean {
    return darkItemSelected.value
}

/**
 * The new height only shows up when something else triggers recomposition, because headerHeight is
 * not observable state.
 */
fun setHeaderHeight(value: Int) {
    headerHeight = value
}

/**
 * MediaHomeComposable calls this on every change of the offset fraction. Any other writer would be
 * overwritten on the next swipe.
 */
fun setHeaderAlpha(value: Float) {
    headerAlphaState.floatValue = value
}

/**
 * Writing here recomposes the action bar through getDarkItemSelected. The RxBus post happens only
 * in MediaHomeComposable's effect, not in this setter.
 */
fun setDarkItemSelected(value: Boolean) {
    darkItemSelected.value = value
}
