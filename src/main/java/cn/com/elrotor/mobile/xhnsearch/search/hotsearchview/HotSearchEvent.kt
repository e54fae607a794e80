package cn.com.elrotor.mobile.xhnsearch.search.hotsearchview

/**
 * 点击了一条热门搜索
 */
class HotSearchEvent(val keyword: String)
