/*
 * Binds one video news item to the list layout, handles its clicks and drives the shared
 * VideoPlayer singleton. setDataToView has to run first: it creates the favorite LiveData, parses
 * the stored news JSON and sets up the like, live and channel state that later clicks rely on.
 * refreshView starts a favorite add or cancel through ShoucangUtil, whose reply comes back over a
 * Messenger to ShoucangHandler, which then writes the new state into the LiveData and broadcasts a
 * FavoritesEvent. playVideo saves read history, installs a finish listener that reports this
 * item's recycler position, and hands the preview and container views to the player; onPause and
 * onDestroy pause or reset that same shared player.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video;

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
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.common.router.comment.CommentShowCallBack;
import cn.com.elrotor.mobile.common.router.comment.ICommentService;
import cn.com.elrotor.mobile.common.rxbusevent.FavoritesEvent;
import cn.com.elrotor.mobile.common.rxbusevent.video.RecommendedVideoViewPlayEvent;
import cn.com.elrotor.mobile.common.rxbusevent.video.VideoViewPlayEvent;
import cn.com.elrotor.mobile.common.rxbusevent.video.VideoViewPlayFinishedEvent;
import cn.com.elrotor.mobile.video.SimpleVideoPlayStateListener;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ListItemVideoBinding;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NotInterestUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.zan.VideoZanUtil;
import com.evnedor.wxhn.newslist.readhistory.UpdateNewsListReadHistory;
import com.elrotor.xhn.social_sdk_library.CustomShare;
import com.elrotor.xhn.social_sdk_library.SharePopupViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class VideoView extends BaseNewsListItemView<ListItemVideoBinding, VideoViewModel> implements View.OnClickListener, SharePopupViewInterface {
    /**
     * Favorite state for the bound item; it is replaced on every bind with no initial value and
     * set to true or false only by ShoucangHandler after a successful add or cancel.
     */
    private MutableLiveData<Boolean> shoucangStatusLiveData;
    /**
     * Stays -1 until setPositionInRecyclerView assigns a position; postStopEvent posts nothing
     * while it is negative, and the play-finished event carries this value.
     */
    private int positionInRecyclerView = -1;

    public VideoView(Context context,boolean isFromSearch) {
        super(context,isFromSearch);
    }

    /**
     * Holds the view only weakly, so a pending favorite reply does not keep it reachable; a reply
     * arriving after the view is collected is dropped. isAdding is true for an add request and
     * false for a cancel, and is written into the LiveData on success.
     */
    private static class ShoucangHandler extends Handler {
        WeakReference<VideoView> viewRef;
        boolean isAdding;

        ShoucangHandler(VideoView videoView, boolean isAdding) {
            this.viewRef = new WeakReference<>(videoView);
            this.isAdding = isAdding;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() != null) {
                // Codes -99 and -1 only show the message; code 1 also updates the favorite state
                // and posts FavoritesEvent; any other code is ignored. msg.obj is cast to String,
                // so the sender must put the message text there.
                if (msg.arg1 == -99 || msg.arg1 == -1) {
                    MyToast.show(viewRef.get().getContext(), (String) msg.obj);
                } else if (msg.arg1 == 1) {
                    viewRef.get().shoucangStatusLiveData.setValue(isAdding);
                    MyToast.show(viewRef.get().getContext(), (String) msg.obj);
                    RxBus.getDefault().post(new FavoritesEvent());
                }
            }
        }
    }

    @Override
    public MutableLiveData<Boolean> getShoucangStatusLiveData() {
        return shoucangStatusLiveData;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.list_item_video;
    }

    /**
     * Parsed once per bind and read only for the "from" value in channel navigation; the code
     * treats it as possibly null.
     */
    private News_list newsList;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // The player is a singleton, so this pauses whatever is currently playing, not only this
        // item's video.
        VideoPlayer.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        VideoPlayer.getInstance().reset();
    }

    @Override
    public void setDataToView(VideoViewModel videoViewModel) {
        // A new LiveData per bind, so state from an earlier bind is not carried into this item.
        shoucangStatusLiveData = new MutableLiveData<>();
        dataBinding.setViewModel(videoViewModel);
        newsList = GsonUtils.fromLocalJson(viewModel.newsListString, News_list.class);
        dataBinding.videoTitle.setOnClickListener(this);
        dataBinding.ivShare.setOnClickListener(this);
        dataBinding.zanLl.setOnClickListener(this);
        dataBinding.commentLl.setOnClickListener(this);
        dataBinding.channelLl.setOnClickListener(this);
        dataBinding.prepareView.setOnClickListener(this);
        dataBinding.notInterest.setOnClickListener(this);

        // The channel link is active only when the hosting Activity's class name contains
        // "MainActivity"; it is shown in red with an arrow and enabled there, and otherwise shown
        // in grey and disabled. The cast requires the context to be an Activity, and onClick
        // repeats the same check.
        if (getContext() != null && ((Activity) getContext()).getClass().getName().contains("MainActivity")) {
            dataBinding.channelName.setTextColor(Color.parseColor("#E11513"));
            dataBinding.channelArrow.setVisibility(View.VISIBLE);
            dataBinding.channelLl.setEnabled(true);
        } else {
            dataBinding.channelName.setTextColor(Color.parseColor("#9EA4A9"));
            dataBinding.channelArrow.setVisibility(View.GONE);
            dataBinding.channelLl.setEnabled(false);
        }

        // Live items (IsAtlas 10) hide the like row and pass their URL to the preview view. Other
        // items restore the like state and set the live URL to null, so the view keeps no live URL
        // from an earlier bind.
        if (viewModel.isLiveVideo()) {
            dataBinding.zanLl.setVisibility(View.GONE);
            dataBinding.prepareView.setLiveUrl(viewModel.url);
        } else {
            // A news id already marked as liked shows the filled icon with the row disabled, which
            // allows one like per id.
            if (SharedPreferencesTools.isNewsZan(viewModel.news_id)) {
                dataBinding.ivZan.setImageResource(R.mipmap.ic_xs_zan_on);
                dataBinding.zanLl.setEnabled(false);
            } else {
                dataBinding.zanLl.setEnabled(true);
                dataBinding.ivZan.setImageResource(R.mipmap.ic_xs_zan_off);
            }
            dataBinding.zanLl.setVisibility(View.VISIBLE);
            dataBinding.prepareView.setLiveUrl(null);
        }

        dataBinding.prepareView.setPreData(viewModel.videoPackage);
    }

    @Override
    public void refreshView() {
        toggleFavorite();
    }

    @Override
    public void onClick(View v) {
        // Tapping the preview starts playback here and posts RecommendedVideoViewPlayEvent for
        // other listeners.
        if (v.getId() == R.id.prepare_view || v.getId() == R.id.player_container) {
            playVideo();
            RxBus.getDefault().post(new RecommendedVideoViewPlayEvent());
        } else if (v.getId() == R.id.btn_share) {//分享
            CustomShare.shareLinkWithCallback(getContext(),viewModel.title.toString(),"",viewModel.url,"", this);
        } else if (v.getId() == R.id.not_interest) {
            NotInterestUtil.showNotInterest(v, viewModel);
        } else if(v.getId()==R.id.channel_ll){//频道点击，打开到对应频道
            if (getContext()!=null&&((Activity) getContext()).getClass().getName().contains("MainActivity")) {
                // If newsList is null, string concatenation turns it into the literal text "null"
                // for the "from" extra.
                ARouter.getInstance()
                        .build("/xhnnews/cloumn/first")
                        .withString("ParentID", viewModel.channel_id + "")
                        .withString("ParentName", viewModel.channel_name)
                        .withString("from",(newsList != null ? newsList.from : null) + "")
                        .navigation();
            }
            } else if(v.getId()==R.id.zan_ll){//点赞
            // The shown count is raised locally without waiting for the server. For example, "12"
            // becomes "13", while an empty label (getZanCount returns "" for zero) fails to parse,
            // keeps 0 and becomes "1". The row is then disabled.
            VideoZanUtil.sendZan(viewModel.news_id);
            int zanCount = 0;
            try {
                zanCount = Integer.parseInt(dataBinding.zanNum.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            dataBinding.zanNum.setText(zanCount+1+"");//点赞数加1
            dataBinding.ivZan.setImageResource(R.mipmap.ic_xs_zan_on);
            dataBinding.zanLl.setEnabled(false);
        }else if (v.getId() == R.id.video_title) {
            //点击直播 跳到新闻详情
            //注意，推荐视频是没有直播的要求的
            if (!viewModel.isLiveVideo() && viewModel.isRecommendedVideo && viewModel.router != null && viewModel.router.isAtlas == 4) {
                return;
            }
            // benType 2 opens the video detail screen; every other type follows the item's router,
            // or opens the web page at url when there is no router.
            if(viewModel.benType==2) {
                openDetail();
            }else {
                if (viewModel.router != null) {
                    IntentUtil.openRouter(getContext(),viewModel.router);
                } else {
                    ARouter.getInstance()
                            .build("/social_sdk_library/web")
                            .withString("url", viewModel.url)
                            .navigation();
                }
            }
        } else if (v.getId() == R.id.comment_ll) {//点击评论跳到评论页面
            // If no comment service implementation is found, the click does nothing. While the
            // comments are shown, playback is paused and then resumed on dismiss.
            ICommentService commentService = VocServiceLoader.load(ICommentService.class);
            if (commentService != null) {
                commentService.showComments(getContext(), viewModel.news_id, new CommentShowCallBack() {
                    @Override
                    public void dismiss() {
                        VideoPlayer.getInstance().resume();
                    }

                    @Override
                    public void show() {
                        VideoPlayer.getInstance().pause();
                    }
                });
            }
        } else if (v.getId() == R.id.iv_share) {
            //点击分享
            CustomShare.shareLinkWithCallback(getContext(),viewModel.videoPackage.title,"",viewModel.url,"",null);
        } else if (v.getId() == R.id.not_interest) {
            NotInterestUtil.showNotInterest(v, viewModel);
        }
    }

    /**
     * With a router, this opens the detail screen with this item as a single-entry list in full
     * screen without a title, sent as a JSON string extra; without a router it opens the item's
     * url in the web view.
     */
    private void openDetail() {

        if(viewModel.router!=null) {
            BenVideoDetailParams benVideoDetailParams = new BenVideoDetailParams();
            benVideoDetailParams.setType("1");
            benVideoDetailParams.setMode("0");
            benVideoDetailParams.setSource("0");
            benVideoDetailParams.setFrom("0");

            benVideoDetailParams.setClassId(viewModel.ClassID);
            benVideoDetailParams.setNewsId(viewModel.news_id);
            ArrayList<VideoViewModel> videoViewModels = new ArrayList<>();
            videoViewModels.add(viewModel);
            benVideoDetailParams.setVideoList(videoViewModels);
            benVideoDetailParams.setShowTitle(false);
            benVideoDetailParams.setFullScreen(true);
            String benVideoParams = GsonUtils.toJson(benVideoDetailParams);
            ARouter.getInstance()
                    .build("/video/ben/detail")
                    .withString("benVideoParams", benVideoParams)
                    .navigation();
        }else{
            //走 web视图
            ARouter.getInstance()
                    .build("/social_sdk_library/web")
                    .withString("url", viewModel.url)
                    .navigation();
        }

    }

    @Override
    public void onRootClick(View v) {

    }

    /**
     * Parses the news JSON again and branches on the current LiveData value: true cancels the
     * favorite by ids, and false builds a Shoucang copy of the news fields and adds it. Both calls
     * pass the stored oauth token and a handler carrying the direction.
     */
    private void toggleFavorite() {
        News_list news_list = GsonUtils.fromLocalJson(viewModel.newsListString, News_list.class);
        if (news_list != null) {
            if (shoucangStatusLiveData.getValue()) {
                ShoucangUtil.cancelFavorite(getContext(), SharedPreferencesTools.getUserInfo("oauth_token"), news_list.newsID, news_list.ClassID, String.valueOf(news_list.zt), new Messenger(new ShoucangHandler(this, false)));
            } else {
                Shoucang shoucang = new Shoucang();
                shoucang.newsID = news_list.newsID;
                shoucang.ClassID = news_list.ClassID;
                shoucang.zt = news_list.zt;
                shoucang.ClassCn = news_list.ClassCn;
                shoucang.flag = news_list.flag;
                shoucang.IsAtlas = news_list.IsAtlas;
                shoucang.IsPic = news_list.IsPic;
                shoucang.pic = news_list.pic;
                shoucang.PublishTime = news_list.PublishTime;
                shoucang.title = news_list.title;
                shoucang.Url = news_list.Url;
                shoucang.IsBigPic = news_list.IsBigPic;
                shoucang.BigPic = news_list.BigPic;
                shoucang.from = news_list.from;
                // The favorite item type is derived from the atlas, big-picture and picture flags,
                // not copied.
                shoucang.itemType = News_list.getFavItemType(news_list.IsAtlas, news_list.IsBigPic, news_list.IsPic);
                // The video field is copied only when it is non-empty.
                if (!TextUtils.isEmpty(news_list.video)) {
                    shoucang.video = news_list.video;
                }
                ShoucangUtil.addFavorite(getContext(), SharedPreferencesTools.getUserInfo("oauth_token"), shoucang, new Messenger(new ShoucangHandler(this, true)));
            }
            // The statistics event fires as soon as the request is sent, whatever the result, and
            // only when a news id is present.
            if(!TextUtils.isEmpty(news_list.newsID)) {
                Monitor.getInstance().report("video_list_fav", Monitor.buildParams(new Pair<>("class_id", news_list.ClassID), new Pair<>("news_id", news_list.newsID)));
            }
        } else {
            MyToast.show(getContext(), "无内容收藏");
        }
    }

    /**
     * Must be called before postStopEvent can post and before a finish event reports a real
     * position.
     */
    public void setPositionInRecyclerView(int position) {
        positionInRecyclerView = position;
    }

    /**
     * 判断视频区域是否完整显示
     */
    public boolean isFullyVisible() {
        // getLocalVisibleRect fills in the part of the container that is visible, in the
        // container's own coordinates. For example, with a container 400 px tall, scrolling 50 px
        // off the top gives top 50, and clipping 100 px at the bottom gives height 300; both
        // return false.
        if (dataBinding.playerContainer.getVisibility() == View.GONE) {
            return false;
        }
        Rect scrollBounds = new Rect();
        dataBinding.playerContainer.getLocalVisibleRect(scrollBounds);
        return (scrollBounds.top == 0 && scrollBounds.height() == dataBinding.playerContainer.getHeight());
    }


    public void playVideo() {
        // Does nothing when there is no model or video package; read history is saved only when
        // the news JSON is non-empty.
        if (viewModel != null && viewModel.videoPackage != null) {
            if(!TextUtils.isEmpty(viewModel.newsListString)) {
                UpdateNewsListReadHistory.INSTANCE.saveHistory(GsonUtils.fromLocalJson(viewModel.newsListString, News_list.class));
            }
            // Replaces the singleton's listener when this item starts playing; the finished event
            // carries this item's position, which is -1 until setPositionInRecyclerView is called.
            VideoPlayer.getInstance().setPlayStateListener(new SimpleVideoPlayStateListener() {
                @Override
                public void onPlayFinished() {
                    RxBus.getDefault().post(new VideoViewPlayFinishedEvent(positionInRecyclerView));
                }
            });
            // The live flag lets the player treat live streams differently from on-demand video,
            // using the preview view and container bound in setDataToView.
            VideoPlayer.getInstance().playWithLiveState(getContext(), viewModel.videoPackage, dataBinding.prepareView, dataBinding.playerContainer,viewModel.isLiveVideo());
        }
    }

    /**
     * Posts a VideoViewPlayEvent with -1 only after a position has been assigned; the method
     * synchronizes on this view instance.
     */
    public synchronized void postStopEvent() {
        if (positionInRecyclerView >= 0) {
            RxBus.getDefault().post(new VideoViewPlayEvent(-1));
        }
    }

}
