package cn.com.elrotor.mobile.xhnnews.detail.zhuanticard

import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 相关专题中的一条新闻；showDivider 为 false 时（最后一条）下面不画分割线
 */
class ZhuantiCardNewsViewModel(val news: XhnRmtNewsItem, val showDivider: Boolean = true) : BaseViewModel()
