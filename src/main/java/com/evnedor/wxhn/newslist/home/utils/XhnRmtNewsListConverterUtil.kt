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
import com.evnedor.wxhn.newslist.home.views.tuji.TujiViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 单条新闻转成列表项：按新闻类型（news_type）和样式（display_type）选择列表项 model。
 *
 * display_type：1 右侧小图，2 大图，3 无图，4 多图，5 通栏单图，6 热闻；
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
        val isVideo = newsType == NewsType.DETAIL_VIDEO || newsType == NewsType.LIST_VIDEO || newsType == NewsType.SHORT_VIDEO
        val isLive = newsType == NewsType.LIVE_BROADCAST
        val model: BaseViewModel = when {
            newsType == NewsType.LIST_VIDEO || newsType == NewsType.SHORT_VIDEO -> VideoViewModel().apply {
                title = item.title
                url = item.url
                ClassID = item.classId ?: classId
                news_id = item.id
                benType = 1
                liveStatus = item.liveStatus
                videoPackage.cover = item.pic ?: ""
                videoPackage.title = item.title ?: ""
                videoPackage.video.url = item.videoUrl ?: ""
                videoPackage.video.duration = item.duration ?: 0
            }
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
            item.displayType == "4" && pics.isNotEmpty() -> MultiplePicturesViewModel().apply {
                title = item.title
                imageUrls = pics.take(3)
            }
            item.displayType == "5" && !item.pic.isNullOrEmpty() -> PictureViewModel().apply {
                imageUrl = item.pic
            }
            item.displayType == "6" -> ReWenViewModel().apply {
                title = item.title
                hotCount = item.hits ?: 0
            }
            item.displayType == "3" || item.pic.isNullOrEmpty() -> NoPictureViewModel().apply {
                title = item.title
            }
            else -> NewsNormalViewModel().apply {
                title = item.title
                summary = item.pic
                this.isVideo = isVideo
                if (isVideo && (item.duration ?: 0) > 0) {
                    duration = CommonTools.formatDuration(item.duration!!)
                }
                type = if (isLive) 10 else 0
                liveStatus = item.liveStatus
            }
        }
        return model.apply {
            router = createRouter(item)
            newsId = item.id
            this.classId = item.classId ?: classId
            zhuanti_id = item.zhuantiId
            PublishTime = item.publishTime ?: 0
            ypic = item.pic
            newsListString = GsonUtils.toJson(item)
            collection_id = collection?.id ?: item.collectionId
            collection_title = collection?.title ?: item.collectionTitle
            collection_url = collection?.url ?: item.collectionUrl
            TagUtil.setTitleTag(this, item.titleTag?.tagName, item.titleTag?.tagColor, item.titleTag?.tags, 9, item.title)
            commonBottomViewModel = createBottomModel(item, isFromNewsTab)
        }
    }

    /**
     * 点击新闻的跳转信息：按新闻类型打开详情、图集、专题、视频，直播与外链按 url 打开网页
     */
    fun createRouter(item: XhnRmtNewsItem): BaseRouter {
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
        if (bannerList.isNullOrEmpty()) {
            return null
        }
        return BannerViewModel().apply {
            title = moduleTitle
            this.classId = classId
            newsId = moduleId
            bannerList.forEach { item ->
                data.add(News_ad().apply {
                    ImgUrl = item.pic
                    Title = item.title
                    miniUrl = item.videoUrl
                    classid = item.classId ?: classId
                    router = createRouter(item)
                    newsListString = GsonUtils.toJson(item)
                })
            }
        }
    }

    /**
     * 底部信息：来源（没有时为栏目名）、发布时间、阅读数、评论数
     */
    private fun createBottomModel(item: XhnRmtNewsItem, isFromNewsTab: Boolean): CommonBottomViewModel {
        return CommonBottomViewModel().apply {
            source = if (item.source.isNullOrEmpty()) item.classCn else item.source
            publishTimestamp = item.publishTime ?: 0
            if ((item.hits ?: 0) > 0) {
                readCount.value = CommonTools.formatCount(item.hits!!)
            }
            commentCount = item.commentNum?.toString()
            showNotInterest = isFromNewsTab
            text = listOfNotNull(source, readCount.value.takeIf { it.isNotEmpty() }).joinToString(" ")
                .ifEmpty { if (publishTimestamp > 0) publishTimestamp.toString() else "" }
        }
    }
}
