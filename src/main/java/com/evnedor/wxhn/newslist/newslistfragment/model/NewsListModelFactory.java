/*
 * Chooses and drives one news-list data model for a list screen. The constructor maps an integer
 * list code to a concrete INewsListModel and a matching NewsListType, then registers the caller's
 * listener on it so loaded pages reach that listener. refresh, loadNextPage and
 * loadCachedOrRefresh first check whether the column is configured for AI refresh. If it is, they
 * swap in an AiRefreshModel registered to the same listener before delegating. setItemCount and
 * onItemClick go to whichever model is current, without that check.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model;

import android.util.Log;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.IBaseModelListener;
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance;
import cn.com.elrotor.mobile.common.router.newslist.INewsListModelFactory;
import cn.com.elrotor.mobile.common.router.newslist.NewsListType;

import com.evnedor.wxhn.newslist.airefreshnewslist.AiRefreshModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.BenVideoLiveHomeModelV2;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.EditorListModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.Hot24NewsModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.HuatiModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.PushModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.ShoucangModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.XiangxiangLeaderNewsModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.XiangzhengModel;
import com.evnedor.wxhn.newslist.newslistfragment.model.apimodels.ZhuantiModel;
import com.evnedor.wxhn.newslist.newslistwithbanner.NewsListWithBannerModel;

import java.util.List;

public class NewsListModelFactory implements INewsListModelFactory {

    /**
     * The model every call is forwarded to; updateAiRefreshModel can replace it after
     * construction.
     */
    private INewsListModel newsListModel;
    /**
     * Kept so updateAiRefreshModel can build an AiRefreshModel for the same column and register
     * the same listener on it.
     */
    String columnId;
    IBaseModelListener<List<BaseViewModel>> listener;
    /**
     * Column id handed to PushModel for list code 4, in place of the columnId argument.
     */
    private static final String DEFAULT_ID = "-1000";
    /**
     * Read by loadCachedOrRefresh: only the News type takes the cached path.
     */
    NewsListType listType;


    public NewsListModelFactory(int listType,
                                String menuId,
                                String columnId,
                                String cityEditorColumnId,
                                String cityColumnId,
                                IBaseModelListener<List<BaseViewModel>> listener
    ) {
        this.columnId = columnId;
        this.listener = listener;
        // Unlisted codes, such as 3, 6, 7, 9, 11 or 14, fall to NewsListWithBannerModel with type
        // News. Each case picks its own id: code 13 passes cityEditorColumnId, 16 passes
        // cityColumnId, and 2 and 15 take none.
        switch (listType) {
            case 1:
                newsListModel = new XiangzhengModel(columnId);
                this.listType = NewsListType.XiangZheng;
                break;
            case 2:
                newsListModel = new ShoucangModel();
                this.listType = NewsListType.ShouChang;
                break;
            case 4:
                newsListModel = new PushModel(DEFAULT_ID);
                this.listType = NewsListType.PushList;
                break;
            case 5:
                newsListModel = new HuatiModel(columnId);
                this.listType = NewsListType.HuaTi;
                break;
            case 8:
                newsListModel = new ZhuantiModel(columnId, cityColumnId);
                this.listType = NewsListType.ZhuanTi;
                break;
            case 10:
                newsListModel = new XiangxiangLeaderNewsModel(columnId);
                this.listType = NewsListType.XiangxiangLeaderNews;
                break;
            case 12:
                newsListModel = new AiRefreshModel(columnId);
                this.listType = NewsListType.Ai_Refresh;
                break;
            case 13:
                newsListModel = new Hot24NewsModel(cityEditorColumnId);
                this.listType = NewsListType.NewChannelNews;
                break;
            case 15:
                newsListModel = new EditorListModel();
                this.listType = NewsListType.EDITOR_LIST;
                break;
            case 16:
                newsListModel = new BenVideoLiveHomeModelV2(cityColumnId);
                this.listType = NewsListType.BEN_LIVING_LIST;
                break;
            default:
                newsListModel = new NewsListWithBannerModel(menuId, columnId, cityColumnId);
                this.listType = NewsListType.News;
        }
        if (newsListModel != null) {
            newsListModel.register(listener);
        }
    }

    // 栏目被配置为AI刷新时切换为AiRefreshModel
    private void updateAiRefreshModel() {
        // Swaps at most once per model: after the swap the instanceof check fails, so later calls
        // keep the same AiRefreshModel. Setting listType to Ai_Refresh also moves
        // loadCachedOrRefresh off the cached path.
        if (WelcomeInstance.getInstance().isAiRefreshColumn(columnId) == true && !(this.newsListModel instanceof AiRefreshModel)) {
            this.newsListModel = new AiRefreshModel(columnId);
            this.listType = NewsListType.Ai_Refresh;
            newsListModel.register(listener);
        }
    }


    @Override
    public void refresh() {
        // Checked before delegating, so a column newly flagged for AI refresh gets the right model
        // on this very request.
        updateAiRefreshModel();
        this.newsListModel.refresh();
    }

    @Override
    public void loadNextPage() {
        updateAiRefreshModel();
        this.newsListModel.loadNextPage();
    }


    @Override
    public void setItemCount(int itemCount) {
        newsListModel.setItemCount(itemCount);
    }

    public void loadCachedOrRefresh() {
        updateAiRefreshModel();
        // For example, a default-case list such as code 0 whose column is not AI-flagged reads
        // cache through getCachedDataAndLoad. Code 5 goes to refresh, which repeats the AI check
        // before loading.
        if (this.listType == NewsListType.News) {
            newsListModel.getCachedDataAndLoad();
        } else {
            this.refresh();
        }
    }

    public void onItemClick(BaseViewModel positionInList) {
        if (newsListModel != null) {
            newsListModel.onItemClick(positionInList);
        } else {
            Log.e("NewsListModel", "NewsListFragmentModel is null");
        }
    }
}
