package cn.com.elrotor.composebase.newslist.basenewslist.events.send

/** 列表滚动状态变化 */
class ListScrollEvent(val isScrolling: Boolean)
