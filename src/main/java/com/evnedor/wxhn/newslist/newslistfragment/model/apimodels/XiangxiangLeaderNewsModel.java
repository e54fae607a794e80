/*
 * Pages leader news for one column from a cloud API and hands the converted rows to the listeners
 * of the base model. load asks for the current pageNumber of columnId and passes this model to
 * BaseObserver as both callbacks. onSuccess parses the nested data.data list into news rows and
 * then into view models. onFailure forwards the error message to loadFail.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.api.QxrmtApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;

public class XiangxiangLeaderNewsModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    private String columnId;


    public XiangxiangLeaderNewsModel(String columnId) {
        // The fourth argument is 1 here, while the CGI-backed models in this package pass 0.
        super(true,null, null, 1);
        this.columnId = columnId;
    }


    @Override
    public void onItemClick(BaseViewModel baseViewModel) {

    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean isRefresh) {
        // Rows are parsed under columnId with the flag false before conversion;
        // notifyResultToListeners gets the raw bean along with the converted list.
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList(newsListBean.data.data,columnId,false)), isRefresh);
    }

    @Override
    public void load() {
        // The app id comes from the appid string resource, so the request uses whatever value the
        // build's resources define.
        ApixhncloudApi.getService(QxrmtApiInterface.class)
                .getLeaderNews(BaseApplication.INSTANCE.getString(R.string.appid), columnId, String.valueOf(pageNumber))
                .subscribe(new BaseObserver<>(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable e) {
        loadFail(e.getMessage());
    }
}
