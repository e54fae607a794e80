package cn.com.elrotor.mobile.common.rxbusevent

/** 目击者视频新增了一条评论 */
class WitnessAddCommentEvent(val id: String?)
