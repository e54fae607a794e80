/*
 * Adds a separate collection Topic next to the inherited topic for collection article counts.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel

/**
 * 专题文章卡片：首篇文章的标题和图片，专题标题和文章数（属于视频合集时为合集的文章数）
 */
class ZhuantiArticalCardViewModel : ZhuantiViewModel() {
    val collection = Topic()
}
