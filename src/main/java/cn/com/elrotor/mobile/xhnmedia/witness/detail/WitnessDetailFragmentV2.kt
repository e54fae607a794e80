/*
 * Shows a swipeable pager of witness videos passed in through the "witnessParams" argument, plays
 * the video on the selected page, and fetches further pages from WitnessApi as the user nears the
 * end. The shared witnesses list backs Tiktok2Adapter, so every change to it (a fetched page, a
 * dislike or a delete) is followed by notifyDataSetChanged. currentPosition links the pager, the
 * player, the preload manager and deletion: playVideo sets it, and confirmDelete removes the item
 * at that index. Setup must run initParams before the title bar and pager are built, because both
 * read witnessParams and the list. RxBus events update comment counts, pause video while audio
 * plays and drop disliked items.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.DislikeEvent
import cn.com.elrotor.mobile.common.rxbusevent.WitnessAddCommentEvent
import cn.com.elrotor.mobile.common.rxbusevent.WitnessDeleteEvent
import cn.com.elrotor.mobile.common.rxbusevent.WitnessPersonalEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.video.VideoPlayStateListener
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.videoplayer.util.cache.PreloadManager
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.databinding.FragmentWitnessDetailV2Binding
import cn.com.elrotor.mobile.xhnmedia.witness.WitnessPlayer
import cn.com.elrotor.mobile.xhnmedia.witness.api.WitnessApi
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessVideoListBean
import cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter.Tiktok2Adapter
import cn.com.elrotor.mobile.xhnmedia.witness.views.WitnessDeleteDialog

/**
 * 新华视界详情界面
 * */
class WitnessDetailFragmentV2 : BaseFragment(), View.OnClickListener {

    /**
     * Becomes true when a response is empty or has fewer than 10 items, and from then on loadMore
     * does nothing.
     */
    var isLastPage = false
    /**
     * Keeps requests from overlapping; loadMore sets it, and both callbacks of videoDataCallBack
     * clear it.
     */
    private var isLoading = false
    /**
     * Starts at startPage and is raised before each request. A failed request for page 3 rolls it
     * back to 2, so the next loadMore asks for page 3 again.
     */
    private var pageNumber = 0

    //记录当前播放位置
    private var currentPosition = 0

