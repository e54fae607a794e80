/*
 * Builds the main screen shown after the splash: a Scaffold with a bottom navigation bar over a
 * NavHost. Its destinations, bar items, popups and hidden bar height all come from one
 * MainComposableFactory loaded through VocServiceLoader. MainScreen composes
 * ChangeBackgroundColor, BottomNavigationBar and Navigation, and all three read the current route
 * from the NavHostController stored on SplashViewModel. Top-level state ties them together:
 * ChangeBackgroundColor points backgroundColor at the selected item's color state, which the bar
 * paints, and the bar writes its measured height into screenHeight to size its own background.
 * Popups and MainPageShowEvent wait until preloading ends, and foreground or background changes
 * toggle the popups.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntSize
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.lifecycleState
import cn.com.elrotor.composebase.dimen.BottomNavigationBarBackground
import cn.com.elrotor.composebase.dimen.CombinedShapeParams
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.screenDensity
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.BaseSplashActivity
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.composables.BottomNavigationItemJumpComposable
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.MainComposableFactory
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent.MainPageShowEvent
import kotlin.math.ceil

/**
 * Loaded once when this file's top-level properties are initialized; it is nullable, but every use
 * below asserts it non-null with !!.
 */
val factory: MainComposableFactory? = VocServiceLoader.load(
    MainComposableFactory::class.java
)
var mainPageVisible = mutableStateOf(false)
var backgroundColor = mutableStateOf(Color.White)   // 底部栏背景颜色
var screenHeight = mutableIntStateOf(0)   // 底部栏测量到的高度(px)

@Composable
fun MainScreen(splashViewModel: SplashViewModel) {
    // Preload lasts while the view model's counter is at most the last item index; with 3 items it
    // holds for values 0 to 2 and ends at 3.
    val isMainPageInPreloadState =
        remember { derivedStateOf { (splashViewModel.isMainPageVisible.value.toInt() <= splashViewModel.items.size - 1) } }
    val showMainPageDialog = remember { mutableStateOf(true) }
    // A new controller is remembered here and stored on the view model, which is also handed to
    // BottomNavigationItemJumpComposable.
    splashViewModel.navController = rememberNavController()
    ImmerseComposable(isBackgroundLight = false) {
        Scaffold(
            bottomBar = {
                ChangeBackgroundColor(
                    navController = splashViewModel.navController!!,
                    isMainPageInPreloadState.value
                )
                BottomNavigationBar(splashViewModel.navController!!)
            },
            containerColor = Color.Transparent
        ) {
            // Column 的底部内边距需要减去底部导航区域隐藏的高度
            Column(
                modifier = Modifier.padding(bottom = it.calculateBottomPadding() - dimenDp(factory!!.hiddenHeight()))
            ) {
                // Navigation indexes items() at startIndex(), so it is only composed when the
                // factory supplies at least one item.
                if (factory!!.items().size > 0) {
                    Box(Modifier) {
                        Navigation(splashViewModel.navController!!)
                        // Every DialogPopupTask receives the same showMainPageDialog state, so the
                        // foreground listener below shows or hides them all together.
                        if (!isMainPageInPreloadState.value) {
                            for (dialogPopupTask in factory!!.dialogPopupTasks()) {
                                dialogPopupTask.DialogPopupTask(showMainPageDialog)
                            }
                            // 预加载结束后发送 MainPageShowEvent 事件
                            LaunchedEffect(Unit) {
                                // LaunchedEffect(Unit) runs once each time this branch enters
                                // composition, so the event is posted once after preload ends, not
                                // on every recomposition.
                                RxBus.getInstance()
                                    .post(MainPageShowEvent())
                            }
                        }
                    }
                }
            }
            BottomNavigationItemJumpComposable(splashViewModel)
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the listener is registered once per owner and removed,
    // together with the factory release, when MainScreen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val listener = object : ForegroundListener {
            override fun onBackground() {
                // Backgrounding the app hides the main-page popups, and they are shown again on
                // foreground because the same state is passed to every DialogPopupTask call.
                showMainPageDialog.value = false
            }

            override fun isSticky(): Boolean {
                return false
            }

            override fun onForeground() {
                showMainPageDialog.value = true
            }
        }
        ForegroundManager.addListener(listener)
        onDispose {
            ForegroundManager.removeListener(listener)
            factory!!.release()
        }
    }
    // The current context must be a BaseSplashActivity, or this cast throws; the skin call runs on
    // each recomposition of MainScreen.
    val activity = LocalContext.current as BaseSplashActivity
    activity.splashActivityDecorViewChangeSkin()
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun Navigation(
    navController: NavHostController
) {
    // Passed to every item's Content so each page can react to the host lifecycle.
    val lifecycleState = lifecycleState(LocalLifecycleOwner.current.lifecycle)
    // 当前选中的 Item 的 route
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute by derivedStateOf {
        navBackStackEntry?.destination?.route
    }
    // Rebuilt on every recomposition: one flag per factory item, in items() order, set true only
    // for the item whose route is on top of the back stack.
    val userVisibleHints = ArrayList<MutableState<Boolean>>()
    for (item in factory!!.items()) {
        userVisibleHints.add(mutableStateOf(currentRoute == item.route()))
    }

    // The graph's start destination is the item at startIndex(), and each item's route becomes a
    // composable destination.
    val navGraphBuilder =
        NavGraphBuilder(navController.navigatorProvider, factory!!.items()[factory!!.startIndex()].route(), null)
    for ((index, item) in factory!!.items().withIndex()) {
        // index links each destination to its flag in userVisibleHints, so the lists must stay in
        // the same order.
        navGraphBuilder.composable(item.route()) {
            item.Content(userVisibleHint = userVisibleHints[index], lifecycleState)
        }
    }
    val navGraph = navGraphBuilder.build()
    NavHost(
        navController,
        navGraph,
        modifier = Modifier
            .background(Color.White)
    )
}

@Composable
fun BottomNavigationBar(
    navController: NavController
) {
    val items = factory!!.items()
    Box(Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .onGloballyPositioned {
            // Records the full box height in pixels, including the Row of items, so the background
            // below can be sized from it.
            screenHeight.intValue =
                IntSize(it.size.width, it.size.height).height
        }
    ) {
        val height = screenDensity()
        // Converts pixels to dp and rounds up; for 300 px at a density of 2.75 the quotient 109.09
        // becomes 110.
        val screenHeightDp = ceil(screenHeight.intValue / height).toInt()
        // The painted background is shorter than the measured box by hiddenHeight() and sits at
        // the bottom, so items can rise above it.
        val barHeight = dimenDp(screenHeightDp - factory!!.hiddenHeight())
        val modifier = Modifier
            .fillMaxWidth()
            .height(barHeight)
            .align(Alignment.BottomCenter)
        // The isPanda flag picks a shaped background built from CombinedShapeParams; otherwise a
        // plain rectangle in the same color is drawn.
        if (ComposeBaseApplication.isPanda) {
            val shape = CombinedShapeParams(
                dpRectHeight = barHeight,
                dpRectTopLeft = dimenDp(40),
                dpSemicircleRight = dimenDp(13)
            )
            Box(
                modifier.BottomNavigationBarBackground(
                    dimenDp(5),
                    shape,
                    backgroundColor.value
                )
            )
        } else {
            Box(modifier.background(backgroundColor.value))
        }
        // Each item gets a fresh MutableState built from its selection and passed to icon().
        var selected1: MutableState<Boolean>
        var currentDefaultMainPageItemRoute: String?
        var groupSelected: Boolean
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.BottomCenter)
                .selectableGroup(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // Reading the back stack entry as state recomposes the Row whenever the destination
            // changes, which moves the selection.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            val currentRoute = navBackStackEntry?.destination?.route
            for (item in items) {   // 用于添加 Item(s)
                val selected = currentRoute.equals(item.route())
                selected1 = mutableStateOf(selected)
//              用 groupSelected 控制 透明度
                currentDefaultMainPageItemRoute = factory!!.defaultMainPageItem()?.route()
                // True for every item while the default main page item's route is the current one;
                // VocBottomNavigationItem uses it for dimming.
                groupSelected = currentRoute.equals(currentDefaultMainPageItemRoute)

                VocBottomNavigationItem(
                    selected,
                    onClick = {
                        item.onItemClick(selected)
                        navController.navigate(item.route()) {
                            // Popping to the start destination with saveState, and navigating with
                            // restoreState, lets each tab keep and restore its own back stack.
                            navController.graph.startDestinationRoute?.let {
                                popUpTo(it) {
                                    saveState = true
                                }
                            }
                            // Reselecting the current tab does not push a second copy of its
                            // destination.
                            launchSingleTop = true
                            restoreState = true
                        }

                    },
                    icon = item.icon(selected1),
                    label = { item.Label(selected) },
                    route = item.route(),
                    groupSelected = groupSelected
                )
            }
        }
    }
}

