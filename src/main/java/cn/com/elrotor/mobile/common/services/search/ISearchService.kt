package cn.com.elrotor.mobile.common.services.search

/** 搜索服务 */
interface ISearchService
