/*
 * Shows a horizontally auto-scrolling, infinitely looping banner for a list of ads inside a host
 * RecyclerView, with a title, a page indicator and a live-status tag for the current page. setData
 * keeps the full ad list and hands at most five items to a WatchTvBannerAdapter, then
 * refreshBanner syncs the title, indicator and tag with the selected page. Tapping the "more" area
 * opens WatchTvXianChangActivity with the full list. A scroll listener on the host list hides the
 * banner once the list has scrolled past its second row and shows it again above that.
 */
package cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.common.beans.LivePackage
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.WatchTvXianChangActivity
import com.tmall.ultraviewpager.BannerViewPager
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.item_watch_tv_banner.view.*
import org.jetbrains.anko.startActivity

@SuppressLint("ViewConstructor")
class WatchTvBannerView(context: Context?, private val recyclerView: androidx.recyclerview.widget.RecyclerView) : LinearLayout(context) {

    /**
     * Holds every ad from the last setData call, not just the five shown, so the "more" screen and
     * the data getter see the whole list.
     */
    private val adList: ArrayList<News_ad> = arrayListOf()
    private lateinit var headerView: View
    private var mAdapter: WatchTvBannerAdapter? = null

    init {
        initHeaderView()
    }

    fun setData(data: ArrayList<News_ad>) {
        adList.clear()
        adList.addAll(data)
        // the banner shows at most the first five items
        val longList = if (data.size > 5) ArrayList(data.subList(0, 5)) else data
        // Empty input leaves the previous adapter and banner as they were; with eight ads, five
        // pages are built while adList keeps all eight.
        if (longList.size > 0) {
            mAdapter = WatchTvBannerAdapter(context, longList)
            findViewById<UltraViewPager>(R.id.ultra_viewpager).adapter = mAdapter
            refreshBanner(longList.size)
        }
    }

    private fun initHeaderView() {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching and then added explicitly, so the layout params come from
        // this LinearLayout.
        headerView = inflater.inflate(R.layout.item_watch_tv_banner, this, false)
        addView(headerView)
        // Must run after addView, because the synthetic view references in initViews are looked up
        // inside the added header.
        initViews()
    }

    private fun initViews() {
        more_ll.setOnClickListener {
            context.startActivity<WatchTvXianChangActivity>("data" to adList)
            CommonTools.onViewClicked(it)
        }
        ultra_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // Infinite looping with a ratio of 100 and an autoscroll interval of 5000 ms.
        ultra_viewpager.setInfiniteRatio(100)
        ultra_viewpager.setAutoScroll(5000)
        ultra_viewpager.setInfiniteLoop(true)
        // Each banner instance registers one more listener on the host list.
        recyclerView.addOnScrollListener(RecyclerViewListener())
    }

    private fun setListStatus(liveString: String) {
        // A string that does not parse to a LivePackage hides the tag.
        val lp = GsonUtils.fromLocalJson(liveString, LivePackage::class.java)
        if (lp != null) {
            tv_live_status.visibility = View.VISIBLE
            lp.run {
                // Only codes "1", "2" and "3" show the tag, and only "2" gets the highlighted
                // background; any other value hides it.
                when (livestatus) {
                    "1" -> {
                        tv_live_status.text = "直播预告"
                        tv_live_status.setBackgroundResource(R.drawable.watchtv_banner_tag_gray_bg)
                    }
                    "2" -> {
                        tv_live_status.text = "直播中"
                        tv_live_status.setBackgroundResource(R.drawable.watchtv_banner_tag_bg)
                    }
                    "3" -> {
                        tv_live_status.text = "直播回顾"
                        tv_live_status.setBackgroundResource(R.drawable.watchtv_banner_tag_gray_bg)
                    }
                    else -> {
                        tv_live_status.visibility = View.GONE
                    }
                }
            }
        } else {
            tv_live_status.visibility = View.GONE
        }

    }

    /**
     * Callers must call this only after setData has installed an adapter with at least one item,
     * since page 0 is read without checks.
     */
    fun refreshBanner(dataSize: Int) {
        indicator_ll.setCount(dataSize)
        tv_title.text = mAdapter!!.data[0].ADName
        val live = mAdapter!!.data[0].live
        setListStatus(live)
        ultra_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // The page is read from ultra_viewpager.currentItem, not from the callback argument,
            // and that value indexes both the indicator and the adapter data.
            override fun onPageSelected(p0: Int) {
                mAdapter?.apply {
                    if (this.count > 0) {
                        indicator_ll.setPosition(ultra_viewpager.currentItem, mAdapter!!.count)
                        tv_title.text = mAdapter!!.data[ultra_viewpager.currentItem].ADName
                        val live1 = mAdapter!!.data[ultra_viewpager.currentItem].live
                        setListStatus(live1)
                    }
                }

            }

        })
        ultra_viewpager.s()
    }

    /**
     * Does nothing until an adapter with items exists.
     */
    fun setBannerAutoScrollState(state: Boolean) {
        mAdapter?.apply {
            if (this.count > 0) {
                ultra_viewpager.setAutoScrollState(state)
            }
        }
    }

    private fun hideBanner(hide: Boolean) {
        mAdapter?.apply {
            if (this.count > 0) {
                // Assumes the UltraViewPager wraps a BannerViewPager.
                val viewPager = ultra_viewpager.viewPager as BannerViewPager
                viewPager.setBannerHide(hide)
            }
        }
    }

    fun onRecycle() {

    }

    /**
     * Returns the internal list itself, so changes made by callers show up in the list passed to
     * the "more" screen.
     */
    val data: ArrayList<News_ad>
        get() {
            return adList
        }

    inner class RecyclerViewListener : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Assumes the host list uses a LinearLayoutManager.
            val manager = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
            val position = manager.findFirstVisibleItemPosition()
            // Once the first visible list position is 2 or more, the banner is hidden; scrolling
            // back up above that position un-hides it.
            if (position >= 2) {
                hideBanner(true)
            } else {
                hideBanner(false)
            }
        }
    }

}
