/*
 * Shows a screen of focus groups as a row of tabs above a horizontal pager, with a list view for
 * each group. On first composition the activity's view model is built from the "firstGroupId" and
 * "secondGroupId" intent extras. Loading, error and retry go through TipsComposable, which calls
 * refresh on the view model. One PagerState ties tabs and pages together: swiping changes the
 * selected tab, and tapping a tab scrolls the pager. The same state decides each tab's weight and
 * color.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.theme.appFontFamily
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home.list.XinHuNanHaoFocusListComposable
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

class XinHuNanHaoFocusHomeActivity : BaseComposeActivity() {

    /**
     * Assigned inside XinHuNanHaoComposable during composition, so reading it before
     * composeContent has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: XinHuNanHaoFocusHomeViewModel

    override fun getActionBarTitle(): String = "新湖南号"
    override fun onBeforeContent() {
    }

    @Composable
    override fun composeContent() {
        XinHuNanHaoComposable()
    }


    @ExperimentalFoundationApi
    @Composable
    fun FocusGroupTabComposable(
        it: String,
        pagerState: PagerState,
        index: Int
    ) {
        // The tab at the pager's current page is bold and all others are normal weight, so the
        // look follows swipes as well as taps.
        val fontWeight = if (pagerState.currentPage == index) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        }
        Box(modifier = Modifier.padding(horizontal = 3.dimenDp), contentAlignment = Alignment.Center) {
            VocText(
                it,
                modifier = Modifier.padding(horizontal = 8.dimenDp, vertical = 5.dimenDp),
                color = tabColor(
                    pagerState,
                    index
                ),
                fontSize = 14.dimenSp,
                fontWeight = fontWeight,
                fontFamily = appFontFamily
            )
        }
    }

    // The selected tab is drawn darker than the others
    @OptIn(ExperimentalFoundationApi::class)
    fun tabColor(
        pagerState: PagerState,
        index: Int
    ): Color {
        return if (pagerState.currentPage == index) {
            "#191F24"
        } else {
            "#505154"
        }.parseColor()
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun XinHuNanHaoComposable() {
        // ViewModelProvider keeps the instance in the activity's ViewModelStore, so this factory
        // runs only the first time. Later recompositions and configuration changes get the same
        // view model back, and the intent extras are not read again.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // A missing extra becomes an empty string rather than null.
                val firstGroupId = intent.getStringExtra("firstGroupId") ?: ""
                val secondGroupId = intent.getStringExtra("secondGroupId") ?: ""
                @Suppress("UNCHECKED_CAST")
                return XinHuNanHaoFocusHomeViewModel(firstGroupId, secondGroupId) as T
            }
        }).get(XinHuNanHaoFocusHomeViewModel::class.java)

        // scrollToPage is a suspend function, so tab clicks need a scope tied to this composition
        // to launch it.
        val coroutineScope = rememberCoroutineScope()
        TipsComposable(
            tipsState = viewModel.tipsState,
            onRetry = { viewModel.refresh() }) {
            // With no groups the tips content draws nothing, and no pager state is created for an
            // empty list.
            if (viewModel.dataList.isEmpty()) return@TipsComposable
            // pageCount is a lambda, so the page count is read from the current list size. For
            // example, three groups with initialPage 1 start on the second tab and page.
            val pagerState = rememberPagerState(viewModel.initialPage, pageCount = { viewModel.dataList.size })
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement =  Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The selected tab index comes from the pager, so the tab row and its indicator
                // move with the pager when the user swipes.
                XhnTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    containerColor = Color.White,
                    edgePadding = 5.dimenDp,
                    indicator = {
                        Box(
                            modifier = Modifier
                                .padding(bottom = 2.dimenDp)
                                .pagerTabIndicatorOffset(pagerState, it),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            // The indicator is a small 6dp image placed at the bottom centre of
                            // the selected tab, with its position set by pagerTabIndicatorOffset.
                            AsyncImage(
                                model = R.mipmap.icon_title,
                                contentDescription = null,
                                modifier = Modifier.size(6.dimenDp)
                            )
                        }
                    },
                    divider = {},
                    tabs = {
                        viewModel.dataList.forEachIndexed { index, model ->
                            XhnTab(
                                selected = pagerState.currentPage == index,
                                onClick = {
                                    coroutineScope.launch {
                                        // This jumps straight to the tapped page with no scroll
                                        // animation.
                                        pagerState.scrollToPage(index)
                                    }
                                },
                                content = {
                                    FocusGroupTabComposable(
                                        (model as XinHuNanHaoFocusGroupViewModel).groupName,
                                        pagerState,
                                        index
                                    )
                                }
                            )
                        }
                    }
                )

                HorizontalPager(
                    pagerState,
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The pager page index selects the same list element as the tab index, which
                    // keeps each tab matched with its page.
                    XinHuNanHaoFocusListComposable(viewModel.dataList[it] as XinHuNanHaoFocusGroupViewModel)
                }
            }
        }
    }
}
