/*
 * Base class for list items. It holds mutable Compose state describing where the item is on screen
 * and what its page and list are doing. It also has open defaults that subclasses override for
 * statistics ids, the item key and grid or sticky layout. The state starts as ON_CREATE and
 * STOPPED, not visible, with a ratio of 0.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/** 列表项的基类 */
open class BaseComposableModel {

    /** 所在页面的状态，由列表直接更新 */
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_CREATE)

    /** 列表的滚动状态 */
    val isListScrollInProgress: MutableState<ListScrollStatus> = mutableStateOf(ListScrollStatus.STOPPED)

    /** 是否在屏幕内 */
    val isVisible: MutableState<Boolean> = mutableStateOf(false)

    /** 是否为屏幕内同类型中可见比例最大的第一个 */
    val isFirstMaxVisibleItemOfThisType: MutableState<Boolean> = mutableStateOf(false)

    /** 可见比例 */
    val visibleRatio: MutableState<Float> = mutableFloatStateOf(0f)

    /** 浏览统计用的新闻标题、id、栏目id */
    open val baseRouterNewsTitle: String? get() = null
    /**
     * Unlike the nullable title and class id, the id defaults to an empty string.
     */
    open val baseRouterId: String get() = ""
    open val baseRouterClassId: String? get() = null

    /** 列表中的 key（再加上位置） */
    open val lazyColumnItemsKey: String get() = javaClass.name

    /** 网格列表中是否两个占一行 */
    open fun isTwoComposableInOneColumn(): Boolean = false

    /** 是否吸顶 */
    open fun isStickyHeader(): Boolean = false

    companion object {
        /** 已读新闻记录的配置文件名 */
        const val SP_NEWS_READ_HISTORY = "news_read_history"
    }
}
