/*
 * Adds one style flag to JingXuanViewModel and inherits everything else.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuansmall

import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel

/**
 * 精选卡片（小）：smallStyle 为循环滚动样式
 */
class JingXuanSmallViewModel : JingXuanViewModel() {
    var smallStyle = false
}
