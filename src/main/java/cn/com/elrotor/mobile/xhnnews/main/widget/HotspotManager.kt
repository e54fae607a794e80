/*
 * Maintains one floating image on the activity's content view, driven by the activity data stored
 * in shared preferences. Each refresh reloads that data. With no big picture it removes the image;
 * otherwise it creates the image once, reuses it, loads the picture with Glide and points clicks
 * at the activity's web page.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.xhnnews.R
import com.bumptech.glide.Glide

/**
 * 首页的悬浮活动（热点）：App 配置下发活动大图（huodong.big）时，在页面右下角（底部 Tab 栏上方）悬浮显示，
 * 点击打开活动网页
 */
class HotspotManager(private val context: Context) {
    private var hotspotView: ImageView? = null

    /**
     * 按保存的活动数据重新显示：没有活动图时移除悬浮图
     */
    fun refresh() {
        val big = GsonUtils.fromLocalJson(SharedPreferencesTools.getHuodong(), Huodong::class.java)?.big
        // Only an Activity context has a content view; with any other context refresh does
        // nothing, not even removal.
        val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (big == null || big.pic.isNullOrEmpty()) {
            hotspotView?.let { content.removeView(it) }
            hotspotView = null
            return
        }
        // Reusing the existing view keeps repeated refresh calls from stacking images.
        val view = hotspotView ?: ImageView(context).also {
            val size = context.resources.getDimensionPixelSize(R.dimen.tab_bar_height)
            val params = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
            // Offsets come from the tab bar height: for example, 200 px gives a 200 px square
            // placed 50 px from the right and 300 px from the bottom.
            params.rightMargin = size / 4
            params.bottomMargin = size * 3 / 2
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            content.addView(it, params)
            hotspotView = it
        }
        Glide.with(context).load(big.pic).into(view)
        view.setOnClickListener {
            KotlinCoroutineBaseNetworkApi.webRouter.openWebPage(context as? Activity, big.url, null)
        }
    }
}
