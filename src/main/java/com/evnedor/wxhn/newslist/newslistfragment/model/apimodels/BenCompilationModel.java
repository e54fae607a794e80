/*
 * Loads a compilation of news for one column from the cloud API and turns the reply into list view
 * models. load sends the request and passes this model to BaseObserver as its callback target.
 * onSuccess unwraps the item list and gives both the raw bean and the converted models to the
 * listeners. onFailure reports only the error message through loadFail.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.base.BaseNetworkApi;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.evnedor.wxhn.newslist.api.QxrmtApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;

/**
 * 本地新闻汇总数据模型
 */
public class BenCompilationModel extends MvvmBaseModel<NewsListBean, List<BaseViewModel>> {
    private String columnId;

    public BenCompilationModel(String columnId) {
        // The last super argument is 1 unless BaseApplication.sIsXinhunan is true, then 0.
        super(true, null, null, !BaseApplication.sIsXinhunan ? 1 : 0);
        this.columnId = columnId;
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        // Stays null if the bean or its data is missing, and that null is still passed to
        // News_list.parseNewsList.
        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            newsItemList = newsListBean.data.data;
        }
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList(newsItemList)), shouldClean);
    }


    @Override
    public void load() {
        // An empty column id is sent as null rather than as an empty string.
        ApixhncloudApi.getService(QxrmtApiInterface.class)
                .getCollectionNews(
                        BaseNetworkApi.appId,
                        TextUtils.isEmpty(this.columnId) ? null : this.columnId
                ).subscribe(new BaseObserver(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }
}
