/*
 * Turns a page's decoded module list into the ordered list of view models the home feed shows.
 * convertModules walks the modules in page order, picks a branch by each module's Module subtype,
 * and fills one model per module; some branches hand off to the create* functions below. News
 * items go through XhnRmtNewsListConverterUtil.convert for their list model and through
 * createRouter for their navigation router. No state is kept between calls. The only outside state
 * read is the isBenShiPin resource flag and the current city from ChangeCityColumnLiveData.
 */
package com.evnedor.wxhn.newslist.home.utils

import android.text.TextUtils
import androidx.compose.ui.text.buildAnnotatedString
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.moshi.MoshiUtils
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.api.zimeitihao.HeXinYaoWenData
import cn.com.elrotor.mobile.common.api.zimeitihao.ListCardData
import cn.com.elrotor.mobile.common.api.zimeitihao.Module
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.tables.NewsMenu
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.utils.TagUtil
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.aibroadcast.AiBroadcastComposableModel
import com.evnedor.wxhn.newslist.home.views.aibroadcast.AiBroadcastItem
import com.evnedor.wxhn.newslist.home.views.benshipin.BenReBangViewModel
import com.evnedor.wxhn.newslist.home.views.collectionvideo.CollectionData
import com.evnedor.wxhn.newslist.home.views.cutdowntimer.CutdownTimerComposableModel
import com.evnedor.wxhn.newslist.home.views.defaultmodule.DefaultModuleComposableModel
import com.evnedor.wxhn.newslist.home.views.duanshipin.DuanShiPinViewModel
import com.evnedor.wxhn.newslist.home.views.functionmenu.FunctionMenuViewModel
import com.evnedor.wxhn.newslist.home.views.gcdt.GcdtItemViewModel
import com.evnedor.wxhn.newslist.home.views.gcdt.GcdtViewModel
import com.evnedor.wxhn.newslist.home.views.govdeptpublish.GovDeptPublishViewModel
import com.evnedor.wxhn.newslist.home.views.govdeptpublish.GovDeptPublishViewModel.GovDeptPublishItemViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel.JingXuanItemViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuansmall.JingXuanSmallViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuanvertical.JingXuanVerticalViewModel
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingComposableModel
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingItemModel
import com.evnedor.wxhn.newslist.home.views.listcard.ListcardItemViewModel
import com.evnedor.wxhn.newslist.home.views.listcard.ListcardViewModel
import com.evnedor.wxhn.newslist.home.views.morning.MorningViewModel
import com.evnedor.wxhn.newslist.home.views.morning.MorningViewModel.MorningItemViewModel
import com.evnedor.wxhn.newslist.home.views.repoterask.ReporterAskComponentViewModel
import com.evnedor.wxhn.newslist.home.views.service.ServiceComposableModel
import com.evnedor.wxhn.newslist.home.views.service.ServiceItem
import com.evnedor.wxhn.newslist.home.views.xiangwen.XiangWenItemListData
import com.evnedor.wxhn.newslist.home.views.xiangwen.XiangwenComposeModel
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendViewModel

/**
 * Holds no fields, so each function builds new models from its arguments alone and the functions
 * can be called in any order.
 */
object XhnRmtNewsModuleListConverterUtil {

