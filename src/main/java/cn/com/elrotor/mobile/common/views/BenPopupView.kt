/*
 * Shows a centered popup from ben_popup_view, no wider than the x320 dimension. Its agree button
 * stores the version given to the constructor through SharedPreferencesTools and then dismisses
 * the popup.
 */
package cn.com.elrotor.mobile.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.lxj.xpopup.core.CenterPopupView

/**
 * 隐私政策更新提示：点“同意”后记下这一版本并关闭，之后同一版本不再提示
 */
@SuppressLint("ViewConstructor")
class BenPopupView(context: Context, private val version: Int) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.ben_popup_view
    }

    override fun getMaxWidth(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.x320)
    }

    override fun onCreate() {
        super.onCreate()
        // The listener is set in onCreate, after the layout is inflated; closing the popup any
        // other way stores nothing.
        findViewById<View>(R.id.agree).setOnClickListener {
            SharedPreferencesTools.setPrivacyPolicyVersion(version)
            dismiss()
        }
    }
}
