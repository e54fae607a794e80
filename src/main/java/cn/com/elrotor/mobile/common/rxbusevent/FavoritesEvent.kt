package cn.com.elrotor.mobile.common.rxbusevent

/** 收藏改变，收藏列表需要重新加载 */
class FavoritesEvent
