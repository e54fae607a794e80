/*
 * Fetches news for ChangeCityColumnLiveData's current city from the get_city_news endpoint and
 * turns the reply into a short list of view models. load sends the request with the base class's
 * pageNumber, and BaseObserver hands the reply to onSuccess or onFailure. Listeners are then told
 * through notifyResultToListeners, or through loadFail with the error message.
 */
package cn.com.elrotor.mobile.wxhn.main.locationpopupwindow;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.IBaseModelListener;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;

import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取城市新闻
 */
public class GetNewsCityModel extends MvvmBaseModel<NewsListBean, List<BaseViewModel>> {
    /**
     * The limit is checked after each add, so the loop stops once the list holds four items; for
     * example, ten news entries give four view models.
     */
    private static final int maxItemCount = 3;

    public GetNewsCityModel(IBaseModelListener<List<BaseViewModel>> iBaseModelListener) {
        super(iBaseModelListener, true, null, null, new int[]{0});
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean dataFromNetwork) {
        // A null bean, data or build-specific list means the listeners are never notified.
        if (newsListBean != null && newsListBean.data != null
                && (!BaseApplication.sIsXinhunan ? newsListBean.data.data : newsListBean.data.value) != null) {
            // sIsXinhunan builds read data.value, and other builds read data.data.
            List<NewsListBean.NewsItem> data = !BaseApplication.sIsXinhunan ? newsListBean.data.data : newsListBean.data.value;
            // Turns the raw items into News_list rows before they become view models.
            List<News_list> news_lists = News_list.parseNewsList(data, null, false);
            List<BaseViewModel> items = new ArrayList<>();
            for (News_list news : news_lists) {
                items.add(NewsListConverterUtil.createViewModel(news));

                if (items.size() > maxItemCount) {
                    break;
                }
            }
            notifyResultToListeners(newsListBean, items, dataFromNetwork);
        }
    }

    @Override
    public void load() {
        // The page number is sent as a string, and the city is read when the call is made. The
        // same object is passed to BaseObserver twice.
        CgiApi.createService(GetCityNewsInterface.class).getCityNews(CgiApi.API_PATH, "get_city_news"
                , String.valueOf(pageNumber)
                , null,
                ChangeCityColumnLiveData.getCurrentCity()).subscribe(new BaseObserver(this, this));
    }

    @Override
    public void onFailure(ResponseThrowable responseThrowable) {
        // Only the throwable's message is passed on to loadFail.
        loadFail(responseThrowable.getMessage());
    }
}
