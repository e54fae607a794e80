package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

/**
 * 从结果行跳到“新湖南号”结果页
 */
class JumpToXhnHaoEvent
