/*
 * Turns feed items from the API into list-item models. convert picks one model per item by
 * checking news type and then display type in a fixed order, and fills the type-specific fields.
 * It then sets the shared fields (router, ids, tag, bottom bar) on whichever model it chose. Topic
 * cards call convert again for each article. createRouter, toVoteModel and createBannerModel are
 * public, so other callers can use them directly.
 */
package com.evnedor.wxhn.newslist.home.utils

import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.TagUtil
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.bigpicture.BigPictureViewModel
import com.evnedor.wxhn.newslist.home.views.collectionvideo.CollectionData
import com.evnedor.wxhn.newslist.home.views.multiplepictures.MultiplePicturesViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.nopicturenews.NoPictureViewModel
import com.evnedor.wxhn.newslist.home.views.pictureview.PictureViewModel
import com.evnedor.wxhn.newslist.home.views.rewen.ReWenViewModel
import com.evnedor.wxhn.newslist.home.views.theme.ThemeContentViewModel
import com.evnedor.wxhn.newslist.home.views.tuji.TujiViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteComposableModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteItemModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua.ZhuantiSinglePictureHorizontalScrollViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu.ZhuantiArticalBigPicViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian.ZhuantiArticalCardViewModel
import com.evnedor.wxhn.newslist.home.views.zhuantibigpicture.ZhuantiBigPicViewModel
import com.evnedor.wxhn.newslist.home.views.zhuantitimeline.ZhuantiTimeLineViewModel

/**
 * 单条新闻转成列表项：按新闻类型（news_type）和样式（display_type）选择列表项 model。
 *
 * display_type：1 右侧小图，2 大图，3 无图，4 多图，5 通栏单图，6 热闻；投票新闻为投票卡片；
 * 带文章（topic）的专题：7 主题卡片，8 单图横滑，9 文章大图，10 文章卡片，11 大图，12 时间轴。
 * 列表视频、短视频为可播放的视频项；有 3 张以上图片的图集为图集项；没有图片时为无图项。
 */
object XhnRmtNewsListConverterUtil {

    /**
     * @param isFromNewsTab 首页新闻频道中的列表项显示“不感兴趣”
     * @param collection 所属视频合集
     */
    fun convert(
        item: XhnRmtNewsItem,
        classId: String,
        isFromNewsTab: Boolean = false,
        collection: CollectionData? = null
    ): BaseViewModel? {
        val newsType = NewsType.fromValue(item.newsType)
        val pics = item.pics.orEmpty()
        // DETAIL_VIDEO counts as video for the play badge and the duration, but only LIST_VIDEO
        // and SHORT_VIDEO get the playable VideoViewModel.
        val isVideo = newsType == NewsType.DETAIL_VIDEO || newsType == NewsType.LIST_VIDEO || newsType == NewsType.SHORT_VIDEO
        val isLive = newsType == NewsType.LIVE_BROADCAST
        // Branch order decides the model: vote, topic, list or short video, gallery, then display
        // types 2, 4, 5 and 6, then no-picture, and otherwise the normal item. A short video with
        // display type 2 is still a VideoViewModel.
        val model: BaseViewModel = when {
            // The !! cannot fail, because this branch requires item.vote and a missing vote is the
            // only null case of toVoteModel.
            newsType == NewsType.VOTE && item.vote != null -> toVoteModel(item)!!.apply {
                isInList = true
                isFolded = true
            }
            // display_type is parsed as a number. A missing or non-numeric value becomes 0 and
            // falls through, and so does a topic without its topic data.
            newsType == NewsType.ZHUANTI && item.topic != null && (item.displayType?.toIntOrNull() ?: 0) in 7..12 ->
                createZhuantiModel(item, classId)
            newsType == NewsType.LIST_VIDEO || newsType == NewsType.SHORT_VIDEO -> VideoViewModel().apply {
                title = item.title
                url = item.url
                // The item's own class id wins and the list's classId is only the fallback, here
                // and in the shared fields below.
                ClassID = item.classId ?: classId
                news_id = item.id
                benType = 1
                liveStatus = item.liveStatus
                // The videoPackage fields take empty strings and 0 instead of null.
                videoPackage.cover = item.pic ?: ""
                videoPackage.title = item.title ?: ""
                videoPackage.video.url = item.videoUrl ?: ""
                videoPackage.video.duration = item.duration ?: 0
                absContent = item.summary
                commentCount = item.commentNum?.toString()
                channel_name = item.classCn
                channel_id = item.classId ?: classId
            }
            // A gallery with fewer than 3 pictures falls through to the display-type branches.
            newsType == NewsType.TUJI && pics.size >= 3 -> TujiViewModel().apply {
                title = item.title
                bigImageUrl = pics[0]
                firstSmallImageUrl = pics[1]
                secondSmallImageUrl = pics[2]
            }
            item.displayType == "2" -> BigPictureViewModel().apply {
                title = item.title
                coverUrl = item.pic
                pictureUrls = pics
                summary = item.summary
                sourceName = item.source
                liveStatus = item.liveStatus
                this.isVideo = isVideo
            }
            // An empty picture list falls through, and more than 3 pictures are cut to the first
            // 3.
            item.displayType == "4" && pics.isNotEmpty() -> MultiplePicturesViewModel().apply {
                title = item.title
                imageUrls = pics.take(3)
            }
            // Without a cover picture this branch fails, and the later no-picture check catches
            // the item.
            item.displayType == "5" && !item.pic.isNullOrEmpty() -> PictureViewModel().apply {
                imageUrl = item.pic
            }
            // Hot items skip the picture checks, so this branch is chosen even when there is no
            // cover.
            item.displayType == "6" -> ReWenViewModel().apply {
                title = item.title
                hotCount = item.hits ?: 0
            }
            // Reached for display type 3 or for any item without a cover; for example, display
            // type 1 with an empty pic also ends here.
            item.displayType == "3" || item.pic.isNullOrEmpty() -> NoPictureViewModel().apply {
                title = item.title
            }
            else -> NewsNormalViewModel().apply {
                title = item.title
                summary = item.pic
                this.isVideo = isVideo
                // A duration is shown only for video items with a positive length.
                if (isVideo && (item.duration ?: 0) > 0) {
                    duration = CommonTools.formatDuration(item.duration!!)
                }
                // Live items use type 10, the same code createRouter puts in typeId.
                type = if (isLive) 10 else 0
                liveStatus = item.liveStatus
            }
        }
        // The shared fields are applied after the branch, so every model type gets the router,
        // ids, tag and bottom bar.
        return model.apply {
            router = createRouter(item)
            newsId = item.id
            this.classId = item.classId ?: classId
            zhuanti_id = item.zhuantiId
            PublishTime = item.publishTime ?: 0
            ypic = item.pic
            // The whole item is kept as JSON alongside the model.
            newsListString = GsonUtils.toJson(item)
            // A collection argument overrides the item's own collection id, title and URL.
            collection_id = collection?.id ?: item.collectionId
            collection_title = collection?.title ?: item.collectionTitle
            collection_url = collection?.url ?: item.collectionUrl
            // The title tag is built from item.titleTag; a null titleTag passes null for all three
            // tag values.
            TagUtil.setTitleTag(this, item.titleTag?.tagName, item.titleTag?.tagColor, item.titleTag?.tags, 9, item.title)
            commonBottomViewModel = createBottomModel(item, isFromNewsTab)
        }
    }

