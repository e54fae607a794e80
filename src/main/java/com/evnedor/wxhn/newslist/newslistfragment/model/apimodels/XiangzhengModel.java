/*
 * Pages leader news for a column from the CGI action "get_leader_list". Besides the page number it
 * keeps a lasttime cursor: a refresh response stores the server's lasttime, later non-refresh
 * loads send it, and refreshes send null. onSuccess copes with a null bean or null data by parsing
 * null.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;

import com.evnedor.wxhn.newslist.api.CgiNewsListApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.List;

public class XiangzhengModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    private String columnId;
    /**
     * An empty string means no cursor is held yet, and load then sends null.
     */
    private String lastTime = "";

    public XiangzhengModel(String columnId) {
        super(true,null, null, 0);
        this.columnId = columnId;
    }

    @Override
    public void onItemClick(BaseViewModel baseViewModel) {

    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean isRefresh) {
        // The cursor is taken only while the model's own isRefresh() state is true, so load-more
        // pages keep the value from the latest refresh.
        if (isRefresh() && newsListBean != null && newsListBean.data != null) {
            lastTime = newsListBean.data.lasttime;
        }
        // A null bean or null data becomes a null list for parseNewsList instead of a dereference
        // here.
        notifyResultToListeners(newsListBean, NewsListConverterUtil.toViewModels(News_list.parseNewsList((newsListBean != null && newsListBean.data != null) ? newsListBean.data.value : null, columnId,false)), isRefresh);
    }

    @Override
    public void load() {
        // Example: a refresh stores lasttime T; the next load-more sends T with its page number,
        // and the next refresh sends null again.
        CgiApi.getService(CgiNewsListApiInterface.class)
                .getNewsListWithLastTime(CgiApi.cgiAppId,"get_leader_list", columnId, String.valueOf(pageNumber),!TextUtils.isEmpty(lastTime) && !isRefresh() ? lastTime : null)
                .subscribe(new BaseObserver<>(this, this));

    }

    @Override
    public void onFailure(ResponseThrowable e) {
        loadFail(e.getMessage());
    }
}
