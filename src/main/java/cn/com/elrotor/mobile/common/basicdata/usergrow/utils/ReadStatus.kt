/*
 * Ordinals follow declaration order: DEFAULT is 0 and POINTS_SUBMITTED is 2.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.utils

/**
 * 阅读积分任务的状态：默认、内容已返回、积分已提交
 */
enum class ReadStatus {
    DEFAULT,
    DATA_RETURNED,
    POINTS_SUBMITTED
}
