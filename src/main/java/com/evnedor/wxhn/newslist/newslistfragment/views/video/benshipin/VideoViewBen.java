/*
 * Renders one video entry from a VideoViewModel as a news-list row, either as a live stream or as
 * a regular or topic video, and routes taps to sharing, "not interested", liking and the detail
 * screens. setDataToView must run first, because it creates the favorite-status LiveData and
 * registers the click listeners. refreshView toggles the favorite through ShoucangUtil. The result
 * comes back through a Messenger to ShoucangHandler, which updates that LiveData and broadcasts a
 * FavoritesEvent on RxBus. openVideoDetail picks between a web page, the BenShiPinService detail
 * screen and two router paths, based on the router, the live flag, media and benType.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import cn.com.elrotor.mobile.base.autoservice.VocServiceLoader;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.db.ShoucangUtil;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.db.tables.Shoucang;
import cn.com.elrotor.mobile.common.router.benshipin.BenShiPinService;
import cn.com.elrotor.mobile.common.rxbusevent.FavoritesEvent;
import cn.com.elrotor.mobile.common.rxbusevent.video.VideoViewPlayEvent;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ListItemVideoBenBinding;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NotInterestUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.zan.VideoZanUtil;
import com.elrotor.xhn.social_sdk_library.CustomShare;
import com.elrotor.xhn.social_sdk_library.SharePopupViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The list item binds to ListItemVideoBenBinding and uses the dataBinding and viewModel inherited
 * from the base item view; it also acts as its own click listener and as the share popup callback.
 */
@SuppressLint("ViewConstructor")
public class VideoViewBen extends BaseNewsListItemView<ListItemVideoBenBinding, VideoViewModel> implements View.OnClickListener, SharePopupViewInterface {
    private News_list newsList;
    /**
     * Holds true while the item is favorited. It is recreated on every setDataToView, so an
     * observer taken from getShoucangStatusLiveData before a rebind keeps watching the old
     * instance.
     */
    private MutableLiveData<Boolean> shoucangStatus;
    // 标识每一个item的位置
    private int positionInRecyclerView = -1;

    /**
     * Receives the reply of a favorite add or delete. It holds the view weakly so a pending reply
     * does not keep a detached view alive. isLocal is the state to apply on success: true for an
     * add, false for a delete.
     */
    private static class ShoucangHandler extends Handler {
        WeakReference<VideoViewBen> viewRef;
        boolean isLocal;

        ShoucangHandler(VideoViewBen view, boolean local) {
            viewRef = new WeakReference<>(view);
            isLocal = local;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() == null) {
                return;
            }

