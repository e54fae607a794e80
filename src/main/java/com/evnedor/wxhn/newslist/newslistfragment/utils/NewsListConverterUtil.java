/*
 * Turns News_list records, plus subscription, menu, collection and topic data, into BaseViewModel
 * rows for a news list. createViewModel is the central dispatcher: it picks a builder from uitype,
 * IsAtlas, Statusdirect, IsBigPic and the isBenShiPin boolean resource. The list converters loop
 * over their input, call it (or createNewsNormalModel), and expand IsAtlas 34 records into several
 * LocalLeaderItemViewModel rows. Most builders copy fields, parse HTML titles into the model's
 * title, attach a router from News_list.getRouter and a Gson JSON snapshot, and share the footer
 * logic in createBottomModel. countContentItems and isSingleTitleLabelList inspect an already
 * built list.
 */
package com.evnedor.wxhn.newslist.newslistfragment.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseRouter;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.common.CommonBottomViewModel;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance;
import cn.com.elrotor.mobile.common.beans.RelatedNews;
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel;
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.db.tables.NewsMenu;
import cn.com.elrotor.mobile.common.db.tables.News_list;
import cn.com.elrotor.mobile.common.db.tables.Shoucang;
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_data;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.common.utils.DateUtil;
import cn.com.elrotor.mobile.common.views.BottomRoundedBackgroundSpan;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.models.BannerModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.bigpicture.BigPictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.city.CityViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu.FunctionMenuViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.huati.HuatiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.jingxuan.JingXuanViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.listcard.ListcardItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.listcard.ListcardViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.localleaderitemview.LocalLeaderItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.pictureview.PictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.titlelableview.TitleLabelViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.toppic.TopPicViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.tuji.TujiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.witnessview.WitnessViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class NewsListConverterUtil {

    /**
     * Expands one parent record's data children into one row each, in data order; the parent's own
     * fields are not copied. Returns null, not an empty list, when data is null or empty, and the
     * callers check for that null.
     */
    public static ArrayList<LocalLeaderItemViewModel> toLocalLeaderItems(News_list news_list) {
        ArrayList<LocalLeaderItemViewModel> viewModels;
        if (news_list.data != null && news_list.data.size() > 0) {
            viewModels = new ArrayList<>();
            for (News_list news_list1 : news_list.data) {
                LocalLeaderItemViewModel localLeaderItemViewModel = new LocalLeaderItemViewModel();
                localLeaderItemViewModel.tag = news_list1.titleTag;
                localLeaderItemViewModel.tagBackgroundColor = news_list1.titleTagBackgroundColor;
                localLeaderItemViewModel.tagColor = news_list1.titleTagColor;
                if (!TextUtils.isEmpty(news_list1.title)) {
                    localLeaderItemViewModel.title.append(Html.fromHtml(news_list1.title));
                }
                localLeaderItemViewModel.pic = news_list1.pic;
                localLeaderItemViewModel.classCn = news_list1.ClassCn;
                localLeaderItemViewModel.replynumber = news_list1.replynumber;
                localLeaderItemViewModel.label = news_list1.biaoqian;
                localLeaderItemViewModel.show = news_list1.show;
                localLeaderItemViewModel.router = buildRouter(news_list1);
                // isAd is set to true on every row built here, whatever the child record holds.
                localLeaderItemViewModel.isAd = true;
                localLeaderItemViewModel.newsListString = GsonUtils.toJson(news_list1);
                // indexOf finds the first equal element, so isLastItem is true only for the child
                // at the final index. With three children, only the third is marked.
                localLeaderItemViewModel.isLastItem = news_list.data.indexOf(news_list1) == news_list.data.size() - 1;
                viewModels.add(localLeaderItemViewModel);
            }
        } else {
            return null;
        }
        return viewModels;
    }


    /**
     * Every builder in this class goes through this single hook to get a router from the record,
     * so changing how routers are derived only needs this method.
     */
    public static BaseRouter buildRouter(News_list news_list) {
        BaseRouter router = news_list.getRouter();
        return router;
    }

    /**
     * Builds the three-image gallery row. channelId is used only by the footer model.
     */
    private static TujiViewModel createTujiModel(News_list news_list, String channelId) {
        Random rand = new Random();
        TujiViewModel viewModel = new TujiViewModel();
        viewModel.newsId = news_list.newsID;
        viewModel.channelName = news_list.ClassCn;
        viewModel.url1 = news_list.ImageUrl1;
        viewModel.url2 = news_list.ImageUrl2;
        viewModel.url3 = news_list.ImageUrl3;
        viewModel.readNumber = news_list.show;
        viewModel.tag = news_list.titleTag;
        viewModel.tagBackgroundColor = news_list.titleTagBackgroundColor;
        viewModel.tagColor = news_list.titleTagColor;
        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        // Each call flips a fresh coin, so the same record can get a different showInvisible value
        // each time the list is rebuilt.
        viewModel.showInvisible = rand.nextInt(2) == 0;
        // This is the same comment-count rule as createBottomModel: the count is shown only if
        // reply is positive, replynumber is non-empty and IsAtlas is not 6.
        if (news_list.reply > 0 && !TextUtils.isEmpty(news_list.replynumber) && news_list.IsAtlas != 6) {
            viewModel.replyNum = news_list.replynumber;
        }
        viewModel.commonBottomViewModel = createBottomModel(news_list, channelId);
        return viewModel;
    }

    /**
     * Ignores Editor, LocalLeader and Gcdt rows and counts every other row. The result is true
     * only when exactly one such row remains and the list's final element is a
     * TitleLabelViewModel. [Editor, TitleLabel] gives true; [TitleLabel, Editor] gives false
     * because the last element is an Editor. A null or empty list gives false.
     */
    public static boolean isSingleTitleLabelList(List<BaseViewModel> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            int contentItemsCount = 0;
            for (Object val : list) {
                if (val instanceof EditorViewModel || val instanceof LocalLeaderItemViewModel || val instanceof GcdtViewModel)
                    continue;
                contentItemsCount++;
            }
            result = contentItemsCount == 1 && list.get(list.size() - 1) instanceof TitleLabelViewModel;
        }
        return result;
    }


    /**
     * No channel is passed, so each built row's footer uses channel "-1". Rows that
     * createViewModel returns as null are dropped, and the rest are flagged isHistory.
     */
    public static ArrayList<BaseViewModel> toHistoryViewModels(List<News_list> newsList) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        // instanceof is false for null, so a null input gives an empty list rather than an
        // exception.
        if (newsList instanceof List) {
            for (News_list val : newsList) {
                BaseViewModel viewModel = createViewModel(val);
                if (viewModel != null) {
                    viewModel.isHistory = true;
                    viewModels.add(viewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * Always returns a list holding exactly one city row.
     */
    public static ArrayList<BaseViewModel> toSubscribeViewModels(Dingyue_list subscribe) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        viewModels.add(createCityModel(subscribe));
        return viewModels;
    }


    /**
     * Always returns a list holding exactly one function-menu row, which wraps the whole menu
     * list.
     */
    public static ArrayList<BaseViewModel> toMenuViewModels(ArrayList<NewsMenu> navigationBeanArrayList) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        viewModels.add(createFunctionMenuModel(navigationBeanArrayList));
        return viewModels;
    }

    /**
     * The image, the router and the JSON snapshot come from the first child only. PublishTime and
     * the label come from the parent. Empty data gives a blank AdViewModel, not null.
     * createViewModel leaves this router in place for IsAtlas 30.
     */
    private static BaseViewModel createAdModel(News_list news_list) {
        AdViewModel adViewModel = new AdViewModel();
        if (news_list.data != null && news_list.data.size() > 0) {
            adViewModel.pic = news_list.data.get(0).pic;
            adViewModel.ypic = news_list.data.get(0).ypic;
            adViewModel.PublishTime = news_list.PublishTime;
            adViewModel.router = buildRouter(news_list.data.get(0));
            adViewModel.newsListString = GsonUtils.toJson(news_list.data.get(0));
            adViewModel.label = news_list.biaoqian;
        }
        return adViewModel;
    }

    /**
     * channelId is forwarded as the varargs it arrived as, so createViewModel applies its own "-1"
     * default. IsAtlas 34 records are expanded in place into local-leader rows and skip the code
     * below.
     */
    public static ArrayList<BaseViewModel> toViewModels(List<News_list> newsList, String... channelId) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if (newsList instanceof List) {
            for (News_list val : newsList) {
                BaseViewModel viewModel;
                if (val.IsAtlas == 34) {
                    ArrayList<LocalLeaderItemViewModel> viewModels1 = toLocalLeaderItems(val);
                    if (viewModels1 != null) {
                        viewModels.addAll(viewModels1);
                    }
                    continue;
                } else {
                    viewModel = createViewModel(val, channelId);
                }

                // A ListcardViewModel or EditorViewModel hides the bottom line of the row just
                // before it, which may be a local-leader row added earlier. A null model fails
                // instanceof and changes nothing.
                if ((viewModel instanceof ListcardViewModel || viewModel instanceof EditorViewModel)
                        && viewModels.size() > 0) {
                    viewModels.get(viewModels.size() - 1)
                            .isShowBottomLine = false;
                }
                if (viewModel != null) {
                    viewModels.add(viewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * Builds the large-image row. isVideo is true only when IsAtlas is 14.
     */
    private static BigPictureViewModel createBigPictureModel(News_list news_list,
                                                            String channelId) {
        BigPictureViewModel viewModel = new BigPictureViewModel();
        viewModel.newsId = news_list.newsID;
        viewModel.tag = news_list.titleTag;
        viewModel.tagBackgroundColor = news_list.titleTagBackgroundColor;
        viewModel.tagColor = news_list.titleTagColor;
        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        viewModel.url = news_list.BigPic;
        viewModel.statusDirect = news_list.Statusdirect;
        viewModel.isVideo = news_list.IsAtlas == 14;
        viewModel.commonBottomViewModel = createBottomModel(news_list, channelId);
        viewModel.PublishTime = news_list.PublishTime;
        return viewModel;
    }

    /**
     * Builds a card made of one sub-item per data child. Each sub-item title is an optional
     * coloured tag followed by the HTML title. The card fields are filled even when data is empty,
     * but then it has no sub-items.
     */
    private static BaseViewModel createListcardModel(News_list news_list) {
        ListcardViewModel viewModel = new ListcardViewModel();
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.PublishTime = news_list.PublishTime;
        viewModel.isAtlas = news_list.IsAtlas;
        if (news_list.data != null && news_list.data.size() > 0) {
            for (News_list news_list1 : news_list.data) {
                ListcardItemViewModel itemViewModel = new ListcardItemViewModel();
                // indexOf returns the first equal child, so an equal duplicate would get the
                // earlier index.
                itemViewModel.currentIndex = news_list.data.indexOf(news_list1);
                if (!TextUtils.isEmpty(news_list1.titleTag)) {
                    itemViewModel.title.append(news_list1.titleTag);
                    // The span covers characters 0 to the tag's length. Because it is
                    // EXCLUSIVE_EXCLUSIVE, the title appended next does not pick up the
                    // background. With tag "Hot", the span is 0–3 and the title starts unstyled at
                    // 3.
                    itemViewModel.title.setSpan(new BottomRoundedBackgroundSpan(news_list1.titleTagColor, news_list1.titleTagBackgroundColor),
                            0, news_list1.titleTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                itemViewModel.atlasType = viewModel.isAtlas;
                if (!TextUtils.isEmpty(news_list1.title)) {
                    itemViewModel.title.append(Html.fromHtml(news_list1.title));
                }
                itemViewModel.router = buildRouter(news_list1);
                itemViewModel.newsListString = GsonUtils.toJson(news_list1);
                viewModel.itemViewModels.add(itemViewModel);
            }
            // Type 32 cards show the current city from ChangeCityColumnLiveData, use a fixed
            // default city name when that is empty, and set a fixed header tag. This runs only
            // when data is non-empty.
            if (32 == viewModel.isAtlas) {
                String scity = ChangeCityColumnLiveData.getInstance().getValue().getCityName();
                if (TextUtils.isEmpty(scity)) {
                    scity = "长沙";
                }
                viewModel.scity = scity;
                viewModel.tag.setValue("附近的人都在看");
            }
        }
        return viewModel;
    }

    /**
     * The class id is turned into a String by concatenation before it is stored.
     */
    private static CityViewModel createCityModel(Dingyue_list subscribe) {
        CityViewModel viewModel = new CityViewModel();
        viewModel.setTitle(subscribe.getTitle());
        viewModel.setClassId(subscribe.getClassId() + "");
        viewModel.setCityData(subscribe.getCityData());
        return viewModel;
    }

    private static FunctionMenuViewModel createFunctionMenuModel(ArrayList<NewsMenu> newsList) {
        FunctionMenuViewModel viewModel = new FunctionMenuViewModel();
        viewModel.setMenuList(newsList);
        return viewModel;
    }

    /**
     * The title is parsed with no empty check, unlike the other builders. The channel type is
     * mapped from the raw channel value through the companion helper.
     */
    private static JingXuanViewModel createJingXuanModel(News_list news_list) {
        JingXuanViewModel viewModel = new JingXuanViewModel();
        viewModel.getTitle().append(Html.fromHtml(news_list.title));
        viewModel.setId(news_list.newsID);
        viewModel.setChannelName(news_list.showchannelname);
        viewModel.setChannelType(JingXuanViewModel.Companion.getChannelType(news_list.channel));
        viewModel.router = buildRouter(news_list);
        viewModel.PublishTime = news_list.PublishTime;
        viewModel.ypic = news_list.ypic;
        return viewModel;
    }

    /**
     * Builds the default text/thumbnail row. createViewModel uses it as the fallback when no other
     * branch matches, and toNewsNormalViewModels uses it for every non-34 record.
     */
    public static NewsNormalViewModel createNewsNormalModel(News_list news_list, String
            channelId) {
        NewsNormalViewModel viewModel = new NewsNormalViewModel();
        viewModel.id = news_list.newsID;
        viewModel.channelId = news_list.ClassID;
        viewModel.tag = news_list.titleTag;
        viewModel.tagBackgroundColor = news_list.titleTagBackgroundColor;
        viewModel.tagColor = news_list.titleTagColor;

        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        viewModel.isAtlas = news_list.IsAtlas;
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.PublishTime = news_list.PublishTime;
        viewModel.isPic = news_list.IsPic;
        viewModel.pushTime = news_list.pushtime;
        viewModel.router = buildRouter(news_list);
        viewModel.statusDirect = news_list.Statusdirect;
        viewModel.editorText = news_list.editor_text;
        // The duration is formatted only when both videoPackage and its video are present;
        // otherwise it stays at the model default.
        if (news_list.videoPackage != null && news_list.videoPackage.video != null) {
            viewModel.duration = DateUtil.formatDuration(news_list.videoPackage.video.duration);
        }
        viewModel.commonBottomViewModel = createBottomModel(news_list, channelId);
        return viewModel;
    }

    /**
     * Same loop as toViewModels, except every non-34 record becomes a NewsNormalViewModel,
     * whatever its IsAtlas. The first channelId is used, or "-1" when none is given. These rows
     * get no JSON snapshot, because createViewModel's tail never runs for them.
     */
    public static ArrayList<BaseViewModel> toNewsNormalViewModels(List<News_list> newsList, String... channelId) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if (newsList instanceof List) {
            for (News_list val : newsList) {
                BaseViewModel viewModel;
                if (val.IsAtlas == 34) {
                    ArrayList<LocalLeaderItemViewModel> viewModels1 = toLocalLeaderItems(val);
                    if (viewModels1 != null) {
                        viewModels.addAll(viewModels1);
                    }
                    continue;
                } else {
                    viewModel = createNewsNormalModel(val, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
                }

                if ((viewModel instanceof ListcardViewModel || viewModel instanceof EditorViewModel)
                        && viewModels.size() > 0) {
                    viewModels.get(viewModels.size() - 1)
                            .isShowBottomLine = false;
                }
                if (viewModel != null) {
                    viewModels.add(viewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * The image URL comes from uiimg. A null record gives an empty PictureViewModel rather than
     * null.
     */
    private static BaseViewModel createPictureModel(News_list news_list) {
        PictureViewModel viewModel = new PictureViewModel();
        if (news_list != null) {
            viewModel.url = news_list.uiimg;
            viewModel.ypic = news_list.ypic;
            viewModel.PublishTime = news_list.PublishTime;
            viewModel.router = buildRouter(news_list);
            viewModel.newsListString = GsonUtils.toJson(news_list);
        }
        return viewModel;
    }

    /**
     * Unlike the other builders, the title is stored as the raw string without HTML parsing.
     */
    private static TitleLabelViewModel createTitleLabelModel(News_list news_list) {
        TitleLabelViewModel viewModel = new TitleLabelViewModel();
        viewModel.title = news_list.title;
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.PublishTime = news_list.PublishTime;

        return viewModel;
    }

    private static TopPicViewModel createTopPicModel(String channelid) {
        TopPicViewModel viewModel = new TopPicViewModel();
        viewModel.setChannelId(channelid);
        return viewModel;
    }

    /**
     * Copies the video, topic and media fields one by one. ben_media and topicid_media are JSON
     * elements, and each is parsed only when it is present and not JSON null.
     */
    public static VideoViewModel createVideoModel(News_list news_list, String
            channelId) {
        VideoViewModel viewModel = new VideoViewModel();
        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.url = news_list.Url;
        viewModel.news_id = news_list.newsID;
        viewModel.channel_id = news_list.ClassID;
        viewModel.channel_name = news_list.ClassCn;
        viewModel.publish_time = news_list.PublishTime;
        viewModel.IsAtlas = news_list.IsAtlas;
        viewModel.isreply = news_list.isreply;
        viewModel.support = news_list.support;
        viewModel.ClassID = news_list.ClassID;
        viewModel.ClassIcon = news_list.ClassIcon;
        viewModel.replynumber = news_list.replynumber;
        viewModel.PublishTime = news_list.PublishTime;
        viewModel.benType = news_list.benType;
        viewModel.topic_id = news_list.topic_id;
        viewModel.is_video_topic = news_list.is_video_topic;
        viewModel.topic_title = news_list.topic_title;
        viewModel.topic_pic = news_list.topic_pic;
        viewModel.topic_num = news_list.topic_num;
        viewModel.topic_url = news_list.topic_url;
        viewModel.is_media = news_list.is_media;

        if (news_list.ben_media != null && !news_list.ben_media.isJsonNull()) {
            viewModel.media = GsonUtils.fromJson(news_list.ben_media, VideoViewModel.benMedia.class);
        }
        viewModel.topicid_is_media = news_list.topicid_is_media;
        if (news_list.topicid_media != null && !news_list.topicid_media.isJsonNull()) {
            viewModel.topicid_media = GsonUtils.fromJson(news_list.topicid_media, VideoViewModel.Topicid_media.class);
        }
        viewModel.absContent = news_list.absContent;
        // This writes into the caller's News_list: its videoPackage gets the news id as a String,
        // and the view model then holds that same package. It requires videoPackage to be
        // non-null.
        news_list.videoPackage.id = news_list.newsID + "";
        viewModel.videoPackage = news_list.videoPackage;
        viewModel.livePackage = news_list.livePackage;
        viewModel.router = news_list.getRouter();
        viewModel.commonBottomViewModel = createBottomModel(news_list, channelId);

        if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin)) {
            viewModel.router = buildRouter(news_list);
        }
        return viewModel;
    }

    /**
     * Builds the witness row; its footer is flagged isWitnessViewBottom so it can be told apart
     * from other footers.
     */
    private static WitnessViewModel createWitnessModel(News_list news_list, String
            channelId) {
        WitnessViewModel viewModel = new WitnessViewModel();
        viewModel.tag = news_list.titleTag;
        viewModel.tagBackgroundColor = news_list.titleTagBackgroundColor;
        viewModel.tagColor = news_list.titleTagColor;
        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.PublishTime = news_list.PublishTime;
        viewModel.commonBottomViewModel = createBottomModel(news_list, channelId);
        viewModel.commonBottomViewModel.isWitnessViewBottom = true;
        viewModel.witness = news_list.witness;
        return viewModel;
    }

    public static ArrayList<BaseViewModel> toTopPicViewModels(String channelid) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        viewModels.add(createTopPicModel(channelid));
        return viewModels;
    }


    /**
     * Each Shoucang is read as a News_list. Rows that come back null are dropped, and the rest are
     * flagged isShouCang.
     */
    public static ArrayList<BaseViewModel> toCollectionViewModels(List<Shoucang> list) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if (list instanceof List) {
            for (News_list val : list) {
                BaseViewModel viewModel = createViewModel(val);
                if (viewModel != null) {
                    viewModel.isShouCang = true;
                    viewModels.add(viewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * benType is set to 2 on each input record before it is converted, so the caller's objects
     * change too. Every built row is tagged with zhuanti_id.
     */
    public static ArrayList<BaseViewModel> toTopicViewModels(List<Zhuanti_data> list, String zhuanti_id) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if (list instanceof List) {
            for (News_list val : list) {
                val.benType = 2;
                BaseViewModel viewModel = createViewModel(val);
                if (viewModel != null) {
                    viewModel.zhuanti_id = zhuanti_id;
                    viewModels.add(viewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * Counts rows that are not Editor, LocalLeader, Gcdt or TitleLabel. [Editor, Normal,
     * TitleLabel, Video] counts 2. A null or empty list counts 0.
     */
    public static int countContentItems(List<BaseViewModel> itemList) {
        int count = 0;
        if (itemList != null && itemList.size() > 0) {
            for (Object val : itemList) {
                if (val instanceof EditorViewModel
                        || val instanceof LocalLeaderItemViewModel
                        || val instanceof GcdtViewModel
                        || val instanceof TitleLabelViewModel)
                    continue;
                count++;
            }
        }
        return count;
    }

    /**
     * The branches are checked in order, and the first match wins. uitype 1 beats every IsAtlas
     * value. IsAtlas 10 becomes a video row when Statusdirect is "1" and videoList is non-empty,
     * or when isBenShiPin is set; otherwise it falls through to the IsBigPic check and then to the
     * normal row. IsAtlas 14 with IsBigPic 1 becomes a video row before the big-picture branch is
     * reached.
     */
    public static BaseViewModel createViewModel(News_list newsListBean, String... channelId) {
        BaseViewModel viewModel = null;
        if (newsListBean.uitype == 1) {
            viewModel = createPictureModel(newsListBean);
        } else if (newsListBean.IsAtlas == 1) {
            viewModel = createTujiModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsAtlas == 10 && "1".equals(newsListBean.Statusdirect)
                && newsListBean.videoPackage.videoList.size() > 0) {
            viewModel = createVideoModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (
                newsListBean.IsAtlas == 10 && BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin)) {
            viewModel = createVideoModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsAtlas == 4) {
            viewModel = createVideoModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsAtlas == 99) {
            viewModel = createJingXuanModel(newsListBean);
        } else if (newsListBean.IsAtlas == 14 && (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin) || newsListBean.IsBigPic == 1)) {
            viewModel = createVideoModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsBigPic == 1) {
            viewModel = createBigPictureModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsAtlas == 20) {
            viewModel = createHuatiModel(newsListBean);
        } else if (newsListBean.IsAtlas == 21) {
            viewModel = createWitnessModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        } else if (newsListBean.IsAtlas == 98) {
            viewModel = createTitleLabelModel(newsListBean);
        } else if (newsListBean.IsAtlas == 26) {
            viewModel = createGcdtModel(newsListBean);
        } else if (newsListBean.IsAtlas == 29) {
            viewModel = createEditorModel(newsListBean, 0);
        } else if (newsListBean.IsAtlas == 27) {
            // Builds models for all banner entries but keeps only the first. A ratio of 1 passes
            // 11, and any other ratio passes -1. Empty or null bannerData leaves the result null,
            // and callers skip null.
            if (newsListBean.bannerData != null &&
                    newsListBean.bannerData.size() > 0) {
                viewModel = BannerModel.createViewModels(newsListBean.bannerData,
                        channelId != null && channelId.length > 0 ? channelId[0] : "-1",
                        newsListBean.ratio == 1 ? 11 : -1).get(0);
            }
        } else if (newsListBean.IsAtlas == 28 || newsListBean.IsAtlas == 32) {
            viewModel = createListcardModel(newsListBean);
        } else if (newsListBean.IsAtlas == 30) {
            viewModel = createAdModel(newsListBean);
        } else {
            viewModel = createNewsNormalModel(newsListBean, channelId != null && channelId.length > 0 ? channelId[0] : "-1");
        }
        // 广告(30)和Gcdt(26)保留各自设置的路由
        if (viewModel != null && !(newsListBean.IsAtlas == 30 || newsListBean.IsAtlas == 26)) {
            viewModel.router = buildRouter(newsListBean);
            viewModel.newsListString = GsonUtils.toJson(newsListBean);
        }
        return viewModel;
    }

    /**
     * Builds the footer shared by several rows: class name, label, read count, optional comment
     * count and publish time.
     */
    private static CommonBottomViewModel createBottomModel(News_list news_list, String channelId) {
        CommonBottomViewModel bottomViewModel = new CommonBottomViewModel();
        bottomViewModel.className = news_list.ClassCn;
        bottomViewModel.tag = news_list.biaoqian;
        bottomViewModel.readNumber = news_list.show;
        if (news_list.reply > 0 && !TextUtils.isEmpty(news_list.replynumber) && news_list.IsAtlas != 6) {
            bottomViewModel.commentNumber = news_list.replynumber;
        }
        bottomViewModel.publishTime = news_list.PublishTime;
        // Only the RelatedNews subtype carries a preformatted time string; other records leave
        // publishTimeStr unset.
        if (news_list instanceof RelatedNews) {
            bottomViewModel.publishTimeStr = ((RelatedNews) news_list).publishTimeStr;
        }
        bottomViewModel.adTag = news_list.adTag;
        // The close button shows only when the WelcomeInstance setting allows it for this channel
        // and the record's isad is 0.
        boolean isShowClose = WelcomeInstance.getInstance()
                .isShowClose(channelId) && news_list.isad == 0;
        bottomViewModel.isShowClose = isShowClose;
        return bottomViewModel;
    }

    /**
     * @param timeMode  0为显示数据中PublishTime的值的一般情况，1为显示数据中pushtime的值的情况
     */
    public static EditorViewModel createEditorModel(News_list news_list, int timeMode) {
        // Returns null when there are no children. Otherwise each child becomes a banner item, and
        // its id is also added to the card router's newsId.
        EditorViewModel viewModel;
        if (news_list.data != null && news_list.data.size() > 0) {
            viewModel = new EditorViewModel();
            viewModel.router = new BaseRouter();
            for (News_list news_list1 : news_list.data) {
                EditorBannerItemViewModel editorBannerItemViewModel = new EditorBannerItemViewModel();
                if (!TextUtils.isEmpty(news_list1.titleTag)) {
                    editorBannerItemViewModel.title.append(news_list1.titleTag);
                    editorBannerItemViewModel.title.setSpan(new BottomRoundedBackgroundSpan(news_list1.titleTagColor, news_list1.titleTagBackgroundColor),
                            0, news_list1.titleTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(news_list1.title)) {
                    editorBannerItemViewModel.title.append(Html.fromHtml(news_list1.title));
                }
                editorBannerItemViewModel.url = news_list1.pic;
                editorBannerItemViewModel.ypic = news_list1.ypic;
                editorBannerItemViewModel.PublishTime = news_list1.PublishTime;
                editorBannerItemViewModel.id = news_list1.newsID;
                editorBannerItemViewModel.classCn = news_list1.ClassCn;
                editorBannerItemViewModel.label = news_list1.biaoqian;
                editorBannerItemViewModel.type = news_list1.location;
                editorBannerItemViewModel.replynumber = news_list1.replynumber;
                // Any timeMode other than 1, such as 2, falls back to PublishTime. createViewModel
                // always passes 0.
                if (timeMode == 1) {
                    editorBannerItemViewModel.timestamp = news_list1.pushtime;
                } else {
                    editorBannerItemViewModel.timestamp = news_list1.PublishTime;
                }
                editorBannerItemViewModel.router = buildRouter(news_list1);
                editorBannerItemViewModel.newsListString = GsonUtils.toJson(news_list1);
                viewModel.items.add(editorBannerItemViewModel);
                // Each child id is appended after a semicolon to whatever newsId the new router
                // starts with. Children 12 and 34 add the suffix ";12;34".
                viewModel.router.newsId = viewModel.router.newsId + ";" + news_list1.newsID;
            }
        } else {
            return null;
        }
        return viewModel;
    }

    /**
     * Returns null when data is empty. headRouter comes from jumpdata only when jumpdata exists.
     * backgroundUrl is overwritten only when pic is non-empty. The card router's newsId collects
     * the child ids the same way as createEditorModel.
     */
    public static GcdtViewModel createGcdtModel(News_list news_list) {
        GcdtViewModel viewModel;
        if (news_list.data != null && news_list.data.size() > 0) {
            viewModel = new GcdtViewModel();
            if(news_list.jumpdata != null) {
                viewModel.headRouter = buildRouter(news_list.jumpdata);
            }
            viewModel.router = new BaseRouter();
            if (!TextUtils.isEmpty(news_list.pic)) {
                viewModel.backgroundUrl = news_list.pic;
            }
            viewModel.ypic = news_list.ypic;
            viewModel.PublishTime = news_list.PublishTime;
            List<GcdtItemViewModel> itemViewModels = new ArrayList<>();
            for (News_list news_list1 : news_list.data) {
                GcdtItemViewModel editorBannerItemViewModel = new GcdtItemViewModel();
                editorBannerItemViewModel.title = news_list1.title;
                editorBannerItemViewModel.router = buildRouter(news_list1);
                editorBannerItemViewModel.newsListString = GsonUtils.toJson(news_list1);
                itemViewModels.add(editorBannerItemViewModel);
                viewModel.router.newsId = viewModel.router.newsId + ";" + news_list1.newsID;
            }
            // Clearing before addAll means items holds only the children from this call, whatever
            // the model started with.
            viewModel.items.clear();
            viewModel.items.addAll(itemViewModels);
            // The snapshot is of the whole parent record, children included. createViewModel keeps
            // this snapshot for IsAtlas 26.
            viewModel.newsListString = GsonUtils.toJson(news_list);
        } else {
            return null;
        }
        return viewModel;
    }

    /**
     * Builds the topic row from the HTML title, the picture and the publish time only.
     */
    private static HuatiViewModel createHuatiModel(News_list news_list) {
        HuatiViewModel viewModel = new HuatiViewModel();
        if (!TextUtils.isEmpty(news_list.title)) {
            viewModel.title.append(Html.fromHtml(news_list.title));
        }
        viewModel.pic = news_list.pic;
        viewModel.ypic = news_list.ypic;
        viewModel.PublishTime = news_list.PublishTime;
        return viewModel;
    }
}
