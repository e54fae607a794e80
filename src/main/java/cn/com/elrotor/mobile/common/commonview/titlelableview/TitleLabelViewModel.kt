package cn.com.elrotor.mobile.common.commonview.titlelableview

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表中的小标题行（如“相关新闻”）
 */
class TitleLabelViewModel(val title: String?, val isShowLine: Boolean, val isShowMore: Boolean) : BaseViewModel()
