/*
 * Holds the row list of a news-list screen and merges three sources into it: a banner model, a
 * list model built by NewsListModelFactory, and rows read locally (title picture, column menus,
 * subscription card). Both models report here as the listener through onLoadFinish and onLoadFail.
 * The banner stays at index 0 while first-page results rebuild the rest. The loading flag
 * serialises refresh, loadMore and the first onResume load, and only list-model callbacks clear
 * it, never banner ones.
 */
package com.evnedor.wxhn.newslist.newslistfragment.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.com.elrotor.mobile.base.customview.BaseRouter;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.IBaseModelListener;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.mobile.base.mvvm.model.PagingResult;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.common.commonview.endview.EndViewModel;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.db.tables.NewsMenu;
import cn.com.elrotor.mobile.common.router.newslist.NewsListParams;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent;
import cn.com.elrotor.mobile.video.VideoPlayer;

import com.evnedor.wxhn.newslist.airefreshnewslist.AiRefreshModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.NewsListModelFactory;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.models.BannerModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.titlelableview.TitleLabelViewModel;

import java.util.ArrayList;
import java.util.List;

public class NewsListPresenter extends BasePresenter<NewsListPresenter.INewsListView> implements IBaseModelListener<List<BaseViewModel>> {


    public static final int VIEW_TYPE_BANNER = 2;

    public static final int VIEW_TYPE_END = 11;


    private static final String TAG = "NewsListPresenter";





    private String columnId;
    private String titleId;
    private String bannerId;
    private String did;
    /**
     * When false, addSubscribeItems may add a subscription card for columnId.
     */
    private boolean isSubscribed;
    private NewsListModelFactory modelFactory;
    private BannerModel bannerModel;


    private String logPrefix;

    /**
     * Order: an optional banner at index 0, then local static rows, then model results, and an end
     * row once a load returns no data.
     */
    private List<BaseViewModel> items = new ArrayList<>();
    /**
     * Number of content rows in the latest AI refresh result, as counted by
     * NewsListConverterUtil.countContentItems.
     */
    private int aiPosition = 0;
    private boolean loading = false;
    /**
     * True when the last list result came from an AiRefreshModel; a new non-empty banner resets it
     * to false.
     */
    private boolean isAiRefresh = false;

    public NewsListPresenter(
            int itemStyle,
            String type,
            String columnId,
            String bannerId,   //头部banner的栏目id
            boolean isSubscribed,  //是否订阅
            String titleId,  //顶部图的栏目id
            String commonParams,
            String did,
            String logPrefix ) {

        this.columnId = columnId;
        this.isSubscribed = isSubscribed;
        this.titleId = titleId;
        this.bannerId = bannerId;
        this.did = did;

        // The factory gets this presenter as listener, so the models it builds report into
        // onLoadFinish and onLoadFail.
        modelFactory = new NewsListModelFactory(
                itemStyle,
                type,
                columnId,
                commonParams,
                this.did,
                this);

        bannerModel = new BannerModel(bannerId, this.did, false);
        // Registering means banner results also arrive through onLoadFinish, where they are told
        // apart with instanceof BannerModel.
        bannerModel.register(this);

        this.logPrefix = logPrefix;
    }

    /**
     * 添加订阅视图
     */
    private void addSubscribeItems() {
        // Integer.parseInt throws if a non-empty columnId is not numeric; the card is added only
        // when the local row exists with showFlag 1.
        if (!isSubscribed && !TextUtils.isEmpty(columnId)) {
            Dingyue_list dingyue_list = NewsDBHelper.getDingyue(Integer.parseInt(columnId));
            if (dingyue_list != null && dingyue_list.getShowFlag() == 1) {
                items.addAll(NewsListConverterUtil.toSubscribeViewModels(dingyue_list));
            }
        }
    }

    /**
     * 添加菜单视图
     */
    private void addMenuItems() {
        if (!TextUtils.isEmpty(columnId)) {
            List<NewsMenu> list = NewsMenu.getMenus(columnId);
            if (list != null && list.size() > 0) {
                items.addAll(NewsListConverterUtil.toMenuViewModels((ArrayList) NewsMenu.getMenus(columnId)));
            }
        }
    }


    /**
     * 读取非模型列表数据
     */
    private void loadStaticItems() {
        //添加标题
        addTitleItems();
        //添加菜单
        addMenuItems();
        //添加订阅
        addSubscribeItems();
    }


