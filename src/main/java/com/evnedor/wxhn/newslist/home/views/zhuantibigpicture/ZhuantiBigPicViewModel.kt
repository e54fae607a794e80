package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiViewModel

/**
 * 专题大图：专题图片加最多10篇文章
 */
class ZhuantiBigPicViewModel : ZhuantiViewModel()
