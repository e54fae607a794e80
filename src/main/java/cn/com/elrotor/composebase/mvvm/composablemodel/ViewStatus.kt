/*
 * Load states a paged list can be in, from loading to a refresh error.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

/** 分页列表的加载状态 */
enum class ViewStatus {
    LOADING,
    SHOW_CONTENT,
    EMPTY,
    NO_MORE_DATA,
    REFRESH_ERROR
}
