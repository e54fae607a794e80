/*
 * Builds the 24-hour news list. It fetches one page of channel news from the CGI API, moves any
 * city items ahead of the others and converts everything to list view models. Each model is then
 * rewrapped as a Hot24 row carrying a date label. The label first holds only the date, is compared
 * with the next row's date to set nextDateDiffers, and then gets the time appended for display.
 * City rows at the top are flagged, and requests are sent only when BaseApplication.sIsXinhunan is
 * true.
 */
package com.evnedor.wxhn.newslist.newslistfragment.model.apimodels;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.common.utils.DateUtil;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;

import com.evnedor.wxhn.newslist.api.CgiNewsListApiInterface;
import com.evnedor.wxhn.newslist.newslistfragment.model.INewsListModel;
import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.bigpicture.BigPictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24BigPicViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.hot24newsviews.Hot24VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.huati.HuatiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.rewen.ReWenViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.tuji.TujiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.witnessview.WitnessViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时新闻数据模型
 */
public class Hot24NewsModel extends INewsListModel<NewsListBean, List<BaseViewModel>> {
    /**
     * Sent as the channel value of the CGI request; the factory fills it with cityEditorColumnId.
     */
    private String columnId;

    public Hot24NewsModel(String columnId) {
        super(true, null, null, !BaseApplication.sIsXinhunan ? 1 : 0);
        this.columnId = columnId;
    }

    @Override
    public void onSuccess(NewsListBean newsListBean, boolean shouldClean) {
        // Counts the city items placed at the head of the list so they can be flagged after
        // conversion.
        int citySize = 0;
        if (newsListBean != null && newsListBean.data != null && newsListBean.data.city != null && !newsListBean.data.city.isEmpty()) {
            // Inserting at index 0 keeps the city items in their own order ahead of the regular
            // ones, and it changes the bean that is later passed to the listeners.
            newsListBean.data.value.addAll(0, newsListBean.data.city);
            citySize = citySize + newsListBean.data.city.size();
        }

        List<NewsListBean.NewsItem> newsItemList = null;
        if (newsListBean != null && newsListBean.data != null) {
            newsItemList = newsListBean.data.value;
        }
        // "0" goes to the parser as its column id argument.
        List<BaseViewModel> hot24ViewModels = NewsListConverterUtil.toViewModels(News_list.parseNewsList(newsItemList, "0", false));
        // buildHot24Models adds exactly one row per input in the same order, so row i still lines
        // up with view model i.
        List<BaseViewModel> newsProcessModels = buildHot24Models(hot24ViewModels);
        // Example with three city items: rows 0 and 1 get isShowBottomLine false and row 2 gets
        // true, so only the last city row shows a bottom line. All three get isTopCityView, and
        // rows from index 3 on keep the values they were built with.
        for (int i = 0; i < citySize; i++) {   //置顶城市新闻  设置顶部view和根据数据量来设置是否显示底部分割线。

            newsProcessModels.get(i).isTopCityView = true;
            if (i < citySize - 1) {
                newsProcessModels.get(i).isShowBottomLine = false;
            } else {
                newsProcessModels.get(i).isShowBottomLine = true;
            }
        }

        notifyResultToListeners(newsListBean, newsProcessModels, shouldClean);
    }

    @Override
    @SuppressLint("CheckResult")
    public void load() {
        // When this is false no request is sent and the method does nothing else.
        if (BaseApplication.sIsXinhunan == true) {
            CgiApi.getService(CgiNewsListApiInterface.class).getChannelNews(
                    CgiApi.appId,
                    "get_channel_news",
                    columnId,
                    String.valueOf(pageNumber),
                    ChangeCityColumnLiveData.getCityColumnId()
            ).subscribe(new BaseObserver(this, this));
        }

    }

    @Override
    public void onFailure(ResponseThrowable loadingEventError) {
        loadFail(loadingEventError.getMessage());
    }