@Composable
fun ChangeBackgroundColor(navController: NavController, mainPageInPreloadState: Boolean) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute: String? = navBackStackEntry?.destination?.route
    val context = LocalContext.current as Activity
    val decorView = LocalView.current
    val vmList = factory!!.items()
    for (itemViewModel in vmList) {
        if (itemViewModel.route() == currentRoute) {
            // Replaces the shared holder with the item's own state, so BottomNavigationBar,
            // composed right after this in the same bottomBar, paints that item's color.
            backgroundColor = itemViewModel.backgroundColorState()
            // Status bar icons turn dark when the item's background is not dark.
            WindowInsetsControllerCompat(context.window, decorView).isAppearanceLightStatusBars =
                !itemViewModel.isDarkBackground().value

            // The navigation bar color is only set once preloading has ended; the icon appearance
            // below is applied in both states.
            if (!mainPageInPreloadState) {
                context.window.navigationBarColor = itemViewModel.backgroundColorState().value.toArgb()
            }
            WindowInsetsControllerCompat(context.window, decorView).isAppearanceLightNavigationBars =
                !itemViewModel.isDarkBackground().value

        }
    }
}

@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
fun RowScope.VocBottomNavigationItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    route: String? = null,
    groupSelected: Boolean,
) {
    // With default item A and current route A, groupSelected is true; if A.isActive() holds, every
    // other item gets alpha 0.5 while A stays opaque. With no default route, nothing is dimmed.
    val viewModel = factory!!.defaultMainPageItem()
    // 默认 Item 处于激活状态且当前在其分组内时，其它 Item 半透明显示
    val dimmed = if (viewModel?.route() != null) {
        if (route != factory!!.defaultMainPageItem()?.route()) {
            factory!!.defaultMainPageItem()?.isActive()?.value == true && groupSelected
        } else {
            false
        }
    } else {
        false
    }
    NoRippleTheme {
        Box(
            modifier = modifier
                .selectable(
                    selected = selected,
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    enabled = enabled,
                    role = Role.Tab,
                    onClick = onClick
                )
                .weight(1f)
                .alpha(if (dimmed) 0.5f else 1.0f),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(
                    modifier = Modifier
                        .height(if (factory!!.defaultMainPageItem()?.route() == route) dimenDp(0) else dimenDp(2))
                        .fillMaxWidth()
                )

                icon()
                // label must be non-null here; the only caller in this file always passes one.
                label!!()
                Spacer(
                    Modifier
                        .height(dimenDp(8))
                        .fillMaxWidth()
                )
            }
        }
    }
}
