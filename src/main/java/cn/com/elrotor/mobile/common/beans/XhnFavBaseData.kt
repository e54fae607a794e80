/*
 * Holds the favorite flag as a nullable Int, so callers must handle null separately from any
 * number.
 */
package cn.com.elrotor.mobile.common.beans

/**
 * 收藏状态：isCollected 为 1 时已收藏
 */
class XhnFavBaseData {
    var isCollected: Int? = null
}
