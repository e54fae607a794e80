/*
 * Stages a list item's page can report, starting at ON_CREATE.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

/** 列表项所在页面的状态 */
enum class ComposableStatus {
    ON_CREATE,
    ON_RESUMED,
    ON_PAUSED
}
