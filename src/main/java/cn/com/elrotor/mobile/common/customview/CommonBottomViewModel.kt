/*
 * Holds the content of a row's bottom bar. The plain fields are set once, while readCount is
 * Compose state so the count can change after the row is shown. The visibility helpers decide from
 * emptiness alone.
 */
package cn.com.elrotor.mobile.common.customview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 列表项底部信息栏：标签、频道、来源、时间、阅读数、评论数等
 */
class CommonBottomViewModel {

    /** 底部栏的文字摘要，为空时不显示底部栏 */
    var text: String? = null

    /** 标签类型：1 独家，2 原创，其它不显示 */
    var labelType = 0

    /** 频道图标、名称与频道 id（点击打开频道页） */
    var channelIcon: String? = null
    var channelName: String? = null
    var channelId: String? = null

    /** 广告刊例标签 */
    var adLabel: String? = null

    var source: String? = null

    /** 格式化好的发布时间，为空时按 publishTimestamp 格式化 */
    var publishTime: String? = null
    var publishTimestamp: Long = 0

    /** 阅读数 */
    val readCount: MutableState<String> = mutableStateOf("")

    var commentCount: String? = null

    var tag: String? = null

    var isWitness = false

    /** 是否显示“不感兴趣” */
    var showNotInterest = false

    fun getLabelText(): String = when (labelType) {
        1 -> "独家"
        2 -> "原创"
        else -> ""
    }

    /**
     * Either a name or an icon is enough to show the channel slot.
     */
    fun isShowChannel(): Boolean = !channelName.isNullOrEmpty() || !channelIcon.isNullOrEmpty()

    fun onChannelClick() {
        // Without a channel id, a click does nothing even when the name is displayed.
        if (!channelId.isNullOrEmpty()) {
            SPIInstance.newsService.startColumnListActivity(true, channelName, channelId)
        }
    }

    /**
     * Reading the state's value makes a composable that calls this recompose when readCount
     * changes.
     */
    fun isShowReadCount(): Boolean = readCount.value.isNotEmpty()
}
