/*
 * Plays a vertical, full-screen pager of videos whose start list and position arrive as JSON under
 * "benVideoParams". videoList is the same list instance the adapter reads. Network responses
 * append to it, then notify the adapter. Selecting a page attaches the shared BenVideoPlayer to
 * that page's view holder and posts a BenkeUpdateEvent with the video's account, for listeners
 * such as a profile page. Near the end of the list it asks the view model for the next page.
 * isLoading and isLastPage gate that paging, and PreloadManager is paused while scrolling and
 * resumed when the pager settles.
 */
package com.example.benshipin.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.mvvm.view.MvvmFragment
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent
import cn.com.elrotor.mobile.common.rxbusevent.BenkeUpdateEvent
import cn.com.elrotor.mobile.videoplayer.util.cache.PreloadManager
import cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.home.BenKeHomeViewModel
import cn.com.elrotor.mobile.xhnmedia.databinding.ActivityBenVideoDetailBinding

import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenTiktok2Adapter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams
import com.example.benshipin.R

import java.util.ArrayList

class BenBokeDetailFragmentV2 :
    MvvmFragment<ActivityBenVideoDetailBinding, BenKeHomeViewModel, BaseViewModel>(), View.OnClickListener {
    private var videoId: Int = 0
    /**
     * Index of the page whose video is attached to the player. It changes only when playVideoAt
     * finds that page's child view.
     */
    private var currentPosition = 0
    private lateinit var videoDetailParams: BenVideoDetailParams

    private lateinit var mTiktok2Adapter: BenTiktok2Adapter
    private lateinit var mPreloadManager: PreloadManager


    /**
     * Set to true when a page request is made and cleared on every response, so only one request
     * is in flight at a time.
     */
    private var isLoading = false
    /**
     * Becomes true once a response is empty or holds fewer than 10 entries. Nothing resets it, so
     * paging stops for the rest of the fragment's life.
     */
    private var isLastPage = false
    private var videoList = ArrayList<VideoViewModel>()
    /**
     * news_id of the first video in the starting list. Responses never re-add it.
     */
    private var currentNewsId: String = ""

    private val audioPlayerService = SPIInstance.audioPlayerService


    /**
     * 当列表滑动到倒数第2个位置时，调用此方法预加载下一页
     */
    private fun loadMoreIfNeeded() {
        // Paging stops here if the params disable it, a request is pending, or the last page was
        // reached.
        if (videoDetailParams.isLoadMoreDisabled() || isLoading || isLastPage) return
        isLoading = true
        viewModel.loadNextPage()
    }

    override fun createViewModel(): BenKeHomeViewModel {
        return BenKeHomeViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ben_video_detail
    }

    override fun getFragmentTag(): String {
        return "BenBoKeDetailFragmentV2"
    }

    override fun onEmptyHook() {

    }

    override fun onViewCreated() {
        setupViews()
    }

    override fun onClick(p0: View?) {
        TODO("Not yet implemented")
    }

    private fun initParams() {
        mPreloadManager = PreloadManager.getInstance(requireContext())
        videoDetailParams = GsonUtils.fromLocalJson(
            arguments?.getString("benVideoParams"),
            BenVideoDetailParams::class.java
        )
        videoId = videoDetailParams.getVideoId().toInt()
        currentPosition = videoDetailParams.getPosition().toInt()
        // With an empty starting list the host activity is finished after a toast. Otherwise the
        // list from the params becomes videoList.
        if (videoDetailParams.getVideoList().isEmpty()) {
            MyToast.show("数据错误")
            (context as Activity).finish()
        } else {
            videoList = videoDetailParams.getVideoList()
            currentNewsId = videoList[0].news_id
        }
    }

    private fun setupViews() {
        // Must run before setupPager, because the adapter is built around the videoList that
        // initParams sets.
        initParams()

        // 返回
        viewDataBinding.btnBack.setOnClickListener { v: View? ->
            clickBack(
                v
            )
        }

        setupPager()
        viewDataBinding.verticalViewPager.setCurrentItem(videoDetailParams.getPosition().toInt())
        // Playback is posted so that it runs after layout. playVideoAt only finds pages that
        // already exist as child views.
        viewDataBinding.verticalViewPager.post { restoreInitialPosition(this) }
        if (videoDetailParams.isRecommend()) {
            viewModel.refresh()
        } else {
            viewModel.refresh()
        }
    }

    // 返回
    private fun clickBack(view: View?) {
        RxBus.getDefault().post(BackEvent())
    }

    private fun restoreInitialPosition(fragment: BenBokeDetailFragmentV2) {
        fragment.playVideoAt(fragment.videoDetailParams.getPosition().toInt())
    }

    private fun setupPager() {
        mTiktok2Adapter =
            BenTiktok2Adapter(videoList, videoDetailParams.isRecommend())
        // Keeps four pages on each side as live children, so their holders stay findable by
        // playVideoAt.
        viewDataBinding.verticalViewPager.offscreenPageLimit = 4
        viewDataBinding.verticalViewPager.adapter = mTiktok2Adapter
        viewDataBinding.verticalViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        viewDataBinding.verticalViewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var lastPosition = 0
            private var movingForward = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Remembers the page a drag started from, so the scroll direction can be
                    // judged.
                    lastPosition = viewDataBinding.verticalViewPager.currentItem
                }
                // Preloading resumes around currentPosition in the last direction once scrolling
                // stops. It is paused while dragging or settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(
                        currentPosition,
                        movingForward
                    )
                } else {
                    mPreloadManager.pausePreload(
                        currentPosition,
                        movingForward
                    )
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled reports the lower of the two visible pages. From lastPosition 5,
                // dragging to page 4 reports 4, which sets movingForward to true. Dragging to page
                // 6 reports 5, which returns early and keeps the previous value.
                if (position == lastPosition) return
                if (position < lastPosition) movingForward = true
                else movingForward = false
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reselecting the page already playing, such as the starting page, does nothing.
                if (position == currentPosition) {
                    return
                }
                playVideoAt(position)
                // Videos without media post no account event.
                val recItem =
                    videoList[position].media
                recItem?.let {
                    RxBus.getDefault().post(
                        BenkeUpdateEvent(
                            it.account_id ,
                            it.account_name,
                            it.avatar,
                            it.desc,
                            it.bgimage,
                            it.total,
                            it.supports
                        )
                    )
                }

                // 预加载
                if (position >= videoList.size - 2) {
                    // With 10 videos loaded, selecting position 8 or 9 requests the next page.
                    loadMoreIfNeeded()
                }
            }
        })
    }

    /**
     * Scans only the pager's current children, using each view's tag as its ViewHolder. If no
     * child holds the requested position, nothing plays and currentPosition stays the same.
     */
    private fun playVideoAt(position: Int) {
        val childCount = viewDataBinding.verticalViewPager.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view =
                    viewDataBinding.verticalViewPager.getChildAt(i)
                val tag = view.tag as BenTiktok2Adapter.ViewHolder
                if (tag.position == position) {
                    BenVideoPlayer.getInstance().attachToHolder(
                        tag,
                        videoList[position]
                    )
                    currentPosition = position
                    break
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is a shared instance, so it is paused whenever this fragment pauses.
        BenVideoPlayer.getInstance().pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        val player = BenVideoPlayer.getInstance()
        // Releases the shared player when the fragment is destroyed.
        player.release()
        unBindRxBus()
    }

    override fun onNetworkResponded(data: java.util.ArrayList<BaseViewModel>?, isDataUpdated: Boolean) {
        if (data != null) {
            if (!data.isEmpty()) {
                data.forEach {
                    if (it is VideoViewModel) {
                        // data is the whole list loaded so far: items already in the pager are skipped.
                        if (!TextUtils.equals(it.news_id, currentNewsId) && videoList.none { v -> TextUtils.equals(v.news_id, it.news_id) }) {
                            videoList.add(it)
                        }
                    }
                }

                // The adapter shares videoList, so this notification makes the appended videos
                // appear as new pages.
                mTiktok2Adapter.notifyDataSetChanged()
                // A response with fewer than 10 entries ends paging. For example, a response of 7
                // entries sets isLastPage.
                if (data.size < 10) {
                    isLastPage = true
                }
            } else {
                isLastPage = true
            }
        }
        // Cleared for every response, including a null one, so later page requests are allowed.
        isLoading = false
    }

}
