package cn.com.elrotor.mobile.common.actionbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import cn.com.elrotor.mobile.common.R

/**
 * 页面顶部栏（id top_bar）：按 FragmentHeaderViewModel 显示标题等元素、背景和分隔线。
 * 状态栏高度由 ImmersedStatusbarUtils.initAfterSetContentViewForFragment 留出
 */
@SuppressLint("ViewConstructor")
class FragmentHeaderView(context: Context?, val viewModel: FragmentHeaderViewModel) : LinearLayout(context) {

    private val actionBarParams = ActionBarParams().apply {
        configArrayRes = viewModel.actionBarParams.configArrayId
        title.value = viewModel.actionBarParams.title ?: ""
        isHiddenTopPadding = true
    }

    init {
        orientation = VERTICAL
        val headerParams = viewModel.actionBarParams
        val topBar = ComposeView(getContext()).apply {
            id = R.id.top_bar
            setContent { ActionBar(actionBarParams) }
        }
        if (headerParams.showTopBarBg && headerParams.topBarBgId != 0) {
            topBar.setBackgroundResource(headerParams.topBarBgId)
        } else {
            topBar.setBackgroundColor(Color.WHITE)
        }
        addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        if (viewModel.showDivider) {
            val divider = View(getContext())
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"))
            addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        }
    }
}