    /**
     * 存放新华视界 items 数据集合
     */
    private var witnesses: ArrayList<Witness> = ArrayList()
    private lateinit var preloadManager: PreloadManager
    private lateinit var witnessParams: WitnessDetailParams
    private lateinit var deleteDialog: Dialog
    private lateinit var tiktok2Adapter: Tiktok2Adapter
    private lateinit var viewBinding: FragmentWitnessDetailV2Binding
    /**
     * One callback is shared by every page request, whichever WitnessApi list method loadMore
     * picks; it appends results to witnesses.
     */
    val videoDataCallBack = object : MvvmNetworkObserver<WitnessVideoListBean>() {
        override fun onSuccess(bean: WitnessVideoListBean, isFromCache: Boolean) {
            val list = bean.data.list!!
            if (list.isNotEmpty()) {
                witnesses.addAll(list)
                tiktok2Adapter.notifyDataSetChanged()
                // The page size is taken as 10, so a response of 7 items marks the last page,
                // while exactly 10 allows one more request.
                if (list.size < 10) {
                    isLastPage = true
                }
            } else {
                isLastPage = true
            }
            isLoading = false
        }

        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(ComposeBaseApplication.appContext, e.message)
            // Undoes the increment made in loadMore so the same page is retried, never going below
            // 0.
            if (pageNumber > 0)
                pageNumber--
            isLoading = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentWitnessDetailV2Binding.inflate(inflater, container, false)
        contentView = viewBinding.root
        // 设置 fragment 布局顶格
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity, contentView)
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        activity?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending preload tasks so they do not outlive the pager's views.
        preloadManager.removeAllTasks()
    }

    override fun onPause() {
        super.onPause()
        // WitnessPlayer is a shared singleton, so it must be paused explicitly when the fragment
        // leaves the foreground.
        WitnessPlayer.getInstance().pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs before bindRxBus, so event handlers never see an uninitialised adapter or
        // list.
        initData()
        bindRxBus()
    }

    @Subscribe
    fun onWitnessAddCommentEvent(event: WitnessAddCommentEvent) {
        // Updates every item with a matching id. A null or non-numeric count counts as 0, so "5"
        // becomes "6" and null becomes "1". The adapter is not notified.
        for (it in witnesses) {
            if (it.id == event.id) {
                it.comment = ((it.comment?.toIntOrNull() ?: 0) + 1).toString()
            }
        }
    }

    private fun initParams() {
        preloadManager = PreloadManager.getInstance(mContext)
        // requireArguments throws if the fragment was created without arguments.
        witnessParams = requireArguments().getSerializable("witnessParams") as WitnessDetailParams
        pageNumber = witnessParams.startPage.toInt()
        currentPosition = witnessParams.startPosition.toInt()
        // With an empty list the activity is finished, but setup continues on the empty default
        // list.
        if (witnessParams.witnessList.isEmpty()) {
            Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show()
            (mContext as Activity).finish()
        } else {
            // witnesses becomes the same list object held by the params, so later appends and
            // removals change it too.
            witnesses = witnessParams.witnessList
        }
    }

    private fun initData() {
        initParams()
        initTitleBar()
        initRecyclerView()
        // Playback is posted rather than started here, because playVideo searches the pager's
        // child views, which exist only after layout.
        viewBinding.viewPager.setCurrentItem(witnessParams.startPosition.toInt())
        viewBinding.viewPager.post {
            restorePosition()
        }
        // In personal mode the next page is requested at once instead of waiting for the user to
        // reach the end.
        if (witnessParams.isPersonal) {
            loadMore()
        }
    }

    /**
     * 初始化顶部标题栏
     * */
    fun initTitleBar() {
        viewBinding.btnMenu.setOnClickListener(this)
        if (witnessParams.isMine) {
            // 有删除功能时显示菜单按钮
            viewBinding.btnMenu.visibility = View.VISIBLE
        }
    }


    private fun initRecyclerView() {
        tiktok2Adapter = Tiktok2Adapter(witnesses, witnessParams.isPersonal)
        viewBinding.viewPager.run {
            // Keeps up to four pages on each side attached as children, so playVideo can find
            // their holders.
            offscreenPageLimit = 4
            adapter = tiktok2Adapter
            // 去掉阴影
            overScrollMode = View.OVER_SCROLL_NEVER
            setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                // lastPosition is the page where a drag began; scrollBackward is derived from it
                // and passed to the preload manager.
                var lastPosition = 0
                var scrollBackward = false
                override fun onPageSelected(position: Int) {
                    // Skips the page that is already playing, such as the start page that
                    // restorePosition has played.
                    if (position == currentPosition) return
                    playVideo(position)
                    // Fetches when within two pages of the end: with 10 items, selecting index 8
                    // or 9 calls loadMore.
                    if (position >= witnesses.size - 2) {
                        loadMore()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        lastPosition = currentItem
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // Preloading resumes only once scrolling stops and is paused while
                        // dragging or settling, both around the playing position.
                        preloadManager.resumePreload(currentPosition, scrollBackward)
                    } else {
                        preloadManager.pausePreload(currentPosition, scrollBackward)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    if (position == lastPosition) return
                    // While dragging back from page 5, the reported position is 4, which is less
                    // than 5, so the scroll counts as backward.
                    scrollBackward = position < lastPosition
                }
            })
        }
    }

    /**
     * Resumes the current video when given 0 and pauses the shared player for any other value.
     */
    fun onPlayPageChanged(position: Int) {
        //切换页面暂停视频播放
        if (position == 0) {
            playVideo(currentPosition)
        } else {
            WitnessPlayer.getInstance().pause()
        }
    }

    /** 播放当前视频 */
    private fun playVideo(position: Int) {
        // Child order does not follow adapter order, so each child's tagged ViewHolder is checked
        // for the wanted position.
        for (i in 0 until viewBinding.viewPager.childCount) {
            val holder = viewBinding.viewPager.getChildAt(i).getTag() as Tiktok2Adapter.ViewHolder
            if (holder.position != position) continue
            WitnessPlayer.getInstance().play(holder, witnesses[position], object :
                VideoPlayStateListener {
                override fun onPlaying() {

                }

                override fun onPrepared() {

                }

                override fun onPreparing() {

                }

                override fun onIdle() {

                }

                override fun onCompletion() {
                    // A looping video restarts. Otherwise the pager advances and wraps: with 5
                    // items at index 4, (4+1)%5 gives 0.
                    if (holder.videoView.isLooping) { //循环播放
                        WitnessPlayer.getInstance().replay()
                    } else {
                        //跳转到下一个item播放
                        viewBinding.viewPager.run {
                            setCurrentItem((getCurrentItem() + 1) % witnesses.size)
                        }

                    }
                }

                override fun pause() {

                }

            })
            // currentPosition changes only when a holder was found, but the personal event below
            // is posted either way.
            currentPosition = position
            break
        }
        postPersonalEvent(position)
    }

    /** 恢复当前视频位置 */
    private fun restorePosition() {
        playVideo(witnessParams.startPosition.toInt())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Reapplies the status bar setup each time the fragment becomes visible to the user.
            ImmersedStatusbarUtils.init(activity, false, false, false)
        }
    }


    /**
     * 加载新华视界数据
     * */
    private fun loadMore() {
        // disableLoadMore, a request in flight or a known last page all prevent a fetch.
        if (witnessParams.disableLoadMore || isLoading || isLastPage) return
        pageNumber++
        isLoading = true
        // The first flag that is set selects the endpoint, in the order category, column, mine,
        // personal; none of them means the general list.
        if (witnessParams.isCategory) {
            WitnessApi.getCategoryWitnessList("1", witnessParams.categoryId, pageNumber,
                BaseObserver(null, videoDataCallBack))
        } else if (witnessParams.isColumn) {
            WitnessApi.getColumnWitnessList(
                witnessParams.columnId,
                pageNumber,
                witnessParams.filter,
                BaseObserver(null, videoDataCallBack)
            )
        } else if (witnessParams.isMine) {
            WitnessApi.getMyWitnessList(
                pageNumber,
                witnessParams.userId.toInt(),
                BaseObserver(null, videoDataCallBack)
            )
        } else if (witnessParams.isPersonal) {
            WitnessApi.getPersonalWitnessList(
                pageNumber,
                witnessParams.personalId,
                BaseObserver(null, videoDataCallBack)
            )
        } else {
            WitnessApi.getWitnessList(
                witnessParams.classId,
                witnessParams.typeId,
                pageNumber,
                witnessParams.filter,
                BaseObserver(null, videoDataCallBack)
            )
        }
    }


    @Subscribe
    fun onAudioPlayStateEvent(event: AudioPlayStateEvent) {
        //如果音频在播放，就暂停视频播放
        val audioService = SPIInstance.audioPlayerService
        // Video pauses only if an audio service exists and is actually playing.
        if (audioService != null && audioService.isPlaying()) {
            WitnessPlayer.getInstance().pause()
        }
    }

    /**
     * 对内容不感兴趣
     * */
    @Subscribe
    fun onDislikeEvent(dislikeEvent: DislikeEvent) {
        if (dislikeEvent.id == null) return
        for (i in witnesses) {
            if (i.id == dislikeEvent.id) {
                // Only the first match is removed. The break below is needed because continuing a
                // for loop over an ArrayList after removing from it throws
                // ConcurrentModificationException.
                witnesses.remove(i)
                if (witnesses.size == 0) {
                    activity?.finish()
                }
                tiktok2Adapter.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnMenu -> {
                //菜单按钮为删除按钮
                deleteDialog = WitnessDeleteDialog(mContext,
                    positiveListener = object : WitnessDeleteDialog.OnPositiveListener {
                        override fun onPositiveListener() {
                            confirmDelete()
                        }
                    })
                deleteDialog.show()
            }
        }
    }

    /**
     * 删除视频
     * */
    private fun confirmDelete() {
        try {
            showCustomDialog(R.string.waiting)
            // The item deleted is the one at currentPosition, meaning the last video playVideo
            // started.
            var witness = witnesses[currentPosition]
            WitnessApi.deleteWitness(witness.id, BaseObserver(null, object :
                MvvmNetworkObserver<VocBaseResponse>() {
                override fun onSuccess(bean: VocBaseResponse, isFromCache: Boolean) {
                    showToast(bean.message)
                    // Removes whatever sits at currentPosition when the response arrives.
                    witnesses.removeAt(currentPosition)
                    if (witnesses.size == 0) {
                        activity?.finish()
                    }
                    tiktok2Adapter.notifyDataSetChanged()
                    // Lets other screens know a witness was deleted so they can refresh.
                    RxBus.getDefault().post(WitnessDeleteEvent())
                    dismissCustomDialog()
                }

                override fun onFailure(e: ResponseThrowable) {
                    dismissCustomDialog()
                    showToast("删除失败,请重试")
                }
            }))
        } catch (e: Exception) {
            // Catches exceptions thrown before the request is sent, such as
            // IndexOutOfBoundsException when currentPosition is outside the list.
            showToast("删除失败,请重试")
            dismissCustomDialog()
        }
        // The confirmation dialog closes right away; the waiting dialog stays until a callback
        // dismisses it.
        deleteDialog.dismiss()
    }

    /**
     * 获取当前显示视频的人员信息
     * */
    private fun postPersonalEvent(position: Int) {
        // A position past the end of the list posts nothing.
        if (witnesses.size > position) {
            var witness = witnesses[position]
            // Broadcasts the author of the shown video.
            RxBus.getDefault().post(WitnessPersonalEvent(witness.userid, witness.username, witness.avator, false))
        }
    }

}