    @Override
    public void onItemClick(BaseViewModel positionInList) {

    }

    /**
     * Wraps each view model in a Hot24 row type. News, big picture and video items get their
     * matching wrapper. Anything else becomes a Hot24NewsNormalViewModel around a
     * NewsNormalViewModel built from it. The output has one row per input, in the same order.
     */
    private List<BaseViewModel> buildHot24Models(List<BaseViewModel> baseViewModels) {
        List<BaseViewModel> newsProcessModels = new ArrayList<>();
        for (int i = 0; i < baseViewModels.size(); i++) {
            if (baseViewModels.get(i) instanceof NewsNormalViewModel) {
                Hot24NewsNormalViewModel newsNormalViewModel = new Hot24NewsNormalViewModel();
                newsNormalViewModel.newsViewModel = ((NewsNormalViewModel) baseViewModels.get(i));
                // The text is date-only at this point. It has to be compared with the next item
                // before the time is appended, or the comparison would include the time.
                newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                // The last row has no next item, so its nextDateDiffers keeps its default value.
                if ((i + 1) < baseViewModels.size()) {
                    newsNormalViewModel.nextDateDiffers = hasDifferentDate(newsNormalViewModel.dateText, baseViewModels.get(i + 1));
                }
                // 组装一下时间
                newsNormalViewModel.dateText = newsNormalViewModel.dateText + "  " +
                        DateUtil.formatTime(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                newsProcessModels.add(newsNormalViewModel);
            } else if (baseViewModels.get(i) instanceof BigPictureViewModel) {
                Hot24BigPicViewModel newsNormalViewModel = new Hot24BigPicViewModel();
                newsNormalViewModel.newsViewModel = ((BigPictureViewModel) baseViewModels.get(i));
                newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                if ((i + 1) < baseViewModels.size()) {
                    newsNormalViewModel.nextDateDiffers = hasDifferentDate(newsNormalViewModel.dateText, baseViewModels.get(i + 1));
                }
                // 组装一下时间
                newsNormalViewModel.dateText = newsNormalViewModel.dateText + "  " +
                        DateUtil.formatTime(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                newsProcessModels.add(newsNormalViewModel);
            } else if (baseViewModels.get(i) instanceof VideoViewModel) {
                Hot24VideoViewModel newsNormalViewModel = new Hot24VideoViewModel();
                newsNormalViewModel.newsViewModel = ((VideoViewModel) baseViewModels.get(i));
                newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                if ((i + 1) < baseViewModels.size()) {
                    newsNormalViewModel.nextDateDiffers = hasDifferentDate(newsNormalViewModel.dateText, baseViewModels.get(i + 1));
                }
                // 组装一下时间
                newsNormalViewModel.dateText = newsNormalViewModel.dateText + "  " +
                        DateUtil.formatTime(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                newsProcessModels.add(newsNormalViewModel);
            } else {
                // Fallback path: for Tuji, Huati and Witness items, the title, publish time,
                // bottom model and router are copied into a fresh NewsNormalViewModel. Any other
                // type leaves that fresh model unfilled.
                Hot24NewsNormalViewModel newsNormalViewModel = new Hot24NewsNormalViewModel();
                NewsNormalViewModel newsNormalViewModel1 = new NewsNormalViewModel();
                if (baseViewModels.get(i) instanceof TujiViewModel) {
                    newsNormalViewModel1.title = ((TujiViewModel) baseViewModels.get(i)).title;
                    newsNormalViewModel1.publishTime = ((TujiViewModel) baseViewModels.get(i)).commonBottomViewModel.publishTime;
                    newsNormalViewModel1.commonBottomViewModel = ((TujiViewModel) baseViewModels.get(i)).commonBottomViewModel;
                    newsNormalViewModel1.router = ((TujiViewModel) baseViewModels.get(i)).router;
                } else if (baseViewModels.get(i) instanceof HuatiViewModel) {
                    // Here the title is appended to the new model's existing title object instead
                    // of being replaced by reference.
                    newsNormalViewModel1.title.append(((HuatiViewModel) baseViewModels.get(i)).title);
                    newsNormalViewModel1.publishTime = ((HuatiViewModel) baseViewModels.get(i)).commonBottomViewModel.publishTime;
                    newsNormalViewModel1.commonBottomViewModel = ((HuatiViewModel) baseViewModels.get(i)).commonBottomViewModel;
                    newsNormalViewModel1.router = ((HuatiViewModel) baseViewModels.get(i)).router;
                } else if (baseViewModels.get(i) instanceof WitnessViewModel) {
                    newsNormalViewModel1.title = ((WitnessViewModel) baseViewModels.get(i)).title;
                    newsNormalViewModel1.publishTime = ((WitnessViewModel) baseViewModels.get(i)).commonBottomViewModel.publishTime;
                    newsNormalViewModel1.commonBottomViewModel = ((WitnessViewModel) baseViewModels.get(i)).commonBottomViewModel;
                    newsNormalViewModel1.router = ((WitnessViewModel) baseViewModels.get(i)).router;
                }
                // A separate if rather than else-if: for a ReWenViewModel, its inner news model
                // replaces the fresh one entirely.
                if (baseViewModels.get(i) instanceof ReWenViewModel) {
                    newsNormalViewModel1 = ((ReWenViewModel) baseViewModels.get(i)).newsNormalViewModel;
                }
                newsNormalViewModel.newsViewModel = newsNormalViewModel1;
                // Reads the date from commonBottomViewModel, so the wrapped model must have one
                // set by this point.
                newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                if ((i + 1) < baseViewModels.size()) {
                    newsNormalViewModel.nextDateDiffers = hasDifferentDate(newsNormalViewModel.dateText, baseViewModels.get(i + 1));
                }
                // 组装一下时间
                newsNormalViewModel.dateText = newsNormalViewModel.dateText + "  " +
                        DateUtil.formatTime(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
                newsProcessModels.add(newsNormalViewModel);
            }
        }
        return newsProcessModels;
    }

    /**
     * Returns true only when the next item is a news, big picture or video view model whose
     * formatted date differs from oldDate. Any other next type returns false, so a date change
     * before a Tuji, Huati, Witness or ReWen item is never marked. For example, a next video with
     * the same date as oldDate gives false.
     */
    private boolean hasDifferentDate(String oldDate, BaseViewModel baseViewModel) {
        if (baseViewModel instanceof NewsNormalViewModel) {
            // A throwaway wrapper, used only to produce the same date-only text that
            // buildHot24Models gives.
            Hot24NewsNormalViewModel newsNormalViewModel = new Hot24NewsNormalViewModel();
            newsNormalViewModel.newsViewModel = ((NewsNormalViewModel) baseViewModel);
            newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
            if (TextUtils.equals(oldDate, newsNormalViewModel.dateText) !=  true) {
                return true;
            }
        } else if (baseViewModel instanceof BigPictureViewModel) {
            Hot24BigPicViewModel newsNormalViewModel = new Hot24BigPicViewModel();
            newsNormalViewModel.newsViewModel = ((BigPictureViewModel) baseViewModel);
            newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
            if (TextUtils.equals(oldDate, newsNormalViewModel.dateText) !=  true) {
                return true;
            }
        } else if (baseViewModel instanceof VideoViewModel) {
            Hot24VideoViewModel newsNormalViewModel = new Hot24VideoViewModel();
            newsNormalViewModel.newsViewModel = ((VideoViewModel) baseViewModel);
            newsNormalViewModel.dateText = DateUtil.formatDate(newsNormalViewModel.newsViewModel.commonBottomViewModel.publishTime);
            if (TextUtils.equals(oldDate, newsNormalViewModel.dateText) !=  true) {
                return true;
            }
        }
        return false;
    }

}
