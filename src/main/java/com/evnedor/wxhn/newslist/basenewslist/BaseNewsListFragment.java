/*
 * Base fragment shared by the news lists: it reads its NewsListParams from the arguments JSON on
 * attach, builds a RecyclerView with either a linear layout or a two-column grid chosen by the
 * isBenShiPin resource, and hands refresh and paging to the view model. When scrolling stops in
 * linear mode it logs a view event once per newly visible news id, plays the first fully visible
 * video and tells the view model which range is on screen. RxBus subscriptions are held only
 * between onResume and onPause. Subclasses supply the view model, the tag and the onScrollIdle
 * hook.
 */
package com.evnedor.wxhn.newslist.basenewslist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseRouter;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.RemoveRecyclerviewItemEvent;
import cn.com.elrotor.mobile.base.mvvm.view.MvvmFragment;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.router.ListScrollEvent;
import cn.com.elrotor.mobile.common.router.newslist.NewsListParams;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonRefreshEvent;
import cn.com.elrotor.mobile.common.rxbusevent.NoAiRefreshEvent;
import cn.com.elrotor.mobile.common.utils.ViewPagerUtil;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.FragmentBaseMvvmNewsListBinding;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerView;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoView;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public abstract class BaseNewsListFragment<VM extends BaseNewsListViewModel> extends MvvmFragment<FragmentBaseMvvmNewsListBinding, VM, BaseViewModel> {
    protected NewsListParams params;
    protected BaseNewsListRecyclerViewAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Grows for the fragment's lifetime and is checked with a linear contains, so each news id is
     * reported at most once per fragment instance.
     */
    private ArrayList<String> reportedNewsIds = new ArrayList<>(); // 上报点击量的id

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_mvvm_news_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments bundle must be set before attach and carry the params JSON under this key;
        // params is later read by the adapter, the Monitor events and the refresh callback.
        params = GsonUtils.fromLocalJson(getArguments().getString("NewsListFragmentParams"), NewsListParams.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both may still be null when the view was never created.
        if (adapter != null) adapter.onDestroy();
        if (tips != null) {
            tips.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Passes null to v0, the same method onViewCreated hands onLoadMore to, before the view
        // goes away.
        viewDataBinding.refreshLayout.v0(null);
        viewDataBinding.refreshLayout.F0(null);
        super.onDestroyView();
    }

    @Override
    public void onNetworkResponded(ArrayList items, boolean refresh) {
        // items holds every page loaded so far, so a next page reaches the adapter as a refresh does.
        adapter.setItems(items);
        viewDataBinding.refreshLayout.z();
        viewDataBinding.refreshLayout.m(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so the @Subscribe handlers below run only while the
        // fragment is resumed.
        RxBus.getDefault().unRegister(this);
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RxBus.getDefault().register(this);
        //如果根view不可见，则不需要更新阅读量。若viewDataBinding还为null，则root view必定不可见，防止空指针
        reportVisibleNews();
        if (viewDataBinding != null && ViewPagerUtil.isVisibleOnScreen(viewDataBinding.getRoot())) {
            // The new Handler binds to the looper of the thread running onResume, and playback is
            // tried 500 ms later only if the root is on screen.
            new Handler().postDelayed(this::playVisibleVideo, 500);
        }
        if (adapter != null) {
            adapter.onResume();
        }
    }

    /**
     * 自动播放可视区域内的第一个视频（或停止播放当前视频）
     */
    private void playVisibleVideo() {
        // layoutManager stays null in the isBenShiPin grid mode, because onViewCreated then
        // creates only gridLayoutManager, so that mode always resets.
        if (!SharedPreferencesTools.getAutoPlayVideo() || layoutManager == null) {
            //不允许播放视频或layoutmanayger还未初始化，停止当前视频
            VideoPlayer.getInstance().reset();
        } else {
            //允许自动播放视频
            //遍历可视item，若有完全可视的VideoView则播放视频，否则停止当前视频
            boolean hasVideoVisible = false;
            // Only completely visible rows are scanned and the first match wins, so a banner seen
            // before any video stops playback even when a video sits lower.
            for (int i = layoutManager.findFirstCompletelyVisibleItemPosition(); i <= layoutManager.findLastCompletelyVisibleItemPosition(); i++) {
                View item = layoutManager.findViewByPosition(i);
                if (item != null) {
                    if (item instanceof BannerView) {
                        VideoPlayer.getInstance().reset();
                        break;
                    }

                    // A video row is skipped while BannerView.bannerState is active.
                    if (item instanceof VideoView && !BannerView.bannerState.isActive()) {
                        VideoView videoView = (VideoView) item;
                        if (videoView.isFullyVisible()) {
                            videoView.playVideo();
                            hasVideoVisible = true;
                            break;
                        }
                    }
                }
            }
            if (!hasVideoVisible) {
                VideoPlayer.getInstance().reset();
            }
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more callback given to the refresh layout in onViewCreated; it requests the next
        // page only when T() returns true, the same check the scroll listener makes before its own
        // loadNextPage call.
        if (viewDataBinding.refreshLayout.T()) {
            viewModel.loadNextPage();
            Monitor.getInstance().onEvent("news_list_loadmore", Monitor.buildParams(new Pair<>("title", params.title), new Pair<>("class_id", params.classId)));
        }
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer as the method reference passed to
     * subscribe in reportVisibleNews; the title comes from params, the ids from the router.
     */
    private void reportNewsView(BaseRouter baseRouter) throws Exception {
        Monitor.getInstance().onEvent("news_view", Monitor.buildParams(new Pair<>("title", params.title), new Pair<>("news_id", baseRouter.newsId), new Pair<>("class_id", baseRouter.classId)));
    }

    /**
     * 上报所能看到的新闻点击量
     */
    @SuppressLint("CheckResult")
    private void reportVisibleNews() {
        // Skipped when isBenShiPin is true, which is also the only case where layoutManager is
        // null, so the loop below never meets a null layout manager.
        if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin)) return;
        if (viewDataBinding == null || !ViewPagerUtil.isVisibleOnScreen(viewDataBinding.getRoot())) {
            return;
        }
        Log.d("readdid", "updateReaddid" + getArguments().getString("TITLE", ""));
        // Unlike playVisibleVideo, this range counts partly visible rows as well.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            BaseRouter baseRouter = viewModel.getRouter(i);
            // The id is recorded before its report is sent, so stopping over the same rows again
            // sends nothing; null routers and empty ids are skipped.
            if (baseRouter != null && !TextUtils.isEmpty(baseRouter.newsId) && !reportedNewsIds.contains(baseRouter.newsId)) {
                reportedNewsIds.add(baseRouter.newsId);
                // 利用RxJava在后台线程上报浏览
                Observable.just(baseRouter)
                        .observeOn(Schedulers.d())
                        .subscribe(this::reportNewsView);

            }
        }

    }

    public BaseNewsListRecyclerViewAdapter createAdapter() {
        // The adapter starts empty and receives rows through onNetworkResponded.
        return new BaseNewsListRecyclerViewAdapter(new ArrayList<>(), params.adapterOption);
    }

    @Subscribe
    public void onRemoveItemEvent(RemoveRecyclerviewItemEvent removeRecyclerviewItemEvent) {
        viewModel.removeBaseViewModel(removeRecyclerviewItemEvent.baseViewModel);
    }

    @Subscribe
    public void onBottomNewsRefreshEvent(MainActivityBottomItemNewsButtonRefreshEvent mainActivityBottomItemNewsButtonRefreshEvent) {
        if (viewDataBinding != null && viewDataBinding.refreshLayout != null) {
            // Only the list currently on screen reacts; the cast holds in both layout modes
            // because GridLayoutManager extends LinearLayoutManager.
            if (viewDataBinding != null && ViewPagerUtil.isVisibleOnScreen(viewDataBinding.getRoot())) {
                ((LinearLayoutManager) viewDataBinding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                // Runs after the jump to position 0.
                viewDataBinding.refreshLayout.i0();
            }
        }
    }

    @Subscribe
    public void onNoAiRefreshEvent(NoAiRefreshEvent noAiRefreshEvent) {
        if (viewDataBinding != null && viewDataBinding.refreshLayout != null) {
            if (viewDataBinding != null && ViewPagerUtil.isVisibleOnScreen(viewDataBinding.getRoot())) {
                ((LinearLayoutManager) viewDataBinding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                // Runs after the same jump to the top as for the bottom-button event.
                viewDataBinding.refreshLayout.i0();
            }
        }
    }

    /**
     * Walks up the parent chain and returns true only if this fragment and every ancestor are both
     * visible and resumed; a visible child inside a paused parent gives false.
     */
    protected boolean isFragmentVisible() {
        Fragment fragment = this;

        while (fragment.isVisible() && fragment.isResumed()) {
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return true;
            }
        }
        return false;
    }

    public void resumeViewModel() {
        // viewModel may be null before the fragment has created it.
        if (viewModel != null) viewModel.onResume();
    }

    @Override
    protected void onViewCreated() {
        viewDataBinding.refreshLayout.v0(this::onLoadMore);
        // Keeps up to 20 off-screen item views ready for reuse.
        viewDataBinding.recyclerView.setItemViewCacheSize(20);
        viewDataBinding.recyclerView.setDrawingCacheEnabled(true);
        viewDataBinding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Grid mode: a two-column layout whose span per row comes from the lookup below.
        if (getResources().getBoolean(R.bool.isBenShiPin)) {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // VideoViewModel rows with benType 1 fill both columns and other videos take
                    // one, so they pair side by side; non-video rows fill the width, and positions
                    // past the items get 1. Example: banner, video(0), video(0), video(1) gives
                    // spans 2, 1, 1, 2.
                    if (adapter.items != null && !adapter.items.isEmpty() && adapter.items.size() > position) {
                        if (adapter.items.get(position) instanceof VideoViewModel) {
                            if (adapter.items.get(position).benType == 1) {
                                return 2;
                            } else {
                                Log.d("Ashen", "position = " + position + " return = 1");
                                return 1;
                            }
                        } else {
                            Log.d("Ashen", "position = " + position + " return = 2");
                            return 2;
                        }
                    }
                    return 1;
                }
            });
            viewDataBinding.recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
            viewDataBinding.recyclerView.setLayoutManager(layoutManager);
        }
        // The span lookup reads adapter.items only when layout runs, so creating the adapter after
        // the lookup is set is enough.
        adapter = createAdapter();
        viewDataBinding.recyclerView.setAdapter(adapter);
        initTips(viewDataBinding.refreshLayout,
                new DefaultTipsHelper.RefreshListener() {
                    @Override
                    public void callRefresh() {
                        // A pull-to-refresh reloads the view model, passes true to R, stops any
                        // playing video and logs the refresh.
                        viewModel.refresh();
                        viewDataBinding.refreshLayout.R(true);
                        // 刷新时停止播放视频
                        VideoPlayer.getInstance().reset();
                        Monitor.getInstance().onEvent("news_list_refresh", Monitor.buildParams(new Pair<>("title", params.title), new Pair<>("class_id", params.classId)));
                    }
                }, new boolean[]{true});
        viewDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In grid mode idle and drag states are ignored, which also keeps the null
                // layoutManager out of the calls below.
                if (getResources().getBoolean(R.bool.isBenShiPin)) {
                    return;
                }
                //如果RecyclerView停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("readdid", "scroll stopped.");
                    reportVisibleNews();
                    playVisibleVideo();
                    // The view model receives the fully visible range before the subclass's
                    // onScrollIdle hook runs.
                    viewModel.onVisibleItemsChanged(layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition());
                    onScrollIdle();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Posted as soon as a drag begins.
                    RxBus.getDefault().post(new ListScrollEvent());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes the vertical scroll delta to a parent fragment that implements
                // INewsListScrollListener.
                if (getParentFragment() instanceof INewsListScrollListener) {
                    ((INewsListScrollListener) getParentFragment()).onNewsListScrolled(dy);
                }

                if (isLoadMoreEnabled()) {
                    if (!getResources().getBoolean(R.bool.isBenShiPin)) {
                        //若允许加载更多并且即将触底时
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 7) {
                            if (dy > 0) {
                                if (viewDataBinding.refreshLayout.T()) {
                                    viewModel.loadNextPage();
                                }
                            }
                        }
                    }
                }
            }
        });
        // The result of isRefreshEnabled goes to R here, while each callRefresh run passes true.
        viewDataBinding.refreshLayout.R(isRefreshEnabled());
    }

    /**
     * Defaults to true; subclasses override it, and it is read once in onViewCreated.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Defaults to true; the scroll listener reads it on every onScrolled call, while the load-more
     * callback does not check it.
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Called after each idle stop in linear mode only, after the visibility reporting and video
     * playback.
     */
    protected abstract void onScrollIdle();

    /**
     * @return 获取fragment的Tag
     */
    @Override
    protected abstract String getFragmentTag();

    @Override
    public abstract VM createViewModel();

    /**
     * 滚动监听
     */
    public interface INewsListScrollListener {
        /**
         * Receives each vertical scroll delta in pixels; positive dy means the list moved toward
         * later rows.
         */
        void onNewsListScrolled(int dy);
    }
}
