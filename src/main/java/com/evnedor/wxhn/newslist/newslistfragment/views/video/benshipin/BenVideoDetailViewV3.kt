/*
 * Shows one video's detail overlay: binding the video's data into the layout, running the like,
 * favourite, share, comment and compilation actions, and driving a seek bar from player progress.
 * setDataToView fills the layout and ends by reading the stored favourite state into
 * shoucangStatus. That state is shared with the share popup and is flipped only by the add or
 * remove handlers when a result reports success. A favourite request goes from toggleShoucang to
 * ShoucangUtil, through ShoucangObserver and a Messenger, into a handler that updates the state
 * and posts a FavoritesEvent. Player callbacks feed setProgress, and the seek bar listener pauses
 * those updates while the user drags.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import cn.com.elrotor.mobile.common.rxbusevent.FavoritesEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpWitnessPersonal
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.videodetail.VideoDetailView
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.databinding.BenVideoDetailViewV2Binding
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.newslistfragment.views.video.zan.VideoZanUtil
import com.like.LikeButton
import com.like.OnLikeListener

import java.lang.ref.WeakReference
import java.util.ArrayList

import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

class BenVideoDetailViewV3 : VideoDetailView<BenVideoDetailViewV2Binding, VideoViewModel>, SharePopupViewInterface,
    IControlComponent, SeekBar.OnSeekBarChangeListener {

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    )

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so setProgress leaves the
     * bar under the user's finger.
     */
    private var isDragging = false
    /**
     * Holds null until refreshShoucangStatus runs; toggleShoucang asserts it is non-null, and the
     * share popup reads the same instance.
     */
    val shoucangStatus = MutableLiveData<Boolean>()
    override fun getShoucangStatusLiveData(): MutableLiveData<Boolean> {
        return shoucangStatus
    }

    companion object {
        @JvmStatic
        private fun openRouterOrWeb(detailView: BenVideoDetailViewV3, view: View) {
            // By operator precedence this reads as live OR (not recommended AND IsAtlas not 4);
            // for example, a recommended video that is not live opens nothing.
            if ((detailView.viewModel!!.isLiveVideo()) ||
                (!(detailView.viewModel as VideoViewModel).isRecommendedVideo) && detailView.viewModel!!.IsAtlas != 4
            ) {
                // A router wins over the url; only when it is null is the url loaded in the web
                // route.
                if ((detailView.viewModel as VideoViewModel).router != null) {
                    IntentUtil.open(detailView.context, (detailView.viewModel as VideoViewModel).router)
                } else {
                    ARouter.getInstance().build("/social_sdk_library/web")
                        .withString("url", (detailView.viewModel as VideoViewModel).url).navigation()
                }
            }
        }

        @JvmStatic
        private fun openVideoCompilation(data: VideoViewModel, view: View) {
            // Both the topic flag being 1 and a non-null router are required, otherwise the click
            // does nothing.
            if (data.is_video_topic == 1 && data.router != null) {
                // The compilation screen gets a one-item list holding only this video, starting at
                // page 1 and index 0, with load-more off, so it is told what to fetch through the
                // topic id and title rather than a full list.
                val params = BenVideoDetailParams()
                // 设置合集数据
                params.setPage("1")
                params.setStartIndex("0")
                params.setCurrentIndex("0")
                params.setPosition("0")
                params.setClassId(data.ClassID)
                params.setNewsId(data.news_id)
                val news_list: MutableList<VideoViewModel> = ArrayList()

                news_list.add(data)
                params.setVideoList(news_list)
                params.setLoadMoreEnabled(false)
                params.setCompilation(true)
                params.setTopicId(data.topic_id.toString())
                params.setTopicTitle(data.topic_title)
                // The parameters travel as one JSON string extra, so the receiving screen must
                // parse them with a matching structure.
                val json = GsonUtils.toJson(params)
                ARouter.getInstance()
                    .build("/video/ben/compilation")
                    .withString("benVideoParams", json)
                    .navigation(view.context)
            }
        }
    }

    private fun toggleShoucang() {
        // The favourite record is rebuilt from the news item cached as JSON on the view model; if
        // that JSON is missing or unparsable the user only gets a toast.
        val news_list = GsonUtils.fromLocalJson(viewModel!!.newsListString, News_list::class.java)
        if (news_list != null) {
            // Both branches need a full record copied from the cached news item, not just the ids;
            // the video field is copied only when non-empty so an empty string is never stored.
            val shoucang = Shoucang()
            shoucang.newsID = news_list.newsID
            shoucang.ClassID = news_list.ClassID
            shoucang.zt = news_list.zt
            shoucang.ClassCn = news_list.ClassCn
            shoucang.flag = news_list.flag
            shoucang.IsAtlas = news_list.IsAtlas
            shoucang.IsPic = news_list.IsPic
            shoucang.pic = news_list.pic
            shoucang.PublishTime = news_list.PublishTime
            shoucang.title = news_list.title
            shoucang.Url = news_list.Url
            shoucang.IsBigPic = news_list.IsBigPic
            shoucang.BigPic = news_list.BigPic
            shoucang.from = news_list.from
            shoucang.itemType =
                News_list.getFavItemType(news_list.IsAtlas, news_list.IsBigPic, news_list.IsPic)
            if (!TextUtils.isEmpty(news_list.video)) {
                shoucang.video = news_list.video
            }
            shoucang.livePackage = news_list.livePackage
            // The status value is the current state: false adds the favourite, true removes it.
            // It must already have been set, or the non-null assertion throws.
            if (!shoucangStatus.value!!) {
                // Each request gets its own Messenger and handler, so the result is applied on the
                // thread whose looper built that handler.
                ShoucangUtil.add(shoucang, ShoucangObserver(Messenger(AddShoucangHandler(this))))
            } else {
                // Removal needs only the news id, class id and zt, where zt is passed as a string.
                ShoucangUtil.cancel(
                    shoucang.newsID, shoucang.ClassID, shoucang.zt.toString(),
                    ShoucangObserver(Messenger(DelShoucangHandler(this)))
                )
            }
            // The event is logged for both adding and removing, but only when a news id is
            // present.
            if (!TextUtils.isEmpty(news_list.newsID)) {
                Monitor.getInstance().onEvent(
                    "video_list_fav",
                    Monitor.buildParams(
                        Pair<String, String>(
                            "class_id",
                            news_list.ClassID
                        ), Pair<String, String>("news_id", news_list.newsID)
                    )
                )
            }
        } else {
            MyToast.show(context, "无内容收藏")
        }
    }

    /** 收藏的结果交给 handler：arg1 为 1 成功，-1 失败，obj 为提示 */
    private class ShoucangObserver(val messenger: Messenger) : MvvmNetworkObserver<VocBaseResponse>() {
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            messenger.send(Message.obtain(null, 0, t.stateCode, 0, t.message))
        }

        override fun onFailure(e: ResponseThrowable) {
            messenger.send(Message.obtain(null, 0, -1, 0, e.message))
        }
    }

    /**
     * Holds the view only weakly so a late result does not keep a detached view alive; if the view
     * is gone, the message is dropped.
     */
    private class AddShoucangHandler(view: BenVideoDetailViewV3?) : Handler() {
        var viewRef = WeakReference<BenVideoDetailViewV3>(view)

        public override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (viewRef.get() != null) {
                // Only code 1 marks the item as favourited and notifies other screens through
                // RxBus; -1 and -99 just show the message.
                when (msg.arg1) {
                    1 -> {
                        viewRef.get()!!.shoucangStatus.value = true
                        MyToast.show(msg.obj as String)
                        viewRef.get()!!.postFavoritesEvent()
                    }
                    -99, -1 -> {
                        MyToast.show(msg.obj as String)
                    }
                }
            }
        }
    }

    /**
     * Mirrors AddShoucangHandler, but a successful result clears the favourite state instead of
     * setting it.
     */
    private class DelShoucangHandler(view: BenVideoDetailViewV3?) : Handler() {
        var viewRef = WeakReference<BenVideoDetailViewV3>(view)

        public override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (viewRef.get() != null) {
                when (msg.arg1) {
                    1 -> {
                        viewRef.get()!!.shoucangStatus.value = false
                        MyToast.show(msg.obj as String)
                        viewRef.get()!!.postFavoritesEvent()
                    }
                    -99, -1 -> {
                        MyToast.show(msg.obj as String)
                    }
                }
            }
        }
    }

    private fun refreshShoucangStatus() {
        // Queries the local favourite store by news id and class id with the fixed arguments "0"
        // and ""; only a result of 1 counts as favourited, and any other value clears the state.
        if (ShoucangUtil.getStoreStatus(
                context, (viewModel as VideoViewModel).news_id, (viewModel as VideoViewModel).ClassID, "0", ""
            ) == 1
        ) {
            shoucangStatus.value = true
        } else {
            shoucangStatus.value = false
        }
    }

    private fun postFavoritesEvent() {
        RxBus.getDefault().post(FavoritesEvent())
    }

    /**
     * 分享链接
     */
    override fun onShareClick() {
        val model = viewModel as VideoViewModel
        // Prefers the item's page url and falls back to the video stream url when it is empty.
        val url = if (!TextUtils.isEmpty(model.url)) model.url else model.videoPackage.video.url
        // 新湖南版不显示举报
        SPIInstance.shareService.showKotlin(
            context, url, model.videoPackage.title, model.videoPackage.content, model.pic, null, false,
            isShowReport = !BaseApplication.sIsXinhunan, isShowCopyLink = true, contentType = 0,
            newsId = model.news_id, classId = model.ClassID,
            onClickShoucang = { onShoucangClick() }, getShoucangStatus = { shoucangStatus }
        ) /*分享链接*/
    }

    fun sharePosterClick() {
    }

    /**
     * 点击评论
     */
    override fun onCommentClick() {
        if (context != null) {
            // If the loader finds no comment service, the click does nothing.
            VocServiceLoader.load(ICommentService::class.java)?.let {
                it.showCommentDialog(
                    context,
                    (viewModel as VideoViewModel).news_id,
                    0,
                    object : CommentShowCallBack() {
                        // Playback is paused while the comment dialog is open and resumed when it
                        // closes.
                        override fun show() {
                            VideoPlayer.instance.pausePlayback()
                        }

                        override fun dismiss() {
                            VideoPlayer.instance.resumePlayback()
                        }
                    }
                )
            }
        }
    }

    fun writeCommentClick() {
    }

    override fun setViewLayoutId(): Int {
        return R.layout.ben_video_detail_view_v2
    }

    override fun setDataToView(data: VideoViewModel?) {
        // Fails fast on a null model, since every following step dereferences it.
        data!!
        dataBinding.videoViewModel = data

        mScaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Head clicks start by routing to onClick, but the media branches below replace this
        // listener with their own.
        dataBinding.headLl.setOnClickListener(this)
        dataBinding.commentLl.setOnClickListener(this)
        dataBinding.btnTitleContent.setOnClickListener(this)
        dataBinding.btnShare.setOnClickListener(this)
        dataBinding.btnTitleContent.setOnClickListener(this)
        dataBinding.tvCheckall.setOnClickListener(this)
        //滑动条
        dataBinding.seekBar.setOnSeekBarChangeListener(this)

        //直播
        dataBinding.liveLayout.setOnClickListener { v: View -> openRouterOrWeb(this, v) }
        //动画设置
        dataBinding.vfShare.inAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in)
        dataBinding.vfShare.outAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out)

        // The package status string is mapped onto a different code for the live badge: "3"
        // becomes "2", "2" becomes "1", "1" becomes "0" and "4" becomes "3"; any other value
        // leaves the badge visible with its previous state.
        if (data.isLiveVideo && data.livePackage != null) {
            dataBinding.liveState.visibility = View.VISIBLE
            if ("3" == data.livePackage.livestatus) {
                dataBinding.liveState.setLiveState("2")
            } else if ("2" == data.livePackage.livestatus) {
                dataBinding.liveState.setLiveState("1")
            } else if ("1" == data.livePackage.livestatus) {
                dataBinding.liveState.setLiveState("0")
            } else if ("4" == data.livePackage.livestatus) {
                dataBinding.liveState.setLiveState("3")
            }
        } else {
            dataBinding.liveState.visibility = View.GONE
        }
        // 低版本系统上滑动条高度改为自适应
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val params = dataBinding.seekBar.getLayoutParams()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (data.is_video_topic == 1) {
            //显示合集 VISIBLE
            dataBinding.compilationLl.visibility = View.VISIBLE
            dataBinding.tvCompilation.text = "合集 | " + data.topic_title
        } else {
            dataBinding.compilationLl.visibility = View.GONE
        }
        // Child 1 of the flipper is shown for live items and child 0 for all others.
        if (data.isLiveVideo) {
            dataBinding.btnViewflipper.displayedChild = 1
        } else {
            dataBinding.btnViewflipper.displayedChild = 0
        }
        if ((viewModel as VideoViewModel).IsAtlas == 4) {
            dataBinding.tvCheckall.visibility = View.GONE
        }
        //添加点赞功能
        if (SharedPreferencesTools.isNewsFlagSet(data.news_id)) {
            var number = 0
            try {
                number = dataBinding.tvZan.text.toString().toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            //已经点赞
            dataBinding.zanButton.isEnabled = false
            dataBinding.zanButton.isLiked = true
            dataBinding.tvZan.setText("" + (number + 1))
        } else {
            //没有点赞
            dataBinding.zanButton.isEnabled = true
            dataBinding.zanButton.isLiked = false
        }
        //点赞文字
        if (data.getZanCount().length == 0) {
            dataBinding.tvZan.setText("点赞")
        } else {
            dataBinding.tvZan.setText(data.getZanCount())
        }
        dataBinding.zanButton.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton?) {
                // Records the like for this news id, then bumps the visible number. When the label
                // still shows the word rather than a number, parsing fails, the count starts at 0
                // and "1" is shown.
                VideoZanUtil.addZan((viewModel as VideoViewModel).news_id)
                var number = 0
                try {
                    number = dataBinding.tvZan.text.toString().toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                //已经点赞
                dataBinding.zanButton.isEnabled = false
                dataBinding.tvZan.setText("" + (number + 1))
            }

            override fun unLiked(likeButton: LikeButton?) {

            }

        })

        //视频合集点击
        dataBinding.compilationLl.setOnClickListener { v: View ->
            openVideoCompilation(
                data,
                v
            )
        }

        //显示视频封面
        Glide.with(context).load((viewModel as VideoViewModel).pic).placeholder(R.mipmap.ben_video_bg)
            .into(dataBinding.ivThumb)
        // The rhythm animation is cached as decoded resource data only.
        Glide.with(context).load(R.mipmap.rhythm).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(dataBinding.rhythm)

        //显示主播相关信息
        if (data.media != null) {
            dataBinding.headLl.visibility = View.VISIBLE

            CommonTools.loadImage(
                context, (viewModel as VideoViewModel).media.avatar, dataBinding.ivHead,
                R.drawable.icon_witness_head, R.drawable.icon_witness_head,
                true, false, 0
            );

            dataBinding.headLl.setOnClickListener { view ->
                //打开主播主页
                RxBus.getDefault().post(JumpWitnessPersonal())
            }
        } else if (data.topicid_is_media == 1 && data.topicid_media != null) {
            dataBinding.headLl.visibility = View.VISIBLE

            //话题主播功能，不打开主播主页
            CommonTools.loadImage(
                context, (viewModel as VideoViewModel).topicid_media.avatar, dataBinding.ivHead,
                R.drawable.icon_witness_head, R.drawable.icon_witness_head,
                true, false, 0
            )

            // A no-op listener overrides the earlier onClick routing, so tapping a topic host's
            // avatar does nothing.
            dataBinding.headLl.setOnClickListener { }
        } else {
            dataBinding.headLl.visibility = View.GONE
        }

        //直播不出查看全部
        if (data.isLiveVideo) {
            dataBinding.tvCheckall.visibility = View.GONE
        }

        // The favourite state is read last, after the layout is filled and refreshed, and before
        // the user can press favourite.
        refreshView()

        refreshShoucangStatus()
    }

    override fun onShoucangClick() {
        toggleShoucang()
    }

    override fun onClick(v: View) {
        //查看完整按钮的点击事件
        if (v.id == R.id.tv_checkall) {
            // Check-all uses the same rule as openRouterOrWeb: live, or not recommended and
            // IsAtlas not 4.
            if (viewModel!!.isLiveVideo || !(viewModel as VideoViewModel).isRecommendedVideo && viewModel!!.IsAtlas != 4) {
                if ((viewModel as VideoViewModel).router != null) {
                    IntentUtil.open(context, (viewModel as VideoViewModel).router)
                } else {
                    ARouter.getInstance().build("/social_sdk_library/web")
                        .withString("url", (viewModel as VideoViewModel).url).navigation()
                }
            }
            // Check-all is fully handled here; every other id falls through to the parent's click
            // handling.
            return
        }
        super.onClick(v)
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            VideoView.STATE_PREPARING -> {
            }
            VideoView.STATE_PLAYING -> {
                // The seek bar becomes visible only once playback starts.
                dataBinding.seekBar.visibility = View.VISIBLE
            }
            VideoView.STATE_PAUSED -> {
            }
            VideoView.STATE_ERROR -> {
            }
            VideoView.STATE_BUFFERING -> {
            }
            VideoView.STATE_BUFFERED -> {
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                // On completion both the played and the buffered marks are reset to the start.
                dataBinding.seekBar.progress = 0
                dataBinding.seekBar.secondaryProgress = 0
            }
            else -> {
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        Log.e("test_", "setProgress: ")
        super.setProgress(duration, position)
        //防止在拖动进度的时候，ui和手指显示的有冲突
        if (isDragging) {
            return
        }
        if (duration > 0) {
            //滑动条还是设置可以拖动
            dataBinding.seekBar.setEnabled(true)
            // The position is scaled to the bar's range: for example, 50000 ms of 200000 ms with a
            // max of 1000 gives 250.
            val pos = (position * 1.0 / duration * dataBinding.seekBar.getMax()).toInt()
            dataBinding.seekBar.setProgress(pos)
        } else {
            // An unknown duration of 0 or less disables dragging, because a seek could not be
            // mapped back to a time.
            dataBinding.seekBar.setEnabled(false)
        }
        // The buffered percent is multiplied by ten, so 40 becomes 400. At 95 or above the bar is
        // filled to its max.
        val percent: Int = mControlWrapper!!.getBufferedPercentage()
        if (percent >= 95) {   //解决缓冲进度不能100%问题
            dataBinding.seekBar.setSecondaryProgress(dataBinding.seekBar.getMax())
        } else {
            dataBinding.seekBar.setSecondaryProgress(percent * 10)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isDragging = true
        // Stopping progress updates and the auto-hide keeps the controls visible and steady while
        // the finger moves.
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Maps the bar back to a time: a duration of 120000 ms with progress 500 of 1000 seeks to
        // 60000 ms. The wrapper must be attached, or the assertion throws.
        mControlWrapper!!.seekTo(
            (mControlWrapper!!.getDuration() * dataBinding.seekBar.getProgress() / dataBinding.seekBar
                .getMax()).toInt().toLong()
        )
        // The drag flag is cleared before progress restarts, so the next update moves the bar from
        // the new position.
        isDragging = false
        mControlWrapper!!.startProgress()
        mControlWrapper!!.startFadeOut()
    }
}
