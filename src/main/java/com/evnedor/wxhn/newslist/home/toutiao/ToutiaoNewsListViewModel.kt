package com.evnedor.wxhn.newslist.home.toutiao

import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import com.evnedor.wxhn.newslist.home.newslistwithbanner.NewsListWithBannerComposableModel

/**
 * 头条列表：与频道列表同一接口，list_id 为 toutiao
 */
class ToutiaoNewsListViewModel(params: NewsListParams) : NewsListWithBannerComposableModel(params)
