/*
 * Loads the channel home from the Cgi API with the "get_xiangwen_main" action and turns the reply
 * into an ordered list of item view models. The list order is banner, menu entries, a
 * go-to-complaint entry, the headline block and, when present, a video block. Menus are first
 * saved under CHANNEL_ID and then read back from the database, so the menu items come from the
 * stored rows. The finished list goes to listeners through notifyResultToListeners, and failures
 * go through loadFail with the error message.
 */
package cn.com.elrotor.mobile.xiangwen.xiangwenchannel.models;

import android.text.Spannable;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.beans.NewsListBean;
import cn.com.elrotor.mobile.common.db.tables.NewsMenu;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.views.BottomRoundedBackgroundSpan;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;
import cn.com.elrotor.mobile.xiangwen.api.CgiNewsListApiInterface;
import cn.com.elrotor.mobile.xiangwen.api.beans.XiangwenChannelCgiHomeBean;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.gotocomplaint.GoToComplaintViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwentoutiao.XiangWenTouTiaoListItemViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwentoutiao.XiangWenTouTiaoViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenvideoview.XiangWenVideoViewModel;

import com.evnedor.wxhn.newslist.newslistfragment.utils.NewsListConverterUtil;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.models.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class XiangWenChannelHomeCgiModel extends MvvmBaseModel<XiangwenChannelCgiHomeBean, List<BaseViewModel>> {

    /**
     * Used both as the key for the stored menus and as the channel for every news item parsed
     * here.
     */
    public static final String CHANNEL_ID = "2638";

    public XiangWenChannelHomeCgiModel() {
        super(false, "xiangwen_channel_home_cgi", null);
    }

    @Override
    public void load() {
        // BaseObserver gets this model twice, and results reach it through onSuccess or onFailure.
        CgiApi.getService(CgiNewsListApiInterface.class).getChannelHome(CgiApi.commonParams, "get_xiangwen_main")
                .subscribe(new BaseObserver<>(this, this));
    }

    @Override
    public void onSuccess(XiangwenChannelCgiHomeBean newsListResultBean, boolean isUsingCache) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();

        //轮播图
        XiangwenChannelCgiHomeBean.Item banner = newsListResultBean.data.lunbotu;
        // Assumes data and lunbotu are present; a missing banner item would throw before any list
        // is built.
        viewModels.addAll(BannerModel.createBannerViewModels(banner.value, banner.id, -1));

        //将导航栏缓存
        NewsMenu.saveMenus(newsListResultBean.data.menu, CHANNEL_ID);

        //从数据库中拿menu实体生成导航栏
        ArrayList menus = (ArrayList) NewsMenu.getMenus(CHANNEL_ID);
        // Reading back after saving means the menu view models reflect what NewsMenu returns for
        // CHANNEL_ID, not the raw reply.
        viewModels.addAll(NewsListConverterUtil.toMenuViewModels(menus));

        // This entry is added on every successful load.
        viewModels.add(new GoToComplaintViewModel());

        // The headline block is always added, even with no items, in which case its listItems
        // stays empty. The toutiao item itself must not be null.
        viewModels.add(createToutiaoViewModel(newsListResultBean.data.toutiao));

        BaseViewModel videoViewModel = createVideoViewModel(newsListResultBean.data.shipin);
        // The video block is left out when createVideoViewModel returns null.
        if (videoViewModel != null) {
            viewModels.add(videoViewModel);
        }


        notifyResultToListeners(newsListResultBean, viewModels, isUsingCache);
    }

    /**
     * 头条
     */
    private BaseViewModel createToutiaoViewModel(XiangwenChannelCgiHomeBean.Item item) {
        // Each news item is parsed into a News_list row, then turned into a list entry. The entry
        // holds a styled title, a router built from the row, and the row serialized to JSON.
        XiangWenTouTiaoViewModel viewModel = new XiangWenTouTiaoViewModel();
        viewModel.id = item.id;
        viewModel.pic = item.pic;
        List<NewsListBean.NewsItem> items = item.value;

        if (items != null && items.size() > 0) {
            for (NewsListBean.NewsItem newsItem : item.value) {
                News_list news_list = News_list.parseNewsItem(new News_list(),
                        newsItem, CHANNEL_ID, false);
                XiangWenTouTiaoListItemViewModel listItemViewModel = new XiangWenTouTiaoListItemViewModel();
                // When a tag is present it is put first and styled over just its own length. For a
                // tag "ab" and title "cd" the text is "abcd", with the span covering 0 to 2 and
                // the title left plain.
                if (!TextUtils.isEmpty(news_list.titleTag)) {
                    listItemViewModel.title.append(news_list.titleTag);
                    listItemViewModel.title.setSpan(new BottomRoundedBackgroundSpan(news_list.titleTagColor
                            , news_list.titleTagBackgroundColor), 0, news_list.titleTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                listItemViewModel.title.append(news_list.title);
                listItemViewModel.router = NewsListConverterUtil.buildRouter(news_list);
                listItemViewModel.newsListString = GsonUtils.toJson(news_list);
                viewModel.listItems.add(listItemViewModel);
            }
        }
        return viewModel;
    }

    /**
     * 视频
     */
    private BaseViewModel createVideoViewModel(XiangwenChannelCgiHomeBean.Item item) {
        // Returns null when the item or its value list is null. An empty list still yields a view
        // model, but with no news and no covers.
        if (item != null) {
            if (item.value != null) {
                XiangWenVideoViewModel viewModel = new XiangWenVideoViewModel();
                viewModel.id = item.id;
                if (item.value.size() > 0) {
                    viewModel.firstNews = News_list.parseNewsItem(new News_list(),
                            item.value.get(0), CHANNEL_ID, false);
                    // The cover is the news picture, or the video package's cover when the picture
                    // is empty. That fallback expects videoPackage to be set.
                    if (TextUtils.isEmpty(viewModel.firstNews.pic)) {
                        viewModel.firstCover = viewModel.firstNews.videoPackage.cover;
                    } else {
                        viewModel.firstCover = viewModel.firstNews.pic;
                    }
                }
                // Only the first two news items are used, and any after the second are ignored.
                if (item.value.size() > 1) {
                    viewModel.secondNews = News_list.parseNewsItem(new News_list(),
                            item.value.get(1), CHANNEL_ID, false);
                    if (TextUtils.isEmpty(viewModel.secondNews.pic)) {
                        viewModel.secondCover = viewModel.secondNews.videoPackage.cover;
                    } else {
                        viewModel.secondCover = viewModel.secondNews.pic;
                    }
                }
                return viewModel;
            }
        }
        return null;
    }

    @Override
    public void onFailure(ResponseThrowable responseThrowable) {
        loadFail(responseThrowable.getMessage());
    }
}
