/*
 * AI broadcast screen with four tabs: 24h hot news, good morning, good night and newspaper. A tab
 * row and a HorizontalPager share one PagerState, so tapping a tab animates the pager and swiping
 * the pager moves the highlighted tab. Before the content is built, the intent can ask for one
 * page to play automatically by setting the audio player's tag to that page's title, and can ask
 * for the newspaper date picker to open first.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.Hot24HourBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.morning.GoodMorningBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper.NewsPaperBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper.showDatePicker
import kotlinx.coroutines.launch

/**
 * AI 播报页：24h 热闻、早安湖南、晚安湖南、听报纸四页
 * 参数 pageIndex 为打开的页，play 为 1 时该页加载后一键播报，isShowDatePicker 为 true 时听报纸先选日期
 */
class AiBroadcastActivity : BaseComposeActivity() {

    /**
     * The order matters: the tab order, the pager's page branches and the play tag all index into
     * this list.
     */
    private val titles = listOf("24h热闻", "早安湖南", "晚安湖南", "听报纸")

    /**
     * Clamped to a valid tab, e.g. 7 becomes 3 and -1 becomes 0, so a bad extra can never index
     * past titles.
     */
    private val pageIndex get() = intent.getIntExtra("pageIndex", 0).coerceIn(0, titles.lastIndex)

    override fun onBeforeContent() {
        // 一键播报的页加载好后，比较当前标签与自己的标题，相同时从第一条播起
        if (intent.getIntExtra("play", 0) == 1) {
            // If audioPlayerService is null, no tag is set and no page plays on its own.
            SPIInstance.audioPlayerService?.setTag(titles[pageIndex])
        }
        if (intent.getBooleanExtra("isShowDatePicker", false)) {
            // Sets the date picker's shared state before composition, so the newspaper page sees
            // it when it first draws.
            showDatePicker.value = true
        }
    }

    override fun getActionBarTitle() = "AI播报"

    @Composable
    override fun composeContent() {
        // The page count comes from titles, so adding a title also needs a matching branch below.
        val pagerState = rememberPagerState(initialPage = pageIndex) { titles.size }
        val scope = rememberCoroutineScope()
        Column(Modifier.fillMaxSize().background("#F6F6F6".parseColor())) {
            // Both the highlighted tab and the text colour follow pagerState.currentPage, so they
            // update as the user swipes.
            XhnTabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth(),
                containerColor = Color.White,
                edgePadding = 9.dimenDp,
                indicator = { tabPositions ->
                    Box(
                        Modifier.pagerTabIndicatorOffset(pagerState, tabPositions)
                            .padding(horizontal = 20.dimenDp)
                            .height(2.dimenDp)
                            .background("#E32416".parseColor())
                    )
                }
            ) {
                titles.forEachIndexed { index, title ->
                    XhnTab(selected = pagerState.currentPage == index, onClick = {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    }) {
                        VocText(
                            text = title,
                            modifier = Modifier.padding(vertical = 9.dimenDp),
                            color = if (pagerState.currentPage == index) "#E32416".parseColor() else "#333333".parseColor(),
                            fontSize = 14.dimenSp,
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                when (page) {
                    0 -> Hot24HourBroadcastComposable(titles[page])
                    // The good morning and good night pages share one composable; the number 1 or
                    // 2 picks which one it shows.
                    1 -> GoodMorningBroadcastComposable(titles[page], 1)
                    2 -> GoodMorningBroadcastComposable(titles[page], 2)
                    else -> NewsPaperBroadcastComposable(titles[page])
                }
            }
        }
    }
}
