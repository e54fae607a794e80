package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel

/**
 * 专题时间轴：最多10篇文章按发布时间排列
 */
class ZhuantiTimeLineViewModel : ZhuantiViewModel()
