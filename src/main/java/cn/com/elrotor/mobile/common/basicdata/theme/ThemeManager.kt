/*
 * Shares one news-page top background across screens through a LiveData singleton. setNewsTopBg
 * posts a value from any thread. observeTheme paints the value's bg image onto a view, and
 * bindRecyclerView forwards colorColumnTextNormal as an RxBus event; both re-run on every post
 * while their owner is active. LiveData hands the latest value to each new observer, so a view
 * bound after the background arrived is painted at once.
 */
package cn.com.elrotor.mobile.common.basicdata.theme

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.NewsTopBg
import cn.com.elrotor.mobile.common.rxbusevent.HomePageAdapterTextColorEvent

/**
 * 主题：App 配置下发的新闻页顶部背景，界面观察 newsTopBg
 */
class ThemeManager private constructor() {

    val newsTopBg = MutableLiveData<NewsTopBg?>()

    /** 可在任意线程调用，null 表示没有主题背景 */
    fun setNewsTopBg(newsTopBg: NewsTopBg?) {
        this.newsTopBg.postValue(newsTopBg)
    }

    /**
     * 主题背景图显示在 view 上（ImageView 显示为图片，其他控件显示为背景），没有主题背景时清空
     */
    fun observeTheme(owner: LifecycleOwner, view: View) {
        // Each call adds another observer, which is removed when the owner is destroyed.
        newsTopBg.observe(owner) { topBg ->
            val url = topBg?.bg
            if (url.isNullOrEmpty()) {
                // Cancels any load still in flight, so a late image cannot overwrite the cleared
                // view.
                Glide.with(view).clear(view)
                if (view is ImageView) view.setImageDrawable(null) else view.background = null
            } else if (view is ImageView) {
                Glide.with(view).load(url).into(view)
            } else {
                // Non-image views need a custom target, since Glide only places drawables into an
                // ImageView by itself. The target is tied to the view, so a newer request on the
                // same view replaces the older one.
                Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view.background = resource
                    }

                    // Leaves the previous background in place when the image cannot be loaded.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    // Drops the drawable when Glide releases it, so the view never draws a
                    // recycled resource.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        view.background = null
                    }
                })
            }
        }
    }

    /**
     * 栏目 recyclerView 的文字颜色随主题（colorColumnTextNormal）：颜色以 HomePageAdapterTextColorEvent 发给设置其 adapter 的页面
     */
    fun bindRecyclerView(owner: LifecycleOwner, recyclerView: RecyclerView) {
        newsTopBg.observe(owner) { topBg ->
            val textColor = topBg?.colorColumnTextNormal
            // Nothing is posted when the color is missing or no adapter is set yet, so the last
            // color sent stays in effect.
            if (!textColor.isNullOrEmpty() && recyclerView.adapter != null) {
                RxBus.getDefault().post(HomePageAdapterTextColorEvent(textColor))
            }
        }
    }

    companion object {
        /**
         * Created together with the companion, so every caller shares the same LiveData.
         */
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
