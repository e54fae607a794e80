package cn.com.elrotor.mobile.common.rxbusevent

/** 再次点击本视频 Tab：在本视频页投稿 */
class BenShiPinSubmitEvent
