package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel

/**
 * 专题单图横滑
 */
class ZhuantiSinglePictureHorizontalScrollViewModel : ZhuantiViewModel()
