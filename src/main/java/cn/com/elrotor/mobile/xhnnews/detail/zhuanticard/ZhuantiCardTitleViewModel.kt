package cn.com.elrotor.mobile.xhnnews.detail.zhuanticard

import cn.com.elrotor.mobile.common.api.zimeitihao.NewsDetailTopic
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 相关专题的标题行
 */
class ZhuantiCardTitleViewModel(val topic: NewsDetailTopic) : BaseViewModel()
