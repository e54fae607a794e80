/*
 * Builds a vertical header once, in the constructor, from FragmentHeaderViewModel. From top to
 * bottom it holds a ComposeView running ActionBar, an optional row of RecyclerView tabs with a
 * square subscribe button, and an optional divider. Later changes to the view model are not picked
 * up.
 */
package cn.com.elrotor.mobile.common.actionbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.mobile.common.R

/**
 * 页面顶部栏（id top_bar）：按 FragmentHeaderViewModel 显示标题等元素、背景、栏目 Tab 和分隔线。
 * 状态栏高度由 ImmersedStatusbarUtils.initAfterSetContentViewForFragment 留出
 */
@SuppressLint("ViewConstructor")
class FragmentHeaderView(context: Context?, val viewModel: FragmentHeaderViewModel) : LinearLayout(context) {

    /**
     * Values are copied into a private ActionBarParams. isHiddenTopPadding is forced to true, so
     * the bar itself leaves no status-bar gap.
     */
    private val actionBarParams = ActionBarParams().apply {
        configArrayRes = viewModel.actionBarParams.configArrayId
        title.value = viewModel.actionBarParams.title ?: ""
        isHiddenTopPadding = true
    }

    private val topBar = ComposeView(getContext()).apply {
        id = R.id.top_bar
        setContent { ActionBar(actionBarParams) }
    }

    /** 栏目 Tab（tabLayoutType 为 RecyclerView 时显示），adapter 由页面设置 */
    val recyclerView = RecyclerView(getContext())

    /** 栏目 Tab 右侧的订阅按钮，点击由页面设置 */
    val btnDingyue = TextView(getContext()).apply {
        text = "+"
        textSize = 22f
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#333333"))
    }

    private val tabRow = LinearLayout(getContext())

    init {
        orientation = VERTICAL
        val headerParams = viewModel.actionBarParams
        // Without both showTopBarBg and a non-zero topBarBgId, the top bar is plain white. With
        // them, isLargerBg puts the image behind the whole header; otherwise only the top bar gets
        // it. tabRow gets no background of its own under isLargerBg, so the image shows through
        // it.
        if (headerParams.showTopBarBg && headerParams.topBarBgId != 0) {
            // 加高的背景铺满整个顶部（顶部栏和栏目 Tab）
            if (viewModel.isLargerBg) setBackgroundResource(headerParams.topBarBgId) else topBar.setBackgroundResource(headerParams.topBarBgId)
        } else {
            topBar.setBackgroundColor(Color.WHITE)
        }
        if (viewModel.hasActionBar) {
            addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        if (viewModel.tabLayoutType == FragmentHeaderViewModel.TabLayoutType.RecyclerView) {
            // This is 40 dp in px, used both for the row height and the button width, so the
            // button is square; the RecyclerView's weight 1 takes the rest of the width.
            val height = (40 * resources.displayMetrics.density).toInt()
            if (!viewModel.isLargerBg) tabRow.setBackgroundColor(Color.WHITE)
            tabRow.addView(recyclerView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabRow.addView(btnDingyue, LayoutParams(height, LayoutParams.MATCH_PARENT))
            addView(tabRow, LayoutParams(LayoutParams.MATCH_PARENT, height))
        }
        if (viewModel.showDivider) {
            val divider = View(getContext())
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"))
            addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        }
        if (viewModel.showShadow) {
            elevation = 4 * resources.displayMetrics.density
        }
    }

    /**
     * 顶部背景的透明度：0 全透明，255 不透明
     */
    fun setBackgroudAlpha(alpha: Int) {
        // mutate() gives each drawable its own state, so the alpha does not spread to other users
        // of the same resource; the null checks cover views that have no background.
        background?.mutate()?.alpha = alpha
        topBar.background?.mutate()?.alpha = alpha
        tabRow.background?.mutate()?.alpha = alpha
    }
}