    /**
     * 把页面的模块数据转换成列表视图模型
     */
    fun convertModules(
        t: XhnRmtPageNewsListBean?,
        classId: String,
        isFromNewsTab: Boolean = false
    ): List<BaseViewModel> {
        // also returns the list after the loop fills it, so a null bean, null data or null modules
        // gives an empty list, not null. Module subtypes that match no branch below add nothing,
        // and output order follows module order.
        return mutableListOf<BaseViewModel>().also { list ->
            t?.data?.modules?.let { modules ->
                for (module in modules) {
                    // This subtype adds an empty model with nothing copied from the module, so it
                    // still takes its place in the list.
                    if (module is Module.DefaultModuleData) {
                        list.add(DefaultModuleComposableModel())
                    } else if (module is Module.News) {
                        // A module without data is skipped. When convert returns null for the
                        // item, nothing is added either, so a news module yields at most one
                        // model.
                        module.data?.let {
                            XhnRmtNewsListConverterUtil.convert(
                                it,
                                classId,
                                isFromNewsTab = isFromNewsTab
                            )?.apply {
                                // Whatever router convert put on the model is replaced by one
                                // built from the same news item.
                                router = XhnRmtNewsListConverterUtil.createRouter(module.data!!)
                                list.add(this)
                            }
                        }
                    } else if (module is Module.BannerBean) {
                        // The model is built from bannerList, so a banner without one is skipped,
                        // whatever its newsList holds.
                        module.data?.let { data ->
                            if (!data.bannerList.isNullOrEmpty()) {
                                // Frame is passed as text and the title and id go through
                                // unchanged; a null result from createBannerModel adds nothing.
                                XhnRmtNewsListConverterUtil.createBannerModel(
                                    data.bannerList, classId, data.frame
                                        .toString(),
                                    data.moduleTitle, data.moduleId
                                )?.apply {
                                    list.add(this)
                                }
                            }
                        }
                    } else if (module is Module.HeXinYaoWen) {
                        module.data?.let {
                            // A boolean resource picks the layout for the same data: a BenReBang
                            // model when set, a Gcdt model otherwise. Both return null for an
                            // empty news list, and then nothing is added.
                            if (ComposeBaseApplication.context!!.resources.getBoolean(R.bool.isBenShiPin)) {
                                createBenReBangModel(it)?.let(list::add)
                            } else {
                                createGcdtModel(it)?.let(list::add)
                            }
                        }
                    } else if (module is Module.TwentyForHoursListCard) {
                        // Card type 28 is passed as is; a null title becomes an empty string, and
                        // the card is added even when its news list is empty.
                        module.data?.apply {
                            createListCardModel(
                                module.title ?: "",
                                this,
                                28,
                                module.data?.titlePictureUrl ?: ""
                            ).let(list::add)
                        }
                    } else if (module is Module.MainEditorCard) {
                        // Only the news list reaches createEditorModel, which returns null for a
                        // null or empty list, so no editor card appears then.
                        module.data?.let {
                            createEditorModel(it.newsList)?.let(list::add)
                        }
                    } else if (module is Module.CityListCard) {
                        // Card type 32 turns on the city defaults in createListCardModel, and a
                        // missing title falls back to the fixed city-pick title here.
                        module.data?.apply {
                            createListCardModel(
                                module.title ?: "市州精选",
                                this,
                                32,
                                module.data?.titlePictureUrl ?: ""
                            )?.let(list::add)
                        }
                    } else if (module is Module.JingXuan) {
                        // createJingXuanModel returns null for a card style it does not handle,
                        // and then this module adds nothing.
                        module.data?.apply {
                            createJingXuanModel(module)?.let(list::add)
                        }
                    } else if (module is Module.FunctionEntrances) {
                        module.data?.apply {
                            // The menu is built only for a non-null, non-empty entrance list; one
                            // entry is added per entrance, in order.
                            this.entrances?.apply {
                                if (isNotEmpty()) {
                                    FunctionMenuViewModel().apply {
                                        module.data?.entrances?.forEach { entrance ->
                                            menus.add(NewsMenu().apply {
                                                // A missing entrance news type becomes -1.
                                                newsType =
                                                    entrance.newsType?.toInt() ?: -1
                                                Url = entrance.url
                                                Title = entrance.title
                                                pic = entrance.pic
                                                ClassID = entrance.classId
                                                ID = entrance.id
                                                // ColumnID is the page's classId passed into
                                                // convertModules, not a value from the entrance, so
                                                // every menu entry shares it.
                                                ColumnID = classId
                                            })
                                        }
                                        // A missing menu type becomes the text "0".
                                        type = module.data?.type ?: "0"
                                    }.let(list::add)
                                }
                            }
                        }
                    } else if (module is Module.DuanShiPin) {
                        module.data?.apply {
                            // Only a non-empty video list yields a model; module-level fields are
                            // copied first, then one Witness per video.
                            this.videoList?.apply {
                                if (isNotEmpty()) {
                                    DuanShiPinViewModel().apply {
                                        content = module.content
                                        id = module.id
                                        lock = module.lock
                                        // lockTimer comes from the module's data, while lock and
                                        // index come from the module itself.
                                        lockTimer = module.data!!.lockTimer
                                        index = module.index
                                        title = module.title
                                        module.data!!.videoList?.forEach {
                                            witnesses.add(
                                                Witness().apply {
                                                    id = it.id
                                                    addtime = it.addtime
                                                    avator = it.avator
                                                    title = it.title
                                                    picture = it.picture
                                                    classid = it.classid
                                                    classname = it.classname
                                                    comment = it.comment
                                                    content = it.content
                                                    // Each witness built here is flagged as coming from
                                                    // the news list.
                                                    isFromNewsList = true
                                                    is_vip = it.isVip
                                                    is_jing = it.isJing
                                                    url = it.url
                                                    userid = it.userid
                                                    username = it.username
                                                    upvote = it.upvote
                                                    // A null publish time becomes 0, and a null duration
                                                    // at the end of this block also becomes 0.
                                                    PublishTime = it.publishTime?.toLong() ?: 0
                                                    video = it.video
                                                    is_top = it.isTop
                                                    class_ids = it.classIds
                                                    order = it.order
                                                    duration = it.duration?.toInt() ?: 0
                                                    // The module's show-title setting is copied onto
                                                    // every witness, so all videos in one module share
                                                    // it.
                                                    show_video_title = module.data!!.showVideoTitle
                                                }
                                            )
                                        }
                                    }.let(list::add)
                                }
                            }
                        }
                    } else if (module is Module.XinHuNanHaoRecommend) {
                        module.data?.apply {
                            // A non-empty recommend list is required; moreUrl comes from data and
                            // title from the module.
                            this.recommendList?.apply {
                                if (isNotEmpty()) {
                                    XinHuNanHaoRecommendViewModel().apply {
                                        moreUrl = module.data!!.moreUrl
                                        title = module.title
                                        module.data!!.recommendList?.forEach {
                                            // Each account keeps only its id, name, avatar and
                                            // description.
                                            data.add(XinHuNanHaoRecommendItemViewModel().apply {
                                                account_id = it.accountId
                                                account_name = it.accountName
                                                avatar = it.avatar
                                                describe = it.describe
                                            })
                                        }
                                    }.let(list::add)
                                }
                            }
                        }
                    } else if (module is Module.JinRiLaPing) {
                        module.data?.apply {
                            // The inner data list holds the comments; an empty or null list skips
                            // the whole module.
                            this.data?.apply {
                                if (isNotEmpty()) {
                                    JinRiLaPingComposableModel().apply {
                                        title = module.title
                                        id = module.id
                                        content = module.content
                                        // count here is the module's show_num, while the count set
                                        // on each item below is that comment's score.
                                        count = module.data!!.show_num
                                        module.data!!.data?.forEach {
                                            this.items.add(JinRiLaPingItemModel().apply {
                                                avatar = it.avatar
                                                content = it.Content
                                                userName = it.UserName
                                                userId = it.UserID
                                                publishTime = it.update_time
                                                commentId = it.CommentID
                                                likeCount = it.upvote
                                                liked = it.issupport
                                                count = it.score
                                                newsUrl = it.data?.url
                                                // A comment's newsModel is built only when the
                                                // comment carries a news item; its router is then
                                                // rebuilt from that item, the same way a plain news
                                                // module's is.
                                                it.data?.let { newsItem ->
                                                    newsModel = XhnRmtNewsListConverterUtil.convert(
                                                        newsItem,
                                                        classId,
                                                        isFromNewsTab = isFromNewsTab
                                                    )?.apply {
                                                        router = XhnRmtNewsListConverterUtil.createRouter(newsItem)
                                                    }
                                                }
                                            })
                                        }
                                    }.let(list::add)
                                }
                            }
                        }
                    } else if (module is Module.CutdownTimerModule) {
                        // Added whether or not data is present, so a countdown module with null
                        // data still gives a model with only title, showTitle and id.
                        CutdownTimerComposableModel().apply {
                            val m = module as Module.CutdownTimerModule
                            title = m.title
                            showTitle = m.showTitle
                            id = m.id
                            newsId = m.data?.news_id
                            newsTitle = m.data?.news_title
                            newsUrl = m.data?.news_url
                            picture_url = m.data?.picture_url
                            endTime = m.data?.end_time
                            // newsRouter is set only when a nested news item exists; otherwise it
                            // keeps the model's own default.
                            if (m.data?.data != null) {
                                newsRouter = XhnRmtNewsListConverterUtil.createRouter(m.data?.data!!)
                            }
                        }.let(list::add)
                    } else if (module is Module.ServiceModule) {
                        // Added even when data is null, giving a service model with no items.
                        ServiceComposableModel().apply {
                            val m = module as Module.ServiceModule
                            title = m.title
                            id = m.id
                            // position is set before index++ runs, so items get 0, 1, 2 in data
                            // order.
                            var index = 0
                            m.data?.forEach { item ->
                                items.add(ServiceItem().apply {
                                    name = item.title
                                    icon = item.img_url
                                    url = item.more
                                    position = index
                                    type = item.type
                                    index++
                                    item.news_data?.forEach { itemInfo ->
                                        XhnRmtNewsListConverterUtil.createRouter(itemInfo)?.let {
                                            routers.add(
                                                it
                                            )
                                        }
                                    }
                                })
                            }
                        }.let(list::add)
                    } else if (module is Module.AiBroadcastModule) {
                        // Added even when data is null; then only title and id are filled and
                        // every list stays empty.
                        AiBroadcastComposableModel().apply {
                            val m = module
                            title = m.title
                            id = m.id
                            if (m.data != null) {
                                // hour holds the list's own toString, and a null hot_url gives the
                                // text "null" through the template. For the update count, three
                                // hour items give "3", an empty list gives "0" and a null list
                                // gives null.
                                hour = m.data?.hour.toString()
                                hotUrl = "${m.data?.hot_url}"
                                // 更新条数为 24 小时热闻的条数（没有时不显示）
                                updateCount.value = m.data?.hour?.size?.toString()
                                hostImage = m.data?.img_url
                                // Recommend items take displayTitle and a router, which the
                                // morning and evening lists below do not.
                                if (!m.data!!.recommend.isNullOrEmpty())
                                    m.data!!.recommend!!.forEach {
                                        recommendItems.add(AiBroadcastItem().apply {
                                            summary = it.summary
                                            title = it.displayTitle
                                            router = XhnRmtNewsListConverterUtil.createRouter(it)
                                        })
                                    }

                                // Morning and evening items copy only title, picture and url and
                                // get no router, so they open by url alone.
                                if (!m.data!!.morning.isNullOrEmpty())
                                    m.data!!.morning!!.forEach {
                                        morningList.add(AiBroadcastItem().apply {
                                            title = it.title
                                            pic = it.pic
                                            url = it.url
                                        })
                                    }

                                if (!m.data!!.evening.isNullOrEmpty())
                                    m.data!!.evening!!.forEach {
                                        eveningList.add(AiBroadcastItem().apply {
                                            title = it.title
                                            pic = it.pic
                                            url = it.url
                                        })
                                    }

                                // Hot items use the display fields and carry a newsRouter as well
                                // as the url.
                                if (!m.data!!.hot.isNullOrEmpty())
                                    m.data!!.hot!!.forEach {
                                        hotItems.add(AiBroadcastItem().apply {
                                            title = it.displayTitle
                                            pic = it.displayPic
                                            url = it.displayUrl
                                            newsRouter = XhnRmtNewsListConverterUtil.createRouter(it)
                                        })
                                    }

                                // This is the same hour list that fed hour and updateCount above,
                                // now turned into items for the 24-hour list.
                                if (!m.data!!.hour.isNullOrEmpty())
                                    m.data!!.hour!!.forEach {
                                        hour24List.add(AiBroadcastItem().apply {
                                            title = it.displayTitle
                                            pic = it.displayPic
                                            url = it.displayUrl
                                            newsRouter = XhnRmtNewsListConverterUtil.createRouter(it)
                                        })
                                    }
                            }
                        }.let(list::add)
                    } else if (module is Module.XiangWenModule) {
                        // Added even when data is null; then the model has only title and id.
                        XiangwenComposeModel().apply {
                            val m = module
                            title = m.title
                            id = m.id
                            if (m.data != null) {
                                m.data?.let {
                                    this.scheme = it.scheme
                                    this.schemeMore = it.scheme_more
                                    if (!it.list.isNullOrEmpty()) {
                                        // Inside this loop, list names the item's class_id, not
                                        // the result list of convertModules, which is hidden here.
                                        m.data!!.list!!.forEach {
                                            val item = XiangWenItemListData()
                                            val list = it.class_id
                                            if (list != null) {
                                                // All the item's class ids are appended to the
                                                // classIds list the new item already holds.
                                                item.classIds!!.addAll(list)
                                            }
                                            // imgUrl is overwritten only when the source is
                                            // non-null, so a null keeps the item's default value.
                                            val imgList = it!!.img_url
                                            if (imgList != null) {
                                                item.imgUrl = imgList
                                            }
                                            item.more = it.more

                                            item.title = it.title
                                            item.type = it.type

                                            items.add(item)
                                        }
                                    }
                                    // Routers come from the separate data list, not from the
                                    // items, and null routers are dropped.
                                    if (m.data!!.data?.isNotEmpty() == true) {
                                        m.data!!.data!!.forEach {
                                            XhnRmtNewsListConverterUtil.createRouter(it)?.let {
                                                routers.add(
                                                    it
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }.let(list::add)
                    } else if (module is Module.MorningModule) {
                        // Added even when data is null, with only title and id filled.
                        MorningViewModel().apply {
                            val m = module
                            title = m.title
                            id = m.id
                            if (m.data != null) {
                                m.data?.let {
                                    this.scheme = it.scheme
                                    this.icon = it.icon
                                    this.showNum = it.show_num
                                    // One item per entry, copying title, content, picture, url,
                                    // type and audio url, in order.
                                    if (it.data?.isNotEmpty() == true) {
                                        m.data!!.data!!.forEach { itemParam ->
                                            items.add(
                                                MorningItemViewModel().apply {
                                                    title = itemParam.title
                                                    content = itemParam.content
                                                    pic = itemParam.pic
                                                    url = itemParam.url
                                                    type = itemParam.type
                                                    audioUrl = itemParam.audioUrl
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        }.let(list::add)
                    } else if (module is Module.GovDeptPublishModule) {
                        // Added even when data is null; isLoadMore and scheme are copied only when
                        // data exists.
                        GovDeptPublishViewModel().apply {
                            val m = module
                            title = m.title
                            id = m.id
                            if (m.data != null) {
                                m.data?.let {
                                    this.scheme = it.scheme
                                    isLoadMore = it.isLoadMore

                                    if (it.data?.isNotEmpty() == true) {
                                        m.data!!.data!!.forEach { itemParam ->

                                            val item = GovDeptPublishItemViewModel()
                                            item.title = itemParam.title
                                            item.imgUrl = itemParam.img_url
                                            // Each department item collects routers from its own
                                            // news_data, skipping nulls.
                                            if (itemParam.news_data != null && itemParam.news_data!!.isNotEmpty()) {
                                                itemParam.news_data!!.forEach {
                                                    val listItem = XhnRmtNewsListConverterUtil.createRouter(it)
                                                    if (listItem != null) {
                                                        item.getData().add(listItem)
                                                    }
                                                }
                                            }
                                            // An item is added even when it has no news, so it can
                                            // show a title and image with no routers.
                                            items.add(item)
                                        }
                                    }
                                }
                            }
                        }.let(list::add)
                    } else if (module is Module.ReporterAskComponentModule) {
                        // Always added; a null title becomes an empty string and the other fields
                        // stay null when data is null.
                        ReporterAskComponentViewModel().apply {
                            val m =
                                module as Module.ReporterAskComponentModule
                            title = m.title ?: ""

                            isShow = m.data?.isShow
                            labelName = m.data?.labelName
                            picUrl = m.data?.picUrl
                            qrCodeUrl = m.data?.qrCodeUrl
                            telPhone = m.data?.telPhone
                            description = m.data?.description

                            // Entrances and items are appended only when non-empty, so the model's
                            // lists stay as created otherwise.
                            if (m.data?.entrances.isNullOrEmpty().not()) {
                                entranceList.addAll(m.data?.entrances!!)
                            }
                            if (m.data?.items.isNullOrEmpty().not()) {
                                itemList.addAll(m.data?.items!!)
                            }
                        }.let(list::add)
                    }
                }
            }
        }
    }

    /**
     * 标题：列表卡片
     */
    fun createListCardModel(
        title: String?,
        item: ListCardData,
        cardType: Int,
        titlePictureUrl: String?
    ): BaseViewModel {
        // The listCard label lets the early return leave only this apply block, so an empty news
        // list still returns a card with cover, type and title but no records and no city
        // defaults.
        return ListcardViewModel().apply listCard@{
            this.coverUrl = titlePictureUrl
            this.type = cardType
            this.title = title
            if (item.newsList.isNullOrEmpty()) {
                return@listCard
            }
            item.newsList?.forEach { newsItem ->
                if (newsItem != null) {
                    this.records.add(ListcardItemViewModel().apply {
                        // indexOf searches the whole list, so a position is the index of the first
                        // element equal to this item; null entries are skipped but still count
                        // toward later indexes.
                        position = item.newsList!!.indexOf(newsItem)
                        // Every record copies the card's type so it can lay itself out like its
                        // card.
                        this.cardType = this@listCard.type
                        // The title is built from the item's tag name, title, tag color and tags.
                        this.title = TagUtil.buildTitle(
                            newsItem.titleTag?.tagName,
                            newsItem.title,
                            newsItem.titleTag?.tagColor,
                            newsItem.titleTag?.tags
                        )
                        router = XhnRmtNewsListConverterUtil.createRouter(newsItem)

                        val newsListBean = newsItem
                        // The whole news item is also kept as JSON on the record.
                        newsListString = GsonUtils.toJson(newsListBean)
                    })
                }
            }
            // 市州卡片：没有当前城市时默认显示长沙
            if (32 == this.type) {
                // Only type 32 reads the current city, defaults it, and sets the fixed tag text
                // below; type 28 skips this block.
                this.currentCity =
                    ChangeCityColumnLiveData.getInstance().value?.cityName
                if (TextUtils.isEmpty(this.currentCity)) {
                    this.currentCity = "长沙"
                }
                if (!TextUtils.isEmpty(title)) {
                    this.title = title
                }
                // tag is set through its value, so observers of this field see the new text.
                this.tag.value = "附近的人都在看"
            }
        }
    }

    /**
     * Builds the Gcdt card from a news list, or returns null when the list is null or empty, so
     * callers add nothing for an empty module.
     */
    fun createGcdtModel(item: HeXinYaoWenData): GcdtViewModel? {
        val model =
            GcdtViewModel().apply {
                // A fresh router is set first because the loop below appends each child's id to
                // its belongClassId.
                router = BaseRouter()
                this.let { model ->
                    val items = item.newsList
                    if (!items.isNullOrEmpty()) {
                        // Title and moreUrl are copied only when not empty, so empty values keep
                        // the model's defaults.
                        if (!TextUtils.isEmpty(item.title)) {
                            model.moduleTitle = item.title
                        }
                        if (!TextUtils.isEmpty(item.moreUrl)) {
                            model.moreUrl = item.moreUrl
                        }
                        val itemViewModels = arrayListOf<GcdtItemViewModel>()
                        for (child in items) {
                            // Each child becomes an item with title, router and the child
                            // serialized to JSON.
                            val itemViewModel = GcdtItemViewModel().apply {
                                val childItem = child
                                newsTitle = childItem.title
                                router = XhnRmtNewsListConverterUtil.createRouter(childItem)
                                newsListString = GsonUtils.toJson(childItem)
                            }
                            itemViewModels.add(itemViewModel)
                            // Each child appends ";" plus its id, so children with ids 11 and 12
                            // add ";11;12" to the router's starting value.
                            model.router!!.belongClassId += (";" + child.id)
                        }
                        // itemList is cleared before the new items are added, so only this call's
                        // items remain.
                        model.itemList.clear()
                        model.itemList.addAll(itemViewModels)
                    } else {
                        // This return leaves createGcdtModel itself, since apply and let are
                        // inline, so no model is returned.
                        return null
                    }
                }
            }

        return model
    }

    /**
     * Builds the JingXuan card for card style "1", "2" or "5"; each style copies the module
     * header, then turns every news item into an item model with title, tag, router, converted
     * news model and collection data.
     */
    fun createJingXuanModel(
        module: Module.JingXuan
    ): BaseViewModel? {
        // A null data or any other style falls to the else branch and returns null.
        return when (module.data?.cardStyle) {
            "1" -> {
                //精选卡片大
                JingXuanViewModel().apply {
                    // The title goes both into titleBuilder and into the AnnotatedString used by
                    // Compose.
                    titleBuilder.append(module.title)
                    this.composeTitle = buildAnnotatedString {
                        append(module.title)
                    }
                    this.ypic = module.data?.pic
                    // id is the ids list written as JSON by Moshi, so ids 3 and 4 become "[3,4]".
                    this.id = MoshiUtils.moshi.adapter(List::class.java).toJson(
                        module.data?.ids
                    ) ?: ""
                    this.moreUrl = module.data?.moreUrl
                    // Comparing with true turns a null showTitle into false.
                    this.showTitle = module.showTitle == true
                    val list = arrayListOf<JingXuanItemViewModel>()
                    module.data?.newsList?.forEach {
                        val itemViewModel = JingXuanViewModel.JingXuanItemViewModel()
                        // Each news item needs a non-null id here.
                        itemViewModel.newsId = it.id!!
                        itemViewModel.title = TagUtil.buildTitle(
                            it.titleTag?.tagName, it.title, it.titleTag?.tagColor,
                            it.titleTag?.tags, it.subTitle
                        )
                        TagUtil.setTitleTag(
                            itemViewModel,
                            it.titleTag?.tagName,
                            it.titleTag?.tagColor,
                            it.titleTag?.tags,
                            9,
                            it.title,
                            ""
                        )
                        // itemFlag is true only when the module's flag is exactly 1, and every
                        // item in the card gets the same value.
                        itemViewModel.itemFlag = module.data!!.itemFlag == 1
                        itemViewModel.newsTitle = it.title
                        itemViewModel.titleTag = it.titleTag
                        // A null classId becomes the text "null" here. newsModel is then left
                        // unset.
                        itemViewModel.classId = it.classId.toString()
                        itemViewModel.classCn = it.classCn ?: ""
                        itemViewModel.pic = it.pic ?: ""
                        itemViewModel.url = it.url ?: ""
                        // A missing news type is read as "0" by NewsType.fromValue.
                        itemViewModel.newsType =
                            NewsType.fromValue(it.newsType ?: "0")
                        itemViewModel.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        // The collection fields are set on the item before CollectionData is
                        // built, so the converted model receives this item's collection id, title
                        // and url.
                        itemViewModel.collection_id = it.collectionId
                        itemViewModel.collection_url = it.collectionUrl
                        itemViewModel.collection_title = it.collectionTitle
                        val collectionItem = CollectionData(
                            itemViewModel.collection_id,
                            itemViewModel.collection_title,
                            itemViewModel.collection_url
                        )
                        // convert runs only for a non-null classId, with the tab flag fixed to
                        // false.
                        it.classId?.let { classId ->
                            itemViewModel.newsModel =
                                XhnRmtNewsListConverterUtil.convert(
                                    it,
                                    classId,
                                    false,
                                    collectionItem
                                )
                        }

                        // The converted model's router is rebuilt from the item, then given the
                        // item's collection fields; the item's own router gets the same three
                        // fields next.
                        itemViewModel.newsModel?.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        itemViewModel.newsModel?.router?.collection_id = it.collectionId
                        itemViewModel.newsModel?.router?.collection_title = it.collectionTitle
                        itemViewModel.newsModel?.router?.collection_url = it.collectionUrl
                        itemViewModel.router!!.collection_id = it.collectionId
                        itemViewModel.router!!.collection_url = it.collectionUrl
                        itemViewModel.router!!.collection_title = it.collectionTitle

                        list.add(itemViewModel)
                    }
                    this.setData(list)
                }
            }
            "2" -> {
                //精选卡片小
                JingXuanSmallViewModel().apply {
                    // Small style follows the large style but uses JingXuanSmallViewModel, adds
                    // smallStyle and videoUrl, and sets the collection fields on the converted
                    // model after convert.
                    titleBuilder.append(module.title)
                    this.composeTitle = buildAnnotatedString {
                        append(module.title)
                    }
                    this.ypic = module.data?.pic
                    this.id = MoshiUtils.moshi.adapter(List::class.java).toJson(
                        module.data?.ids
                    ) ?: ""
                    this.moreUrl = module.data?.moreUrl
                    // smallStyle is true only when the data value is exactly 1.
                    this.smallStyle = module.data?.smallStyle == 1
                    this.showTitle = module.showTitle == true
                    val list = arrayListOf<JingXuanItemViewModel>()
                    module.data?.newsList?.forEach {
                        val itemViewModel = JingXuanItemViewModel()
                        itemViewModel.newsId = it.id!!
                        itemViewModel.title = TagUtil.buildTitle(
                            it.titleTag?.tagName, it.title, it.titleTag?.tagColor,
                            it.titleTag?.tags, it.subTitle
                        )
                        TagUtil.setTitleTag(
                            itemViewModel,
                            it.titleTag?.tagName,
                            it.titleTag?.tagColor,
                            it.titleTag?.tags,
                            9,
                            it.title
                        )
                        itemViewModel.newsTitle = it.title
                        itemViewModel.titleTag = it.titleTag
                        itemViewModel.itemFlag = module.data!!.itemFlag == 1
                        // As in the large style, a null classId is stored as the text "null" and
                        // newsModel stays null.
                        itemViewModel.classId = it.classId.toString()
                        itemViewModel.classCn = it.classCn ?: ""
                        itemViewModel.pic = it.pic ?: ""
                        itemViewModel.url = it.url ?: ""
                        itemViewModel.newsType =
                            NewsType.fromValue(it.newsType ?: "0")
                        // videoUrl is copied only in the small style.
                        itemViewModel.videoUrl = it.videoUrl
                        itemViewModel.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        // CollectionData here is read from the item model's collection fields,
                        // which this branch has not set yet; the item's collection values are set
                        // on the converted model afterwards.
                        itemViewModel.newsModel = it.classId?.let { classId ->
                            XhnRmtNewsListConverterUtil.convert(
                                it,
                                classId,
                                false,
                                CollectionData(
                                    itemViewModel.collection_id,
                                    itemViewModel.collection_title,
                                    itemViewModel.collection_url,
                                ),
                            )
                        }?.apply {
                            collection_id = it.collectionId
                            collection_title = it.collectionTitle
                            collection_url = it.collectionUrl
                        }
                        // Replaces the converted model's router, then copies collection fields
                        // onto both routers. This throws when the item's router is null.
                        itemViewModel.newsModel?.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        itemViewModel.router!!.collection_id = it.collectionId
                        itemViewModel.router!!.collection_title = it.collectionTitle
                        itemViewModel.router!!.collection_url = it.collectionUrl
                        itemViewModel.newsModel?.router?.collection_id = it.collectionId
                        itemViewModel.newsModel?.router?.collection_title = it.collectionTitle
                        itemViewModel.newsModel?.router?.collection_url = it.collectionUrl

                        list.add(itemViewModel)
                    }
                    this.setData(list)
                }
            }
            "5" -> {
                //精选卡片竖
                JingXuanVerticalViewModel().apply {
                    // Vertical style follows the same steps, adding displayType and an item-level
                    // showTitle, and writes every collection field onto the converted model, its
                    // router and the item router.
                    titleBuilder.append(module.title)
                    this.composeTitle = buildAnnotatedString {
                        append(module.title)
                    }
                    this.ypic = module.data?.pic
                    this.id = MoshiUtils.moshi.adapter(List::class.java).toJson(
                        module.data?.ids
                    ) ?: ""
                    this.moreUrl = module.data?.moreUrl
                    this.showTitle = module.showTitle == true
                    val list = arrayListOf<JingXuanItemViewModel>()
                    module.data?.newsList?.forEach {
                        val itemViewModel = JingXuanItemViewModel()
                        itemViewModel.newsId = it.id!!
                        itemViewModel.title = TagUtil.buildTitle(
                            it.titleTag?.tagName, it.title, it.titleTag?.tagColor,
                            it.titleTag?.tags, it.subTitle
                        )
                        TagUtil.setTitleTag(
                            itemViewModel,
                            it.titleTag?.tagName,
                            it.titleTag?.tagColor,
                            it.titleTag?.tags,
                            9,
                            it.title,
                            ""
                        )
                        itemViewModel.newsTitle = it.title
                        itemViewModel.titleTag = it.titleTag
                        itemViewModel.itemFlag = module.data!!.itemFlag == 1
                        itemViewModel.classId = it.classId.toString()
                        itemViewModel.classCn = it.classCn ?: ""
                        itemViewModel.pic = it.pic ?: ""
                        itemViewModel.url = it.url ?: ""
                        // A missing displayType becomes an empty string.
                        itemViewModel.displayType = it.displayType ?: ""
                        // Each item repeats the module's showTitle, with null read as false.
                        itemViewModel.showTitle = module.showTitle == true
                        itemViewModel.newsType =
                            NewsType.fromValue(it.newsType ?: "0")
                        itemViewModel.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        // newsModel is built only for a non-null classId, as in the other styles.
                        itemViewModel.newsModel = it.classId?.let { classId ->
                            XhnRmtNewsListConverterUtil.convert(
                                it,
                                classId,
                                false,
                                CollectionData(
                                    itemViewModel.collection_id,
                                    itemViewModel.collection_title,
                                    itemViewModel.collection_url,
                                ),
                            )
                        }
                        // Unlike the other styles, the converted model is read with !! here, so
                        // each item in this style needs a classId.
                        itemViewModel.newsModel!!.collection_title = it.collectionTitle
                        itemViewModel.newsModel!!.collection_url = it.collectionUrl
                        itemViewModel.newsModel!!.router = XhnRmtNewsListConverterUtil.createRouter(it)
                        itemViewModel.newsModel!!.router!!.collection_id = it.collectionId
                        itemViewModel.newsModel!!.router!!.collection_title = it.collectionTitle
                        itemViewModel.newsModel!!.router!!.collection_url = it.collectionUrl
                        itemViewModel.router!!.collection_id = it.collectionId
                        itemViewModel.router!!.collection_title = it.collectionTitle
                        itemViewModel.router!!.collection_url = it.collectionUrl

                        // The converted model's collection_id is set last, after its router and
                        // the item router got theirs.
                        itemViewModel.newsModel!!.collection_id = it.collectionId
                        list.add(itemViewModel)
                    }
                    this.setData(list)
                }
            }
            else -> {
                // Any style other than "1", "2" or "5" gives no card.
                null
            }
        }
    }

    /**
     * Builds the same shape as createGcdtModel into a BenReBang model's items list, returning null
     * for a null or empty news list.
     */
    fun createBenReBangModel(item: HeXinYaoWenData): BenReBangViewModel? {
        val model =
            BenReBangViewModel().apply {
                // The router is set before the loop because each child's id is appended to its
                // belongClassId.
                this.router = BaseRouter()
                this.let { model ->
                    val items = item.newsList
                    if (!items.isNullOrEmpty()) {
                        if (!TextUtils.isEmpty(item.title)) {
                            model.moduleTitle = item.title
                        }
                        if (!TextUtils.isEmpty(item.moreUrl)) {
                            model.moreUrl = item.moreUrl
                        }
                        val itemViewModels = arrayListOf<GcdtItemViewModel>()
                        for (child in items) {

                            val itemViewModel = GcdtItemViewModel().apply {
                                this.newsTitle = child.title
                                this.router = XhnRmtNewsListConverterUtil.createRouter(child)
                                this.newsListString = GsonUtils.toJson(child)
                            }
                            itemViewModels.add(itemViewModel)
                            // With child ids 7 and 8, ";7;8" is appended to the router's starting
                            // belongClassId.
                            model.router!!.belongClassId += (";" + child.id)
                        }
                        // items is cleared first, so only this call's children remain.
                        model.items.clear()
                        model.items.addAll(itemViewModels)
                    } else {
                        // Leaves createBenReBangModel with null through the inline apply and let
                        // blocks.
                        return null
                    }
                }
            }

        return model
    }

    /**
     * Builds the editor banner card from a news list, returning null for a null or empty list.
     */
    fun createEditorModel(list: List<XhnRmtNewsItem?>?): EditorViewModel? {
        return EditorViewModel().apply {
            // A fresh router is set first so the loop can append child ids to belongClassId.
            router = BaseRouter()
            this.let { model ->
                if (!list.isNullOrEmpty()) {
                    for (child in list) {
                        // Null entries are skipped, so a list holding only nulls still returns a
                        // model with no banners.
                        child?.apply {
                            val itemViewModel = EditorBannerItemViewModel().apply {
                                title = TagUtil.buildTitle(
                                    child.titleTag?.tagName,
                                    child.title,
                                    child.titleTag?.tagColor,
                                    child.titleTag?.tags
                                )
                                // The picture fills both ypic and imageUrl.
                                ypic = child.pic
                                imageUrl = child.pic
                                newsId = child.id
                                classCn = child.classCn
                                publishTime = child.publishTime
                                router = XhnRmtNewsListConverterUtil.createRouter(child)
                                newsListString = GsonUtils.toJson(child)
                            }
                            model.bannerList.add(itemViewModel)
                            // Each banner appends ";" plus its id to the card router's
                            // belongClassId, in list order.
                            model.router!!.belongClassId += (";" + child.id)
                        }
                    }
                } else {
                    // Leaves createEditorModel with null through the inline let, so no card is
                    // built.
                    return null
                }
            }
        }
    }
}
