/*
 * JvmOverloads lets Java pass only showRefresh. ignored is set after construction, so it can be
 * flipped without building a new event.
 */
package cn.com.elrotor.mobile.common.rxbusevent

/**
 * 资讯列表通知首页底部资讯 Tab 更新：showRefresh 为 true 时 Tab 显示刷新按钮（列表已离开顶部），
 * ignored 为 true 时 Tab 只记录不改变显示。isAiRefresh 为智能刷新，from 为发出通知的列表
 */
class MainActivityBottomItemNewsButtonUpdateEvent @JvmOverloads constructor(
    @JvmField val showRefresh: Boolean,
    @JvmField val isAiRefresh: Boolean = false,
    @JvmField val from: String? = null,
) {
    @JvmField
    var ignored = false
}
