/*
 * Loads a page of topic items for one column from the signed xhnapi endpoint and converts the
 * reply to list view models. load gets fresh signing values for each request, and onSuccess parses
 * items with this model's column id.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.XhnapiApi;

import com.evnedor.wxhn.newslist.api.XhnapiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;
import java.util.Map;

/**
 * 热点话题数据模型
 */
public class HuatiModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    private String columnId;

    public HuatiModel(String columnId) {
        // The last super argument is always 1 here, whatever sIsXinhunan holds.
        super(true, null, null, 1);
        this.columnId = columnId;
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            // Null when the bean or its data is absent; that null still goes through the parser.
            newsItemList = newsListBean.data.value;
        }
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList(newsItemList, columnId, false)), shouldClean);
    }

    @Override
    public void load() {
        // getSignParams is read for the keys "deviceid", "time" and "hash", and those values are
        // sent with the column id and page number. The map is fetched again on every load, not
        // kept in a field.
        Map<String, String> params = XhnapiApi.getSignParams("huati");//读取参数
        XhnapiApi.getService(XhnapiInterface.class)
                .getHuatiList(columnId,
                        String.valueOf(pageNumber),
                        params.get("deviceid"),
                        params.get("time"),
                        params.get("hash"))
                .subscribe(new BaseObserver(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }

    @Override
    public void onItemClick(BaseViewModel positionInList) {

    }
}
