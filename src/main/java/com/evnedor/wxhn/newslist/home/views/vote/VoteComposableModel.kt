/*
 * Vote card model: the poll's settings and options, plus state-backed fields that Compose
 * observes. setCounts takes per-option counts returned after voting and writes each option's
 * count, its 0..1 ratio and a rounded percent string; the PK bar and the option list read these.
 * BoxState gives the PK bar's sizes before and after voting.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.api.zimeitihao.Vote
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 投票卡片：PK（type 0）或选项列表，投票后显示各选项的百分比或票数
 */
class VoteComposableModel : BaseViewModel() {
    /** 投票 id */
    var id: String = ""
    var title: String? = null
    var description: String? = null
    /** 0 PK，其它为选项列表 */
    var type: Int = 0
    /** 2 多选，其它单选 */
    var choiceType: Int = 1
    /** 0 未开始，1 进行中，2 已结束 */
    var status: Int = 0
    /** 1 可投票，2 已结束（同 status） */
    var voteStatus: Int = 0
    /** 0 显示百分比，1 显示票数 */
    var resultShowType: Int = 0
    /** 开始、结束时间（秒） */
    var startTime: Long? = null
    var endTime: Long? = null
    /**
     * The option order here is the order in which counts are applied and shown; setCounts never
     * adds or removes options.
     */
    var voteItems: MutableList<VoteItemModel> = mutableListOf()
    /** PK 两侧的比例取自选项 */
    val voteItemList: List<VoteItemModel?> get() = voteItems
    /** 是否已选了选项（提交按钮的颜色） */
    val hasSelected: MutableState<Boolean> = mutableStateOf(false)
    /** 列表中的卡片：标题两行，选项多于 5 个时折叠 */
    var isInList = false
    var isFolded = false
    var originalRouter: BaseRouter? = null
    var zanFlag: String = ""
    var zanCount: String? = null
    var commentFlag: String = ""
    var commentCount: String = "0"
    var commentNewsId: String? = null
    var commentType: Int = 0
    var shareTitle: String? = null
    var showDivider = true

    /** 各选项的票数（按选项 id），百分比与比例按总票数计算 */
    fun setCounts(items: List<Vote.Item>?) {
        // Maps each returned item id to its count, with a null count taken as 0; if ids repeat,
        // associate keeps the last one.
        val counts = items.orEmpty().associate { it.id to (it.count ?: 0) }
        // The total counts only ids that exist in voteItems, so returned items with unknown ids do
        // not shrink the percentages.
        val total = voteItems.sumOf { counts[it.voteId] ?: 0 }
        voteItems.forEach {
            it.voteCount.value = counts[it.voteId] ?: 0
            // A zero total gives ratio 0 instead of dividing by zero.
            it.ratio.value = if (total > 0) it.voteCount.value.toFloat() / total else 0f
            // For example, counts 1 and 2 give total 3 and ratios 0.333 and 0.667, shown as "33%"
            // and "67%"; rounded parts need not add up to 100%.
            it.percent.value = "${Math.round(it.ratio.value * 100)}%"
        }
    }
}

/** 投票选项 */
class VoteItemModel {
    var voteId: String = ""
    var newsId: String? = null
    var title: String? = null
    /**
     * State-backed, so toggling selection recomposes the option.
     */
    val isSelected: MutableState<Boolean> = mutableStateOf(false)
    val percent: MutableState<String> = mutableStateOf("0%")
    val voteCount: MutableState<Int> = mutableStateOf(0)
    /** 票数占总票数的比例（0..1） */
    val ratio: MutableState<Float> = mutableStateOf(0f)
    /** PK 条的宽度比例 */
    val weight: Float? get() = ratio.value
}

/**
 * PK 条的两种状态（设计稿 320 宽的尺寸）：投票前的粗条，投票后的细条
 */
enum class BoxState(val height: Int, val spaceWidth: Int, val corner: Int, val topPadding: Int) {
    Before(34, 24, 0, 12),
    Later(8, 3, 4, 8);

    /**
     * Every state, Later included, moves to Later, so the change only goes one way.
     */
    val nextState: BoxState get() = Later
}
