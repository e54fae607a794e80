package cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo

/**
 * 积分信息（积分规则或个人积分）更新后发出
 */
class PointsInfoUpdateEvent
