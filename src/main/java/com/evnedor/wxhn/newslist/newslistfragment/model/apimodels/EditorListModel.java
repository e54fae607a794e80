/*
 * Loads the editors' channel list from the CGI API, one page per call, and turns each reply into
 * list view models for the registered listeners. Each load reads the city column id from
 * ChangeCityColumnLiveData at request time, so a city change applies from the next page or
 * refresh. onItemClick has an empty body.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.annotation.SuppressLint;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;

import com.evnedor.wxhn.newslist.api.CgiNewsListApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;

public class EditorListModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {

    public EditorListModel() {
        super(true, null, null, 0);
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            // Items come from data.value; a missing bean or data leaves the list null.
            newsItemList = newsListBean.data.value;
        }
        // Unlike HuatiModel and PushModel, no column id is handed to the parser.
        List<News_list> news_lists = News_list.parseNewsList(newsItemList, null, false);
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(news_lists), shouldClean);
    }


    @SuppressLint("CheckResult")
    @Override
    public void load() {
        // The fixed "editor" value selects the channel, and pageNumber is sent as a decimal
        // string.
        CgiApi.getService(CgiNewsListApiInterface.class).getChannelNews(
                CgiApi.appId,
                "get_channel_news",
                "editor",
                String.valueOf(pageNumber),
                ChangeCityColumnLiveData.getCityColumnId()
        ).subscribe(new BaseObserver(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }

    @Override
    public void onItemClick(BaseViewModel positionInList) {

    }
}
