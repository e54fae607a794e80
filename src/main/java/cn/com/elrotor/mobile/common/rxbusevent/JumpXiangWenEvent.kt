package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到现场（湘问）页 */
class JumpXiangWenEvent
