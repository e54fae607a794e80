/*
 * Adds the big picture's caption and its own router to the shared topic model.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import cn.com.elrotor.mobile.common.customview.BaseRouter
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel

/**
 * 专题文章大图：标题、带说明的大图（点击打开图片的链接）和文章
 */
class ZhuantiArticalBigPicViewModel : ZhuantiViewModel() {
    var picture_title: String? = null
    var pictureRouter: BaseRouter? = null
}
