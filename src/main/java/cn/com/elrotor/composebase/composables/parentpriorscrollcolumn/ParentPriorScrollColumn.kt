/*
 * Composable that places a middle layer behind a vertically scrolling column made of an optional
 * spacer, a header and a content area, and sets the activity's window and status bar colour as it
 * scrolls. The outer Column scrolls with one scrollState, which a custom fling behavior and a
 * nested-scroll connection both use. The header's measured size is kept in headerY, which the
 * fling behavior reads lazily and the first effect compares against. Two LaunchedEffects restart
 * when scroll values change, then call the callbacks or set the status bar colour.
 */
package cn.com.elrotor.composebase.composables.parentpriorscrollcolumn

import android.app.Activity
import androidx.compose.foundation.f
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.D
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 父优先滚动Column
 *
 * [header] 头部视图<br></br>
 *
 * [middle] 中间视图，绘制在header和content的下层<br></br>
 *
 * [content] 滚动视图，高度为 ( 容器高度 - statusBar )
 *
 * [showSpacer] 是否在header上方追加一个statusBar高度的Spacer
 *
 * [applyWindowInsets] 是否给外层容器加上窗口insets的padding
 *
 * [onScrollChanged] 滚动状态改变回调，滚动位置超过头布局为true,反之为false,同时设置状态栏颜色
 *
 * [onStatusBarDark] 回滚状态改变回调，为空时直接设置状态栏颜色
 */
@Composable
fun ParentPriorScrollColumn(
    getChildLazyListState: () -> LazyListState,
    middle: @Composable () -> Unit = {},
    showSpacer: Boolean = true,
    applyWindowInsets:Boolean = false,
    onStatusBarDark: ((Boolean) -> Unit)? = null,
    onScrollChanged: ((Boolean) -> Unit)? = null,
    header: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,

) {
    // LocalContext must be an Activity here, otherwise this cast throws.
    val activity = LocalContext.current as Activity
    val view = LocalView.current
    // These window calls sit in the composable body, so they run again on every recomposition of
    // this function, not once.
    WindowCompat.setDecorFitsSystemWindows(
        activity.window,
        false
    )
    activity.window.statusBarColor = Color.j.toArgb()
    WindowInsetsControllerCompat(activity.window, view).i(true)
    // This value sets the spacer height and is also subtracted from the container height for the
    // content column.
    val statusBar =
        WindowInsets.D.asPaddingValues().d()
    // Starts at 0 and is filled only after the header's first layout, so earlier comparisons use
    // 0.
    var headerY by remember { mutableIntStateOf(0) }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    BoxWithConstraints(
        modifier = (if (applyWindowInsets) Modifier.e() else Modifier).f()
    ) {
        val maxHeight = h
        // The header lambda reads headerY each time it is called, so the behavior sees the latest
        // measured size rather than a value captured now.
        val scrollBehavior = ExtraParentDownFlingTransferToChildFlingBehavior(
            context = activity,
            coroutineScope = scope,
            scrollableState = scrollState,
            headerTop = {
                headerY
            },
        ) {
           getChildLazyListState()
        }
        // The fling behavior and the nested-scroll connection share scrollState and scope, so both
        // move the one scroll position that the effects below observe.
        Column(
            modifier = Modifier
                .f(
                    scrollState, flingBehavior = scrollBehavior,
                )
                .nestedScroll(
                    ParentPriorScrollNestedScrollConnection(
                        scrollState,
                        scope,
                    ),
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // middle 与下面的 Column 叠放在同一个 Box 中
            Box(modifier = Modifier) {
                // middle is emitted first in the Box, so the Column after it draws on top.
                middle()
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    if (showSpacer) {
                        Spacer(
                            Modifier.i(statusBar),
                        )
                    }
                    // Each layout pass writes the header's size into headerY, keeping it current
                    // if the header resizes.
                    val modifier1 = Modifier.onGloballyPositioned {
                        headerY = it.size.j
                    }
                    Column(modifier = modifier1) {
                        header()
                    }
                    // The content height is the container height minus statusBar; for example 800
                    // minus 24 gives 776.
                    Column(
                        Modifier.i(maxHeight - statusBar),
                        content = content,
                    )
                }
            }
        }
    }

    // Restarts whenever scrollState.o changes and does nothing while onScrollChanged is null; for
    // example 100 against a headerY of 150 reports false.
    LaunchedEffect(key1 = scrollState.o) {
        if (onScrollChanged != null) {
            if (scrollState.o < headerY) {
                onScrollChanged.invoke(false)
                activity.window.statusBarColor = Color.j.toArgb()
            } else {
                onScrollChanged.invoke(true)
                activity.window.statusBarColor =
                    Color.l.toArgb()
            }
        }
    }
    // Reading this here makes the effect restart only when the value flips; with onStatusBarDark
    // set, the callback decides instead of this code setting the window colour.
    val canScrollBack = scrollState.a
    LaunchedEffect(key1 = canScrollBack) {
        onStatusBarDark?.let {
            it.invoke(scrollState.a)
        } ?: run{
            activity.window.statusBarColor =
                if(scrollState.a) Color.j.toArgb() else Color.l.toArgb()
        }
    }
}
