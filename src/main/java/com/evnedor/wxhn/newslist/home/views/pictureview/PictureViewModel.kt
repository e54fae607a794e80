/*
 * Holds one image URL and reports it as a one-element picture list, or as null when it is unset.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 单张通栏图片
 */
class PictureViewModel : BaseViewModel() {
    var imageUrl: String? = null

    override fun getModelPictureUrls(): List<String>? = imageUrl?.let { listOf(it) }
}
