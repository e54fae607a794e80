package cn.com.elrotor.mobile.xhnnews.main.news

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel

/**
 * 频道订阅
 */
object NewsSubscribeModel {
    /** 新闻所在的频道还没有订阅时，离开详情页提示订阅 */
    @JvmStatic
    fun needShowSubscribePopup(channelId: String): Boolean =
        DingyueListModel.getSubscribedColumns(ComposeBaseApplication.appContext).none { it.classid.toString() == channelId }
}
