package cn.com.elrotor.mobile.common.rxbusevent

/** 短视频详情中点击主播头像：打开主播主页 */
class JumpWitnessPersonal
