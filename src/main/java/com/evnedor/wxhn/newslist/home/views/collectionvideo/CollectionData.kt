package com.evnedor.wxhn.newslist.home.views.collectionvideo

/**
 * 视频合集：id、标题与地址
 */
data class CollectionData(val id: String?, val title: String?, val url: String?)
