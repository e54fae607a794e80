/*
 * Carries the followed accounts as the header item of the follow list; the list starts empty.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoRecommendItem
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 关注页的第一项：用户关注的号
 */
class XinHuNanHaoFocusViewModel : BaseViewModel() {
    var mains: List<XinHuNanHaoRecommendItem> = emptyList()
}
