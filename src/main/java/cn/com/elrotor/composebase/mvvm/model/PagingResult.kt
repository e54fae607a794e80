package cn.com.elrotor.composebase.mvvm.model

/**
 * 分页加载的结果：是否为空、是否第一页、是否还有下一页
 */
class PagingResult(val isEmpty: Boolean, val isFirstPage: Boolean, val hasNextPage: Boolean)
