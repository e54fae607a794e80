/*
 * Holds the data for one AI broadcast card in the news list. Plain fields carry the title, id,
 * hour and links, and five item lists are filled before display. Only updateCount is Compose
 * state, so only its changes trigger recomposition.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * AI 播报卡片：推荐、早报、晚报、热点和 24 小时新闻几组条目
 */
class AiBroadcastComposableModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var hour: String? = null
    var hotUrl: String? = null
    /** 主持人头像（可为 APNG 动图） */
    var hostImage: String? = null
    /** 24 小时热闻更新的条数 */
    val updateCount: MutableState<String?> = mutableStateOf(null)
    /**
     * The five lists are final references, so fill or clear them in place rather than replacing
     * them.
     */
    val recommendItems = arrayListOf<AiBroadcastItem>()
    val morningList = arrayListOf<AiBroadcastItem>()
    val eveningList = arrayListOf<AiBroadcastItem>()
    val hotItems = arrayListOf<AiBroadcastItem>()
    val hour24List = arrayListOf<AiBroadcastItem>()
}