    /**
     * 专题卡片：主题卡片或五种专题样式，专题下的文章各自转成列表项
     */
    private fun createZhuantiModel(item: XhnRmtNewsItem, classId: String): BaseViewModel {
        // Only reached for display types 7 to 12. A topic without news gives empty article lists,
        // and the counts are 0 unless topic.count is set.
        val news = item.topic?.news.orEmpty()
        if (item.displayType == "7") {
            return ThemeContentViewModel().apply {
                id = item.id ?: ""
                title = item.title
                backgroundUrl = item.pic
                count = item.topic?.count ?: news.size
                comments = item.comments.orEmpty()
                newsList = news.map {
                    ThemeContentViewModel.ThemeNewsViewModel().apply {
                        title = it.title
                        imageUrl = it.pic
                        router = createRouter(it)
                    }
                }
            }
        }
        // Type 12, and any other value that gets this far, becomes the timeline card.
        val model: ZhuantiViewModel = when (item.displayType) {
            "8" -> ZhuantiSinglePictureHorizontalScrollViewModel()
            "9" -> ZhuantiArticalBigPicViewModel().apply {
                picture_title = item.displayTitle
                // 图片打开它的链接
                pictureRouter = BaseRouter().apply {
                    routerType = 6
                    title = item.displayTitle
                    url = item.displayUrl
                }
            }
            "10" -> ZhuantiArticalCardViewModel().apply {
                // A missing collection count shows as 0.
                collection.count = item.collectionCount ?: 0
            }
            "11" -> ZhuantiBigPicViewModel()
            else -> ZhuantiTimeLineViewModel()
        }
        return model.apply {
            picture_url = item.pic
            publish_time = item.publishTime ?: 0
            // The server count wins, and the number of articles shipped is the fallback.
            topic.count = item.topic?.count ?: news.size
            topic.news = news.mapIndexed { index, it ->
                ZhuantiTextViewModel().apply {
                    title = it.title
                    picture_url = it.pic
                    class_name = it.classCn ?: ""
                    // Article times are divided by 1000 with integer division (for example, 5500
                    // gives 5), unlike the card's own publish_time above, which keeps the raw
                    // value.
                    publish_time = (it.publishTime ?: 0) / 1000
                    // With a single article, both isFirstModel and isLastModel are true.
                    isFirstModel = index == 0
                    isLastModel = index == news.size - 1
                    // Each article is also converted as a feed item, so an article that is itself
                    // a topic recurses into createZhuantiModel.
                    viewModel = convert(it, it.classId ?: classId)
                    router = createRouter(it)
                    newsId = it.id
                    newsListString = GsonUtils.toJson(it)
                    TagUtil.setTitleTag(this, it.titleTag?.tagName, it.titleTag?.tagColor, it.titleTag?.tags, 9, it.title)
                }
            }
        }
    }

