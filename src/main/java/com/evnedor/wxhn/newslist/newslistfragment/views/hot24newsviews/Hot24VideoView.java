/*
 * Shows one video entry of a hot-news list: a title that opens the article, a video preview that
 * plays on tap, a publish time and a share action. Every constructor inflates the same data-bound
 * layout through initBinding, and setData fills it from a Hot24VideoViewModel. Playback goes
 * through the shared VideoPlayer instance returned by getInstance, and the lifecycle callbacks
 * pause, resume or release that shared player. stopVideoPlay posts a VideoViewPlayEvent on the
 * RxBus instead of touching the player directly, and does so only after a list position has been
 * set.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.customview.IView;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.common.beans.VideoPackage;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.common.rxbusevent.video.VideoViewPlayEvent;
import cn.com.elrotor.mobile.common.utils.DateUtil;
import cn.com.elrotor.mobile.video.VideoPlayer;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ItemHot24VideoplayNewsBinding;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.elrotor.xhn.social_sdk_library.CustomShare;

public class Hot24VideoView extends LinearLayout implements IView<BaseViewModel> , View.OnClickListener{
    ItemHot24VideoplayNewsBinding binding;
    VideoViewModel currentVideoModel;
    Hot24VideoViewModel videoModel;
    public Hot24VideoView(Context context) {
        super(context);
        initBinding(context);
    }

    public void initBinding(Context context){
        LayoutInflater inflater =(LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added as this layout's single child, so the bound root
        // sits inside this LinearLayout.
        binding = DataBindingUtil.inflate(inflater,R.layout.item_hot24_videoplay_news,this,false);
        binding.titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads videoModel at click time, so the title opens whichever item was last
                // passed to setData.
                IntentUtil.launch(v.getContext(),videoModel.videoViewModel.router);
            }
        });
        this.addView(binding.getRoot());
    }
    public Hot24VideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public Hot24VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    public Hot24VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinding(context);
    }

    /**
     * -1 means no position has been assigned yet; stopVideoPlay posts nothing in that state.
     */
    private int positionInRecyclerView = -1;

    /**
     * 停止播放，利用事件通知监听
     */
    public synchronized void stopVideoPlay() {
        // Event value -1 is what this view posts to stop playback; listeners on the bus act on it.
        if (positionInRecyclerView >= 0) {
            RxBus.getDefault().post(new VideoViewPlayEvent(-1));
        }
    }

    public void setPositionInRecyclerView(int position) {
        positionInRecyclerView = position;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share){
            CustomShare.shareWeb((Activity) getContext(),currentVideoModel.title.toString(), "",currentVideoModel.url,"");
        }
    }


    @Override
    public void onDestroy() {
        // Releases the player instance shared by all video views, not one owned by this view.
        VideoPlayer.getInstance().release();
    }

    @Override
    public void onPause() {
        VideoPlayer.getInstance().pause();
    }

    @Override
    public void onResume() {
        VideoPlayer.getInstance().resume();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE pauses playback; INVISIBLE leaves the video running.
        if (visibility == View.GONE){
            VideoPlayer.getInstance().pause();
        }
    }

    @Override
    public void setActionListener(IActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(BaseViewModel model) {
        Hot24VideoViewModel videoViewModel = (Hot24VideoViewModel) model;
        this.videoModel = videoViewModel;
        binding.setViewModel(videoViewModel);
        // Flushes bound values now, so the direct setText calls below write after the layout's
        // bindings have run.
        binding.executePendingBindings();
        currentVideoModel = videoViewModel.videoViewModel;
        VideoPackage.Video videoInfo = videoViewModel.videoViewModel.videoPackage.video;
        // Every item gets its own title. Only videos with a positive duration get the preview and
        // click-to-play; other items have the click-to-play cleared.
        binding.titleView.setText(videoViewModel.videoViewModel.title);
        if (null!= videoInfo && videoInfo.duration>0){
            binding.videoView.setPreData(videoViewModel.videoViewModel.videoPackage);
            binding.videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the bound model's package inside videoView, hosted by videoContainer.
                    VideoPlayer.getInstance().play(getContext(),((Hot24VideoViewModel) model).videoViewModel.videoPackage,
                            binding.videoView,binding.videoContainer);
                }
            });
        } else {
            // A reused view would otherwise keep the play handler of the video it showed before.
            binding.videoView.setOnClickListener(null);
        }
        // Publish time is formatted by DateUtil before being shown.
        binding.timeView.setText(DateUtil.formatTime(videoModel.videoViewModel.commonBottomViewModel.publishTime));
    }


}
