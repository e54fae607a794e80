/*
 * Both functions build a BenVideoDetailParams, serialise it with GsonUtils and hand the JSON
 * string to the media service's collection opener; handle also takes the class and video id from a
 * list item.
 */
package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 视频合集：打开视频所在的合集
 */
object VideoColletionUtil {

    fun openCollection(id: String?, title: String?, url: String?) {
        val params = BenVideoDetailParams()
        // Null arguments become empty strings, so every field is always present in the JSON.
        params.setCollectionId(id ?: "")
        params.setCollectionTitle(title ?: "")
        params.setCollectionUrl(url ?: "")
        SPIInstance.mediaService.openCollectionVideo(GsonUtils.toJson(params))
    }

    /** 打开列表视频所在的合集，从这个视频开始 */
    fun handle(item: VideoViewModel) {
        val params = BenVideoDetailParams()
        // Unlike openCollection, this also sends the item's class id and news id, which mark the
        // video to start from.
        params.setClassId(item.ClassID ?: "")
        params.setVideoId(item.news_id ?: "")
        params.setCollectionId(item.collection_id ?: "")
        params.setCollectionTitle(item.collection_title ?: "")
        params.setCollectionUrl(item.collection_url ?: "")
        SPIInstance.mediaService.openCollectionVideo(GsonUtils.toJson(params))
    }
}