            // arg1 of -99 or -1 only toasts the message. 1 is success: it sets the status, toasts
            // and posts FavoritesEvent. Any other value is ignored. msg.obj is cast to String in
            // both toast branches.
            int status = msg.arg1;
            if (status == -99 || status == -1) {
                MyToast.show(viewRef.get().getContext(), (String) msg.obj);
            } else if (status == 1) {
                viewRef.get().shoucangStatus.setValue(isLocal);
                MyToast.show(viewRef.get().getContext(), (String) msg.obj);
                RxBus.getDefault().post(new FavoritesEvent());
            }
        }
    }

    public VideoViewBen(Context context, boolean isHandleResponseLive) {
        super(context, isHandleResponseLive);
    }

    /**
     * Re-parses the news from newsListString on each call and chooses delete or add from the
     * current status. Both paths send the user's oauth_token and a Messenger wrapping a fresh
     * handler, so the status changes only when the reply arrives.
     */
    private void toggleFavorite() {
        News_list news = GsonUtils.fromLocalJson(viewModel.newsListString, News_list.class);
        if (news != null) {
            if (shoucangStatus.getValue()) {
                ShoucangUtil.deleteShoucang(getContext(), SharedPreferencesTools.getUserInfo("oauth_token"), news.newsID, news.ClassID, String.valueOf(news.zt), new Messenger(new VideoViewBen.ShoucangHandler(this, false)));
            } else {
                Shoucang fav = new Shoucang();
                fav.newsID = news.newsID;
                fav.ClassID = news.ClassID;
                fav.zt = news.zt;
                fav.ClassCn = news.ClassCn;
                fav.flag = news.flag;
                fav.IsAtlas = news.IsAtlas;
                fav.IsPic = news.IsPic;
                fav.pic = news.pic;
                fav.PublishTime = news.PublishTime;
                fav.title = news.title;
                fav.Url = news.Url;
                fav.IsBigPic = news.IsBigPic;
                fav.BigPic = news.BigPic;
                fav.from = news.from;
                // itemType is derived from the atlas, big-picture and picture flags instead of
                // being copied.
                fav.itemType = News_list.getFavItemType(news.IsAtlas, news.IsBigPic, news.IsPic);
                // The video is copied only when non-empty, so an empty string leaves the Shoucang
                // default in place.
                if (!TextUtils.isEmpty(news.video)) {
                    fav.video = news.video;
                }
                ShoucangUtil.addShoucang(getContext(), SharedPreferencesTools.getUserInfo("oauth_token"), fav, new Messenger(new VideoViewBen.ShoucangHandler(this, true)));
            }

            // The statistic is sent for both add and delete, before the reply arrives, and only
            // when newsID is non-empty.
            if (!TextUtils.isEmpty(news.newsID)) {
                Monitor.getInstance().onEvent("video_list_fav", Monitor.buildParams(new Pair<>("class_id", news.ClassID), new Pair<>("news_id", news.newsID)));
            }
        } else {
            MyToast.show(getContext(), "无内容收藏");
        }
    }

    private void openVideoDetail() {
        // A null router or a live video skips the native detail screen and opens the plain URL in
        // the web route.
        if (viewModel.router == null || viewModel.isLiveVideo()) {
            ARouter.getInstance().build("/social_sdk_library/web")
                    .withString("url", viewModel.url)
                    .navigation();
            return;
        }
        // The detail screen gets a one-item playlist that starts at position 0 on page 1, with no
        // further pages and no autoplay.
        BenVideoDetailParams params = new BenVideoDetailParams();
        params.setPageIndex("1");
        params.setCustomLoadMore("0");
        params.setHasMoreData("0");
        params.setCurrentPosition("0");
        params.setClassId(viewModel.ClassID);
        params.setNewsId(viewModel.news_id);
        ArrayList<VideoViewModel> playlist = new ArrayList<>();
        playlist.add(viewModel);

        params.setVideoList(playlist);
        params.setAutoPlay(false);
        params.setOpenByChange(true);
        // benType 3 marks a topic compilation and benType 4 marks a collection.
        params.setTopicCompilation(viewModel.benType == 3);
        params.setCollection(viewModel.benType == 4);

        String json = GsonUtils.toJson(params);
        // An item with media that is not a topic opens through BenShiPinService. A topic goes to
        // the else branch even when media is set, for example benType 3 with a non-null media.
        if (viewModel.media != null && viewModel.benType != 3) {
            VocServiceLoader.load(BenShiPinService.class).startVideoDetail(getContext(), json);
        } else {
            // 专题
            if (viewModel.is_video_topic == 1 && viewModel.benType == 3) {
                params.setTopicId(viewModel.topic_id + "");
                params.setTopicTitle(viewModel.topic_title);
                // The JSON is rebuilt because it was serialized before the topic id and title were
                // set; reusing the old string would drop them.
                json = GsonUtils.toJson(params);
                ARouter.getInstance().build("/video/ben/compilation")
                        //benVideoParams是视频详情统一使用此参数传输
                        .withString("benVideoParams", json)
                        .navigation();
            } else {
                //benVideoParams是视频详情统一使用此参数传输
                ARouter.getInstance().build("/video/ben/detail")
                        .withString("benVideoParams", json)
                        .navigation();
            }
        }
    }

    /**
     * 当前view是否完全可见
     */
    public boolean isFullyVisible() {
        // A GONE container never counts as visible, whatever its last layout bounds were.
        if (dataBinding.playerContainer.getVisibility() == View.GONE) {
            return false;
        }
        Rect rect = new Rect();
        dataBinding.playerContainer.getLocalVisibleRect(rect);
        // getLocalVisibleRect gives the visible part in the container's own coordinates. For
        // example, a 400px container with 50px scrolled off the top yields top 50, so this returns
        // false; a clipped bottom fails the height check.
        return rect.top == 0 && rect.height() == dataBinding.playerContainer.getHeight();
    }

    public synchronized void stopVideo() {
        // positionInRecyclerView stays -1 until setPositionInRecyclerView is called, so an
        // unplaced item posts nothing.
        if (positionInRecyclerView >= 0) {
            RxBus.getDefault().post(new VideoViewPlayEvent(-1));
        }
    }

    @Override
    public MutableLiveData<Boolean> getShoucangStatusLiveData() {
        return shoucangStatus;
    }


    @Override
    public void refreshView() {
        toggleFavorite();
    }

    @Override
    public void onClick(View v) {
        // 分享
        if (v.getId() == R.id.btn_share) {
            // Shares the model's title and URL and passes this view as the popup callback.
            CustomShare.share(getContext(), ((VideoViewModel) viewModel).title.toString(), "", ((VideoViewModel) viewModel).url, "", this);
            return;
        } else if (v.getId() == R.id.not_interest) {    //不感兴趣
            NotInterestUtil.show(v, viewModel);
            return;
        } else if (v.getId() == R.id.channel_ll) {    //标签
            // Channel taps return without action, even when setDataToView has enabled the label.
            return;
        } else if (v.getId() == R.id.zan_ll) {    //点赞
            // Reports the like, then bumps the displayed count locally instead of reloading it.
            // Text that does not parse counts as 0, so "12" becomes "13" and unreadable text
            // becomes "1".
            VideoZanUtil.zan(viewModel.news_id);
            int num = 0;
            try {
                num = Integer.parseInt(dataBinding.zanCount.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            dataBinding.zanCount.setText("" + (num + 1));
            // 点赞后，颜色加深，禁用点击
            dataBinding.zanIcon.setImageResource(R.mipmap.ic_xs_zan_on_ben);
            // Disabling the button blocks a second like while this binding lasts; setDataToView
            // restores the state from SharedPreferencesTools.isNewsZan on a rebind.
            dataBinding.zanLl.setEnabled(false);
            return;
        } else if (v.getId() == R.id.video_title) {    //标题
            // Recommended non-live videos whose router has isAtlas 4 ignore taps on the title.
            // A null router is left to openVideoDetail, which opens the plain web page.
            if (!viewModel.isLiveVideo() && viewModel.isRecommendedVideo && viewModel.router != null && viewModel.router.isAtlas == 4) {
                return;
            }
            openVideoDetail();
            return;
        } else if (v.getId() == R.id.comment_ll) {    //评论
            return;
        } else if (v.getId() == R.id.iv_share) {   // 分享
            // This share uses the video package title and passes no popup callback.
            CustomShare.share(getContext(), viewModel.videoPackage.title, "", viewModel.url, "", null);
            return;
        } else if (v.getId() == R.id.im_prepare
                || v.getId() == R.id.player_container
                || v.getId() == R.id.video_cover
                || v.getId() == R.id.prepare_view) {    //点击播放控制器区域
            // Taps anywhere on the player area open the detail screen instead of playing inline.
            openVideoDetail();
            return;
        } else if (v.getId() == R.id.not_interest) {    //不感兴趣
            NotInterestUtil.show(v, viewModel);
            return;
        }

    }

    @Override
    public void onRootClick(View v) {
    }

    /**
     * Set by the list owner; stopVideo posts its event only after a non-negative position is set
     * here.
     */
    public void setPositionInRecyclerView(int positionInRecyclerView) {
        this.positionInRecyclerView = positionInRecyclerView;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.list_item_video_ben;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setDataToView(VideoViewModel viewModel) {
        // The LiveData starts with no value; toggleFavorite reads it as the current favorite
        // state.
        shoucangStatus = new MutableLiveData<>();
        dataBinding.setViewModel(viewModel);

        newsList = GsonUtils.fromLocalJson(this.viewModel.newsListString, News_list.class);


        dataBinding.videoTitle.setOnClickListener(this);// 标题点击
        dataBinding.zanLl.setOnClickListener(this); // 点赞
        dataBinding.channelLl.setOnClickListener(this); // 频道标题点击
        dataBinding.videoCover.setOnClickListener(this); // 封面点击
        dataBinding.prepareView.setOnClickListener(this); // 点击播放控制器

        // The channel label is red and tappable only when the hosting Activity's class name
        // contains "MainActivity"; otherwise it is grey and disabled. The cast requires the view's
        // context to be an Activity.
        if (getContext() != null && ((Activity) getContext()).getClass().getName().contains("MainActivity")) {
            dataBinding.channelName.setTextColor(Color.parseColor("#E11513"));
            dataBinding.channelLl.setEnabled(true);
        } else {
            dataBinding.channelName.setTextColor(Color.parseColor("#9EA4A9"));
            dataBinding.channelLl.setEnabled(false);
        }

        // Sets the default channel label; the media blocks below may replace it with an account
        // name.
        dataBinding.channelName.setText(this.viewModel.channel_name);
        // 是否是直播视频:直播视频无需展示点赞、获取直播信息
        if (this.viewModel.isLiveVideo()) {
            dataBinding.zanLl.setVisibility(View.GONE);
            // Flipper child 1 holds the live layout and child 0 the regular video layout.
            dataBinding.videoFlipper.setDisplayedChild(1);
            dataBinding.prepareView.setLiveUrl(this.viewModel.url);
            dataBinding.prepareView.setLiveInfo(this.viewModel.livePackage, this.viewModel.pic);
            dataBinding.videoTitle.setText(this.viewModel.title);
            dataBinding.topicCount.setVisibility(View.GONE);
            dataBinding.videoDuration.setVisibility(View.GONE);
        } else {
            //判断视频是否已经赞过了
            if (SharedPreferencesTools.isNewsZan(this.viewModel.news_id)) {
                dataBinding.zanIcon.setImageResource(R.mipmap.ic_xs_zan_on_ben);
                dataBinding.zanLl.setEnabled(false);
            } else {
                dataBinding.zanLl.setEnabled(true);
                dataBinding.zanIcon.setImageResource(R.mipmap.ic_xs_zan_off_ben);
            }
            dataBinding.zanLl.setVisibility(View.VISIBLE);

            dataBinding.videoFlipper.setDisplayedChild(0);
            // Clears any live URL so a recycled row that last showed a live stream does not keep
            // it.
            dataBinding.prepareView.setLiveUrl(null);
            // A topic shows its video count, title and picture, for example topic_num 5 shows
            // "5个视频"; a plain video shows its own picture and title.
            if (this.viewModel.is_video_topic == 1) {
                dataBinding.topicCount.setText(this.viewModel.topic_num + "个视频");
                dataBinding.topicCount.setVisibility(View.VISIBLE);
                dataBinding.videoTitle.setText(this.viewModel.topic_title);
                CommonTools.loadImage(getContext(), this.viewModel.topic_pic, dataBinding.videoCover, R.drawable.default_pic, R.drawable.default_pic, false, false, 0);
            } else {
                CommonTools.loadImage(getContext(), this.viewModel.pic, dataBinding.videoCover, R.drawable.default_pic, R.drawable.default_pic, false, false, 0);
                dataBinding.videoTitle.setText(this.viewModel.title);
                dataBinding.topicCount.setVisibility(View.GONE);
            }

            // The duration is read from videoPackage.video, so every non-live item needs a
            // videoPackage here.
            dataBinding.videoDuration.setText(CommonTools.formatDuration(this.viewModel.videoPackage.video.duration));
            dataBinding.videoDuration.setVisibility(View.VISIBLE);

            if (this.viewModel.is_media == 1 && this.viewModel.media != null) {
                CommonTools.loadImage(getContext(), this.viewModel.media.avatar, dataBinding.mediaAvatar, R.drawable.wxhn_logo, R.drawable.wxhn_logo, false, false, 0);
                dataBinding.channelName.setText(this.viewModel.media.account_name);
            }
            // This runs after the media block, so when both flags are set, the topic media's
            // avatar and name win.
            if (this.viewModel.topicid_is_media == 1 && this.viewModel.topicid_media != null) {
                CommonTools.loadImage(getContext(), this.viewModel.topicid_media.avatar, dataBinding.mediaAvatar, R.drawable.wxhn_logo, R.drawable.wxhn_logo, false, false, 0);
                dataBinding.channelName.setText(this.viewModel.topicid_media.account_name);
            }
        }
    }

    @Override
    public void onResume() {
    }

    public void release() {
    }
}
