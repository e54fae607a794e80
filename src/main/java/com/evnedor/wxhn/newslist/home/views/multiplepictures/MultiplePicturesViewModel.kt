/*
 * Holds a title and the image URLs for a multi-picture row.
 */
package com.evnedor.wxhn.newslist.home.views.multiplepictures

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 多图新闻：标题下一行 1 到 3 张图
 */
class MultiplePicturesViewModel : BaseViewModel() {
    var title: String? = null
    var imageUrls: List<String>? = null

    /**
     * Returns the list as it is, so null stays null.
     */
    override fun getModelPictureUrls(): List<String>? = imageUrls
}