    /**
     * 投票新闻的投票卡片（列表和详情页共用），没有投票时为 null
     */
    fun toVoteModel(item: XhnRmtNewsItem): VoteComposableModel? {
        // Returns null when the item has no vote; convert checks for this before calling.
        val vote = item.vote ?: return null
        return VoteComposableModel().apply {
            id = vote.id ?: ""
            // newsId is set before the option loop, which copies it into every option, and before
            // commentNewsId.
            newsId = vote.newsId ?: item.id
            title = vote.title ?: item.title
            description = vote.description
            type = vote.type ?: 0
            choiceType = vote.choiceType ?: 1
            status = vote.status ?: 0
            voteStatus = status
            resultShowType = vote.resultShowType ?: 0
            startTime = vote.startTime
            endTime = vote.endTime
            // Options are appended to voteItems in server order, and a null option list adds none.
            vote.items.orEmpty().forEach { option ->
                voteItems.add(VoteItemModel().also {
                    it.voteId = option.id ?: ""
                    it.newsId = newsId
                    it.title = option.title
                })
            }
            // setCounts receives the raw option list from the response, not the built
            // VoteItemModel list.
            setCounts(vote.items)
            originalRouter = vote.original?.let { createRouter(it) }
            zanFlag = vote.zanFlag ?: ""
            zanCount = vote.zanCount
            commentFlag = vote.commentFlag ?: ""
            commentCount = vote.commentCount ?: "0"
            commentNewsId = newsId
            // This uses the resolved title, so the item's title is shared when the vote has none.
            shareTitle = title
        }
    }

    /**
     * 点击新闻的跳转信息：按新闻类型打开详情、图集、专题、视频，直播与外链按 url 打开网页
     */
    fun createRouter(item: XhnRmtNewsItem): BaseRouter {
        // Unlike convert, classId here is the item's own value with no list fallback, so it can be
        // null.
        return BaseRouter().apply {
            newsType = NewsType.fromValue(item.newsType)
            newsId = item.id
            classId = item.classId
            title = item.title
            url = item.url
            pic = item.pic
            absContent = item.summary
            sourceName = item.source
            collection_id = item.collectionId
            collection_title = item.collectionTitle
            collection_url = item.collectionUrl
            // Live broadcasts get typeId 10, and other types leave typeId at its default.
            if (newsType == NewsType.LIVE_BROADCAST) {
                typeId = 10
            }
        }
    }

    /**
     * 轮播图：每张图一条广告项
     */
    fun createBannerModel(
        bannerList: List<XhnRmtNewsItem>?,
        classId: String,
        frame: String,
        moduleTitle: String?,
        moduleId: String?
    ): BaseViewModel? {
        // A null or empty list gives no banner at all.
        if (bannerList.isNullOrEmpty()) {
            return null
        }
        // If frame is the literal text "null", videoType is left at its default.
        return BannerViewModel().apply {
            title = moduleTitle
            this.classId = classId
            newsId = moduleId
            // 轮播样式（决定高度与指示器）
            if (frame != "null") videoType = frame
            // Each picture becomes a News_ad with its own router, JSON and title tag, in server
            // order.
            bannerList.forEach { item ->
                data.add(News_ad().apply {
                    ImgUrl = item.pic
                    Title = item.title
                    miniUrl = item.videoUrl
                    classid = item.classId ?: classId
                    router = createRouter(item)
                    newsListString = GsonUtils.toJson(item)
                    TagUtil.setTitleTag(this, item.titleTag?.tagName, item.titleTag?.tagColor, item.titleTag?.tags, 9, item.title)
                })
            }
        }
    }

    /**
     * 底部信息：来源（没有时为栏目名）、发布时间、阅读数、评论数
     */
    private fun createBottomModel(item: XhnRmtNewsItem, isFromNewsTab: Boolean): CommonBottomViewModel {
        return CommonBottomViewModel().apply {
            // An empty source falls back to the column name, which may itself be null.
            source = if (item.source.isNullOrEmpty()) item.classCn else item.source
            publishTimestamp = item.publishTime ?: 0
            // The read count is set only when hits is positive; otherwise readCount keeps its
            // default.
            if ((item.hits ?: 0) > 0) {
                readCount.value = CommonTools.formatCount(item.hits!!)
            }
            commentCount = item.commentNum?.toString()
            showNotInterest = isFromNewsTab
            // Joins the source and a non-empty read count with a space, so source "S" and count
            // "R" give "S R". With neither, the text falls back to the digits of a positive
            // publishTimestamp, and otherwise stays empty.
            text = listOfNotNull(source, readCount.value.takeIf { it.isNotEmpty() }).joinToString(" ")
                .ifEmpty { if (publishTimestamp > 0) publishTimestamp.toString() else "" }
        }
    }
}
