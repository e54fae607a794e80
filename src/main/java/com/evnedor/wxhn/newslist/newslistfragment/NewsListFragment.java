/*
 * Shows one news channel as a pull-to-refresh RecyclerView list and serves as the view for a
 * NewsListPresenter that lives in the activity's ViewModel store. Arguments are parsed into
 * NewsListParams on attach, the layout is inflated through data binding, and onViewCreated wires
 * the refresh layout, adapter, tips helper and scroll listener. The presenter pushes results back
 * through notifyDataChanged and the show* callbacks, which update the adapter, the refresh layout
 * and the tips container. After a scroll stops, on resume, and after each data change, the visible
 * items are read: their dids are saved through AiRefreshReadDidUtil and each news id is reported
 * once per loaded data set. RxBus subscriptions are bound in onResume and unbound in
 * onDestroyView, and they keep the main activity's bottom news button in sync.
 */
package com.evnedor.wxhn.newslist.newslistfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseRouter;
import cn.com.elrotor.mobile.base.customview.RemoveRecyclerviewItemEvent;
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.MyCircleHeader;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance;
import cn.com.elrotor.mobile.common.router.newslist.NewsListParams;
import cn.com.elrotor.mobile.common.router.newslist.NewsListType;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonRefreshEvent;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent;
import cn.com.elrotor.mobile.common.rxbusevent.NoAiRefreshEvent;
import cn.com.elrotor.mobile.common.rxbusevent.VideoPlayEvent;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListFragment;
import com.evnedor.wxhn.newslist.databinding.FragmentMvpNewsListBinding;
import com.evnedor.wxhn.newslist.newslistfragment.adapter.NewsListRecyclerViewAdapter;
import com.evnedor.wxhn.newslist.newslistfragment.presenter.NewsListPresenter;
import com.evnedor.wxhn.newslist.newslistfragment.utils.AiRefreshReadDidUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewsListFragment extends BaseMvpFragment<NewsListPresenter> implements NewsListPresenter.INewsListView {
    private final String tag = "NewsListFragment";
    /**
     * Set in onAttach from the fragment arguments and read by createPresenter, createAdapter and
     * most callbacks, so none of those may run before onAttach.
     */
    private NewsListParams params;
    protected FragmentMvpNewsListBinding binding;
    protected NewsListRecyclerViewAdapter adapter;
    protected TipsHelper tipsHelper;
    private LinearLayoutManager layoutManager;
    /**
     * News ids already reported with a news_view event since the last notifyDataChanged;
     * updateReadDid checks it so an item that scrolls out and back in is not reported twice.
     */
    private ArrayList<String> readNewsIds = new ArrayList<>();
    /**
     * Flips to true on the first markInitialized call and then stays true.
     */
    boolean hasInitialized = false;

    /**
     * Walks up the parent-fragment chain and returns true only if this fragment and every ancestor
     * up to the top are both visible and resumed. For example, a child inside a paused parent
     * passes its own check, moves to the parent, fails isResumed and returns false.
     */
    private boolean isVisibleToUser() {
        Fragment rootParentFragment = this;
        while (rootParentFragment.isVisible() && rootParentFragment.isResumed()) {
            rootParentFragment = rootParentFragment.getParentFragment();
            if (rootParentFragment == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUserDataBinding() {
        return true;
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    public View getDataBindingView(ViewGroup container) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the container adds the root itself; binding stays null until
        // this runs, which is why onNoAiRefresh checks it.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_mvp_news_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void init() {

    }

    @Override
    public boolean interceptBackPressed() {
        // The back-press decision is delegated entirely to the presenter's video state.
        return presenter.isVideoIdle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments
        // carrying the NewsListFragmentParams JSON.
        params = GsonUtils.fromLocalJson(getArguments().getString("NewsListFragmentParams"), NewsListParams.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bindRxBus in onResume, so the @Subscribe handlers stop receiving events once
        // the view and its binding are gone.
        unBindRxBus();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Posted on every pause, whether or not this fragment started any video.
        RxBus.getDefault().post(new VideoPlayEvent(false));
        Log.d(tag, "onPause:::" + params.title);
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound on each resume; the @Subscribe methods below receive events only between a resume
        // and the next onDestroyView.
        bindRxBus();
        // Records the items that are already on screen when the user comes back, without waiting
        // for a scroll.
        updateReadDid();
        // Only the visible home-tab fragment updates the bottom news button. The event carries
        // whether this channel is the main news class and whether the presenter can show an AI
        // refresh.
        if (params != null && isVisibleToUser() && params.isHomeTab && presenter != null) {
            RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(WelcomeInstance.getInstance().isMainNewsClass(params.classId), presenter != null && presenter.canShowAiRefresh()));
            Log.d(tag, "onResume:::" + params.title);
        }
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public NewsListPresenter createPresenter() {
        // The presenter is an activity-scoped ViewModel keyed by the params JSON, so fragments
        // with identical params share one presenter and it survives view recreation; the factory
        // hands it the params.
        return ViewModelProviders.of(getActivity(), new NewsListPresenter.NewsListViewModelFactory(params)).get(GsonUtils.toJson(params), NewsListPresenter.class);
    }

    public NewsListRecyclerViewAdapter createAdapter() {
        // Starts with an empty list; notifyDataChanged replaces the items once the presenter has
        // data.
        return new NewsListRecyclerViewAdapter(new ArrayList<>(), params.adapterConfig);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lambdas passed to v0 and F0 route the refresh layout's callbacks to onLoadMore and
        // onRefresh.
        binding.refreshLayout.v0((refreshLayout) -> onLoadMore(refreshLayout));
        binding.refreshLayout.F0((refreshLayout) -> onRefresh(refreshLayout));
        layoutManager = new LinearLayoutManager(getContext());
        adapter = createAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The tips view's retry goes through retryRefresh, which refreshes without logging an
        // analytics event.
        tipsHelper = new DefaultTipsHelper(mContext, binding.tipsContainer, () -> retryRefresh());
        tipsHelper.setForNewsList(true);
        tipsHelper.setPaddingBottom(params.paddingBottom);
        // The loading tip stays until notifyDataChanged hides it.
        tipsHelper.showLoading(true);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read tracking runs only once the list settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("readdid", "scroll stopped.");
                    updateReadDid();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The vertical delta is passed to the parent only when it implements the
                // list-scroll listener.
                if (getParentFragment() instanceof BaseNewsListFragment.INewsListScrollListener) {
                    ((BaseNewsListFragment.INewsListScrollListener) getParentFragment()).onListScrolled(dy);
                }
                // Prefetches while scrolling down near the end. With 30 items, a last visible
                // position of 23 or more (30 - 7) triggers loadMore. It is skipped in AI-refresh
                // mode, while a load is running, or when refreshLayout.T() is false.
                if (!presenter.isAiRefresh()
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 7
                        && dy > 0 && !presenter.isLoading() && binding.refreshLayout.T()) {
                    presenter.loadMore();
                }
            }
        });
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setDrawingCacheEnabled(true);
        binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        if (BaseApplication.sIsXinhunan && binding.refreshLayout.getRefreshHeader() instanceof MyCircleHeader) {
            ((MyCircleHeader) binding.refreshLayout.getRefreshHeader()).setBackgroundColor(getResources().getColor(R.color.red));
        }
        // The cast assumes that any footer set on the layout is a ClassicsFooter.
        if (binding.refreshLayout.getRefreshFooter() != null) {
            ((ClassicsFooter) binding.refreshLayout.getRefreshFooter()).z(0);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the same guards as the scroll prefetch but without the AI-refresh check. The
        // analytics event below is logged even when the load is skipped.
        if (!presenter.isLoading() && binding.refreshLayout.T()) {
            presenter.loadMore();
        }
        Monitor.getInstance().onEvent("news_list_loadmore",
                Monitor.buildParams(new Pair<>("title", params.title),
                        new Pair<>("class_id", params.classId)));

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // R(true) here pairs with the R(false) call in showNoMore.
        binding.refreshLayout.R(true);
        presenter.refresh();
        Monitor.getInstance().onEvent("news_list_refresh",
                Monitor.buildParams(new Pair<>("title", params.title),
                        new Pair<>("class_id", params.classId)));
    }

    private void retryRefresh() {
        presenter.refresh();
    }

    @Subscribe
    public void onRemoveItemEvent(RemoveRecyclerviewItemEvent removeRecyclerviewItemEvent) {
        presenter.removeBaseViewModel(removeRecyclerviewItemEvent.baseViewModel);
    }

    @Subscribe
    public void onNewsButtonRefresh(MainActivityBottomItemNewsButtonRefreshEvent event) {
        // Only the visible main-class fragment reacts. It jumps to the top, then either shows a
        // toast and re-posts the button state as true while the refresh layout is not idle, or
        // calls i0.
        if (isVisibleToUser() && WelcomeInstance.getInstance().isMainNewsClass(params.classId)) {
            LinearLayoutManager llm = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
            llm.scrollToPositionWithOffset(0, 0);
            if (binding.refreshLayout.getState() != RefreshState.None) {
                Toast.makeText(getContext(), R.string.refreshing_please_wait, Toast.LENGTH_SHORT).show();
                RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(true));
            } else {
                binding.refreshLayout.i0();
            }
        }
    }

    @Subscribe
    public void onNoAiRefresh(NoAiRefreshEvent event) {
        // This handler does not check visibility. It guards binding because it can arrive while
        // the view is not inflated.
        if (binding != null && binding.refreshLayout != null) {
            LinearLayoutManager llm = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
            llm.scrollToPositionWithOffset(0, 0);
            binding.refreshLayout.i0();
        }
    }

    public void resumePresenter() {
        // presenter may still be null here, so the resume is forwarded only once it exists.
        if (presenter != null) {
            ((NewsListPresenter) presenter).onResume();
        }
    }

    public void markInitialized() {
        if (!hasInitialized) {
            hasInitialized = true;
        }
    }

    @Override
    public void showNoMore(boolean hasDelayToast) {
        // hasDelayToast controls only the toast. scheduleReadDidUpdate passes false, so an
        // AI-refresh list that ends with a title label stops silently.
        binding.refreshLayout.t0(true);
        binding.refreshLayout.R(false);
        if (hasDelayToast) {
            MyToast.show(getContext(), getString(R.string.no_more_data));
        }
    }

    @Override
    public void notifyDataChanged() {
        // The adapter gets the presenter's whole item list, not a diff. Clearing readNewsIds below
        // means every item visible in the new data is reported again.
        adapter.setItems(((NewsListPresenter) presenter).getItems());
        tipsHelper.hideLoading();
        binding.refreshLayout.z();
        binding.refreshLayout.m(0);

        readNewsIds.clear();
        scheduleReadDidUpdate();
    }

    @Override
    public boolean isActive() {
        // True when the adapter has not been created yet or holds no items.
        return adapter == null ? true : adapter.getItemCount() == 0;
    }

    @Override
    public void showRefreshError(String errorMsg) {
        // A failed refresh tells the header not to show a result count. Empty messages produce no
        // toast.
        if (binding.refreshLayout.getRefreshHeader() instanceof MyCircleHeader) {
            ((MyCircleHeader) binding.refreshLayout.getRefreshHeader()).setShowResult(false);
        }
        binding.refreshLayout.z();
        if (!TextUtils.isEmpty(errorMsg)) {
            MyToast.show(getContext(), errorMsg);
        }
    }

    @Override
    public void showLoadMoreError(String errorMsg) {
        // t0(false) here contrasts with t0(true) in showNoMore.
        binding.refreshLayout.t0(false);
        if (!TextUtils.isEmpty(errorMsg)) {
            MyToast.show(getContext(), errorMsg);
        }
    }

    @Override
    public void showEmptyError(String errorMsg) {
        binding.refreshLayout.z();
        // The error is shown in the tips container, whose retry calls retryRefresh.
        tipsHelper.showError(true, errorMsg);
    }

    @Override
    public void showEmpty() {
        // Type 11 is compared as a literal, while the push and collection types come from
        // NewsListType; any other type gets the default empty tip.
        if(params.type == 11) {
            tipsHelper.showEmpty(R.mipmap.tips_no_read_history);
        } else if(params.type == NewsListType.PushList.getValue()) {
            tipsHelper.showEmpty(R.mipmap.tips_no_push_data);
        } else if(params.type == NewsListType.ShouChang.getValue()) {
            tipsHelper.showEmpty(R.mipmap.tips_no_collection);
        }else{
            tipsHelper.showEmpty();
        }


    }

    // 当页面展示后安排一次readdid更新
    private void scheduleReadDidUpdate() {
        // The visible-range read is delayed 1200 ms, so it runs after the new items have been laid
        // out rather than against the old layout.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("readdid", "updateDidAfterRefresh" + getArguments().getString("TITLE", ""));
                updateReadDid();
                // 如果不展示推荐刷新，则滚动到列表底部
                if (presenter.isAiRefresh()) {
                    if (!presenter.canShowAiRefresh()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
                        // With 15 items this scrolls to position 14.
                        layoutManager.scrollToPositionWithOffset(presenter.getItems().size() - 1, 0);
                    }
                }
            }
        }, 1200);
        // The AI flag sent to the bottom button is isAiRefresh() && !endsWithTitleLabel(), so it
        // becomes false once the AI list ends with a title label.
        if (isVisibleToUser() && WelcomeInstance.getInstance().isMainNewsClass(params.classId)) {
            RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(WelcomeInstance.getInstance().isMainNewsClass(params.classId), presenter.isAiRefresh() && !presenter.endsWithTitleLabel()));
        }
        // The header shows a result only in AI-refresh mode, with getAiPosition() as the count.
        if (binding.refreshLayout.getRefreshHeader() instanceof MyCircleHeader) {
            ((MyCircleHeader) binding.refreshLayout.getRefreshHeader()).setShowResult(presenter.isAiRefresh());
        }
        if (presenter.isAiRefresh()) {
            // In AI-refresh mode, a list ending with a title label is treated as having no more
            // data.
            if (presenter.endsWithTitleLabel()) {
                showNoMore(false);
            }
            if (binding.refreshLayout.getRefreshHeader() instanceof MyCircleHeader) {
                ((MyCircleHeader) binding.refreshLayout.getRefreshHeader()).setShowResultSize(presenter.getAiPosition());
            }
        }
    }

    @SuppressLint("CheckResult")
    private void updateReadDid() {
        // Hidden tabs neither save dids nor report views.
        if (isVisibleToUser()) {
            Log.d("readdid", "updateReaddid" + getArguments().getString("TITLE", ""));
            ArrayList<String> readDidIds = new ArrayList<String>();
            // Walks the inclusive visible range from the first to the last visible position.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                // A did is collected only when AI refresh is enabled globally and the did is
                // non-empty. The whole batch is saved after the loop, even when it is empty.
                if (WelcomeInstance.getInstance().isAiRefreshEnabled() && !TextUtils.isEmpty(presenter.getDid(i))) {
                    readDidIds.add(presenter.getDid(i));
                }
                // 上报阅读情况
                BaseRouter router = presenter.getRouterByIndex(i);
                if (router != null  && !TextUtils.isEmpty(router.newsId) && !readNewsIds.contains(router.newsId)) {
                    readNewsIds.add(router.newsId);
                    // Each newly seen news id is reported through an Observable observed on
                    // Schedulers.d(), so the loop does not wait for the report.
                    Observable.just(router)
                            .observeOn(Schedulers.d())
                            .subscribe(item -> reportNewsView(item));
                }
            }
            AiRefreshReadDidUtil.saveReadDids(readDidIds, true);
        }
    }

    private void reportNewsView(BaseRouter router) throws Exception {
        // The event combines the list's title with the item's own news_id and class_id, which come
        // from the router and not from params.
        Monitor.getInstance().onEvent("news_view",
                Monitor.buildParams(new Pair<>("title", params.title),
                        new Pair<>("news_id", router.newsId),
                        new Pair<>("class_id", router.classId)));
    }
}
