package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.tryallcontentview

/**
 * 标题搜索没有结果时，改为全文搜索
 */
class TryToSearchAllContentEvent
