/*
 * Shows a featured carousel row with a header title, a "more" button, an auto-scrolling
 * UltraViewPager of JingXuanViewModel items, and a caption view that follows the current page.
 * setData sets the header and either fills and shows the pager or hides it. Each page selection,
 * and each time the window becomes visible again, re-reads the current item to update the caption.
 * Tapping the caption launches the current item's router. Tapping "more" opens the model's router
 * URL, or else opens NewsRecommendActivity. Auto-scroll is switched on and off by window
 * visibility.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.jingxuan

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.customview.IActionListener
import cn.com.elrotor.mobile.base.customview.IView
import cn.com.elrotor.mobile.common.router.IntentUtil
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.newsrecommend.NewsRecommendActivity
import com.tmall.ultraviewpager.UltraViewPager

import kotlinx.android.synthetic.main.list_item_jingxuan.view.*

import java.util.ArrayList

import org.jetbrains.anko.startActivity

/*
    精选，使用 ViewPager ，页面切换时更新标题
 */

class JingXuanView @JvmOverloads constructor(context: Context?)
    : LinearLayout(context), IView<BaseViewModel> {
    /**
     * Holds the last model passed to setData; the click handlers, the caption update and setData
     * all cast it to JingXuanViewModel.
     */
    private var mData: BaseViewModel? = null
    private var actionListener: IActionListener? = null

    /**
     * Created empty in initView and attached to the pager only by setData, and only when there are
     * items.
     */
    private lateinit var mAdapter: JXPagerAdapter

    /**
     * inflateView must run first, because initView reaches btnMore, tv_title and viewPager through
     * synthetic accessors that resolve against the inflated layout.
     */
    init {
        inflateView(context)
        initView()
    }

    private fun inflateView(context: Context?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.list_item_jingxuan, this, false)
        addView(view)
    }

    private fun initView() {
        mAdapter = JXPagerAdapter(context, ArrayList())
        btnMore.setOnClickListener(this::onMoreClick)
        tv_title.setOnClickListener(this::onTitleClick)
        setupViewPager()
    }

    private fun onMoreClick(v: View) {
        // The model's own router URL is preferred. When the model is null or its URL is empty, the
        // recommend screen opens instead, receiving the model's id and display title.
        if (mData != null && !TextUtils.isEmpty(mData!!.getRouter().url)) {
            SchemeUtil.openUrl(mData!!.getRouter().url)
        } else {
            context.startActivity<NewsRecommendActivity>("id" to (mData as JingXuanViewModel).id, "title" to (mData as JingXuanViewModel).displayTitle)
        }
    }

    private fun onTitleClick(v: View) {
        // Returning early on an empty list keeps the index lookup below in range.
        if ((mData as JingXuanViewModel).items.isEmpty()) return
        // viewPager.currentItem is used directly as an index into items, as it is in updateTitle.
        val item = (mData as JingXuanViewModel).items[viewPager.currentItem] as JingXuanViewModel.JingXuanItemViewModel
        IntentUtil.launch(context, item.router)
        CommonTools.onViewClicked(v)
    }

    private fun setupViewPager() {
        // 画廊效果
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        // The dimension resource is already in pixels, and applyDimension with COMPLEX_UNIT_PX
        // returns it unchanged, so the page margin equals this offset.
        val pagerMargin = context.resources.getDimensionPixelOffset(R.dimen.x4)
        val toInt = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pagerMargin.toFloat(), metrics).toInt()
        viewPager.viewPager.pageMargin = toInt
        viewPager.scrollMode = UltraViewPager.ScrollMode.HORIZONTAL
        // The pager advances every 5000 ms and wraps from the last page back to the first.
        viewPager.setAutoScroll(5000)
        viewPager.setInfiniteLoop(true)
        // Three pages on each side of the current one stay alive, so the neighbouring pages of the
        // gallery stay rendered.
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(false, ScalePageTransformer(0.9f))
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only page selection is handled; the scroll callbacks do nothing.
            override fun onPageSelected(position: Int) {
                updateTitle()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun updateTitle() {
        // Any exception here is swallowed, such as a missing or other-typed model or an index
        // outside items, and the caption keeps its old text.
        try {
            val topics = (mData as JingXuanViewModel).items[viewPager.currentItem] as JingXuanViewModel.JingXuanItemViewModel
            tv_title.text = topics.title
        } catch (e: Exception) {
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Auto-scroll pauses while the window is hidden and resumes when it is shown again. The
        // caption is refreshed on return because the page may have changed.
        if (visibility == View.VISIBLE) {
            viewPager.setAutoScrollState(true)
            updateTitle()
        } else {
            viewPager.setAutoScrollState(false)
        }
    }

    override fun setActionListener(listener: IActionListener?) {
        this.actionListener = listener
    }

    override fun setData(data: BaseViewModel?) {
        this.mData = data

        // The header title is set whether or not there are any items.
        jingxuan_title_tv.text = (this.mData as JingXuanViewModel).displayTitle
        // The adapter is only attached when there are items; an empty model hides the pager and
        // clears the title instead.
        if (!(this.mData as JingXuanViewModel).items.isEmpty()) {
            viewPager.visibility = View.VISIBLE
            mAdapter.setData((this.mData as JingXuanViewModel).items)
            viewPager.adapter = mAdapter
            viewPager.s()
        } else {
            viewPager.visibility = View.GONE
            tv_title.text = ""
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun setStyle(resId: Int) {
    }

    fun reset() {
    }
}
