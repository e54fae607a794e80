package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel

/**
 * 精选卡片（竖）
 */
class JingXuanVerticalViewModel : JingXuanViewModel()
