/*
 * Hosts the Compose top bar inside a FrameLayout for View-based pages.
 */
package cn.com.elrotor.mobile.common.actionbar.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams

/**
 * View 页面用的顶部栏：按 ActionBarParams 显示顶部栏（backgroundRes 不为 0 时作背景）
 */
@SuppressLint("ViewConstructor")
class ActionBar(context: Context?, params: ActionBarParams) : FrameLayout(context!!) {
    init {
        if (params.backgroundRes != 0) setBackgroundResource(params.backgroundRes)
        // The composable is named in full because, inside this class, a bare ActionBar(params)
        // would call this class's own constructor.
        addView(ComposeView(getContext()).apply { setContent { cn.com.elrotor.mobile.common.actionbar.ActionBar(params) } })
    }
}
