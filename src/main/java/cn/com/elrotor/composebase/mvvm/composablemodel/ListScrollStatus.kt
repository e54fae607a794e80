/*
 * Scroll states of a list; items start at STOPPED.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

/** 列表的滚动状态，ENTERED 为页面刚进入 */
enum class ListScrollStatus {
    SCROLLING,
    STOPPED,
    ENTERED
}