    /**
     * 添加标题视图
     */
    private void addTitleItems() {
        // Adds title-picture rows only when a title column id was given.
        if (!TextUtils.isEmpty(titleId)) {
            items.addAll(NewsListConverterUtil.toTopPicViewModels(titleId));
        }
    }

    /**
     * 尾视图更新
     *
     * @param hasData 本次加载是否返回了数据
     * @param isFirst
     */
    private void updateEndView(boolean hasData, boolean isFirst) {
        // With no rows the view shows the empty state and no end row is added.
        if (items == null || items.size() == 0) {
            if (view != null) {
                view.showEmpty();
            }
            return;
        }

        if (!isFirst || items == null || items.size() <= 0) return;

        // The end row is added only when this load returned nothing, e.g. a load-more whose
        // PagingResult.isEmpty is true, which appends an EndViewModel and calls showNoMore(true).
        if (hasData) return;

        // With no view attached, neither showNoMore nor the end row happens.
        if(view!=null){
            view.showNoMore(true);
            items.add(new EndViewModel());
        }
    }


    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }

    public int getAiPosition() {
        return aiPosition;
    }





    /**
     * 获取列表数据
     */
    public List<BaseViewModel> getItems() {
        return items;
    }


    /**
     * 判断AI刷新是否显示
     */
    public boolean canShowAiRefresh() {

        // Requires an attached view, a last result from the AI model, and a list that is not a
        // single title-label row.
        return view!=null && isAiRefresh && !NewsListConverterUtil.isSingleTitleLabelList(this.items);
    }

    @Override
    public void onLoadFail(MvvmBaseModel model, String errorMsg, PagingResult... pagingResults) {
        // Banner failures are ignored and leave the loading flag as it was.
        if (model instanceof BannerModel) return;

        if (view != null) {

            // With no rows yet, a full-screen error replaces the list.
            if (items == null || items.size() == 0) {
                view.showEmptyError(errorMsg);
                loading = false;
                return;
            }

            // Reads the first PagingResult: a failed first page shows as a refresh error, a later
            // page as a load-more error.
            if (pagingResults[0].isFirstPage) {
                view.showRefreshError(errorMsg);
            } else {
                view.showLoadMoreError(errorMsg);
            }
        }
        // A failed AI refresh posts a bottom news-button update event with true.
        if (view!=null && model instanceof AiRefreshModel) {
            RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(true));
        }
        loading = false;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Rows already exist, so returning to the screen only redraws it, and only while the view
        // is active.
        if (items != null && items.size() != 0) {
            //非第一次进入界面，仅刷新界面
            if(view!=null && items.size() > 0) {
                if (view.isActive()) {
                    view.notifyDataChanged();
                }
            }
        } else {
            // The static rows added here are cleared and added again when the first list page
            // arrives, so they are not duplicated.
            if (!loading) {
                loading = true;
                //第一次进入界面，先读取数据，然后拉取远程刷新
                bannerModel.getCachedDataAndLoad();

                loadStaticItems();

                modelFactory.getCachedDataAndLoad();
            }
        }
    }

    public boolean isAiRefresh() {
        return isAiRefresh;
    }

    /**
     * 判断列表是否以栏目标签结束
     * 如果以栏目标签结束，此时加载更多需要隐藏
     */
    public boolean endsWithTitleLabel() {
        return items!=null && items.size() > 0 && items.get(items.size() - 1) instanceof TitleLabelViewModel;
    }

    public void refresh() {
        // Ignored while any load is running; otherwise the list model refreshes first, then the
        // banner.
        if (loading) return;
        loading = true;
        modelFactory.refresh();
        bannerModel.refresh();
    }

    public void removeBaseViewModel(BaseViewModel model) {
        for (BaseViewModel item : items) {
            // Matches by identity; the loop breaks right after remove, so the for-each iterator is
            // not advanced over the changed list.
            if (model == item) {
                items.remove(model);
                if (view != null) {
                    if (items.size() > 0) {
                        view.notifyDataChanged();
                    } else {
                        view.showEmpty();
                    }
                }
                // The model is told too, so its own copy of the data stays in step with this list.
                modelFactory.removeItem(model);
                break;
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadMore() {
        // Ignored while loading; the flag is cleared when the list model calls back.
        if (loading) return;

        loading = true;
        modelFactory.loadMore();

    }

    public boolean isVideoIdle(){
        // True when the shared VideoPlayer instance is not playing.
        return !VideoPlayer.getInstance().isPlaying();
    }

//====================================================================    IBaseModelListener

    @Override
    public void onLoadFinish(MvvmBaseModel model, List<BaseViewModel> result, PagingResult... pagingResults) {

        if (model instanceof BannerModel) {
            Log.d(TAG, logPrefix + "mBannerCallback onSuccess" + String.valueOf(view));
            // The old banner is dropped first, so at most one banner sits at index 0.
            if (items.size() > 0 && items.get(0) instanceof BannerViewModel) {
                items.remove(0);
            }

            if (result instanceof List && result.size() > 0 && result.get(0) instanceof BannerViewModel) {

                // A banner with no items is not inserted, which leaves the list without a banner.
                if (((BannerViewModel) result.get(0)).getItems().size() > 0) {
                    Log.d(TAG, logPrefix + "Get banner view network data. ");
                    items.addAll(0, result);
                    isAiRefresh = false;
                    if(view!=null) view.notifyDataChanged();
                }

            }

        } else {

            // A result without paging info changes nothing, but loading is still cleared below.
            if (pagingResults != null && pagingResults.length > 0) {

                isAiRefresh = (model instanceof AiRefreshModel);

                // Example: [Banner, Title, A, B] becomes [Banner], then [Banner, Title] after
                // loadStaticItems, then the new page is appended.
                if (pagingResults[0].isFirstPage) {
                    if (items.size() > 0 && items.get(0) instanceof BannerViewModel) {
                        //有banner的情况，保留banner，去掉其余内容
                        List<BaseViewModel> bannerItem = new ArrayList<>();
                        bannerItem.addAll(items.subList(0, 1));
                        items.clear();
                        items.addAll(bannerItem);
                    } else {
                        items.clear();
                    }

                    //第一页重新添加非模型列表数据
                    loadStaticItems();
                }
                // An empty page adds nothing but still reaches updateEndView, which may append the
                // end row.
                if (!pagingResults[0].isEmpty) {
                    items.addAll(result);
                }

                if (isAiRefresh) {
                    aiPosition = NewsListConverterUtil.countContentItems(result);
                }

                if(view!=null) view.notifyDataChanged();

                // Passes whether this page had data; isFirst is always true from here.
                updateEndView(!pagingResults[0].isEmpty, true);

            }

            loading = false;
        }

    }

    /**
     * Returns "" when the index is out of range or the row has no router.
     */
    public String getDid(int index) {
        if (index >= 0 && index < items.size() && items.get(index).router != null) {
            Log.d("getDidByIndex", items.get(index).router.title + "");

            return items.get(index).router.didForAiRefresh;

        }
        return "";

    }

    /**
     * Returns null when the index is out of range or the row has no router.
     */
    public BaseRouter getRouterByIndex(int index) {
        if (index >= 0 && index < items.size() && items.get(index).router != null) {
            Log.d("getRouterByIndex", items.get(index).router.title + "");

            return items.get(index).router;

        }
        return null;

    }

    /**
     * Returns the position of the first banner row, or -1 if there is none.
     */
    public int getBannerIndex() {
        for (BaseViewModel item : items) {
            if (item instanceof BannerViewModel) {
                return items.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * Callbacks the presenter uses to draw the list, its empty and error states, and the no-more
     * footer.
     */
    public interface INewsListView extends BaseViewInterface {
        void showNoMore(boolean noMore);

        void notifyDataChanged();

        boolean isActive();

        void showRefreshError(String errorMsg);

        void showLoadMoreError(String errorMsg);

        void showEmptyError(String errorMsg);

        void showEmpty();
    }


    /**
     * create ignores modelClass and always builds a NewsListPresenter from the stored
     * NewsListParams, cast to T.
     */
    public static class NewsListViewModelFactory implements ViewModelProvider.Factory {
        private NewsListParams params;
        public NewsListViewModelFactory(NewsListParams params) {
            this.params = params;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new NewsListPresenter(params.itemStyle, params.type, params.columnId, params.bannerId, params.isSubscribed, params.titleId, params.commonParams, params.did, params.logPrefix);
        }
    }
}
