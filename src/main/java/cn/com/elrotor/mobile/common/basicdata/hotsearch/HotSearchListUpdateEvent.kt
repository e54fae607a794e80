package cn.com.elrotor.mobile.common.basicdata.hotsearch

/**
 * 热门搜索词已更新
 */
class HotSearchListUpdateEvent
