/*
 * Wraps the response to a favorite-status query; the status sits in a nullable data field.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 查询收藏状态的返回
 */
class XhnFavBaseBean : VocBaseResponse() {
    var data: XhnFavBaseData? = null
}
