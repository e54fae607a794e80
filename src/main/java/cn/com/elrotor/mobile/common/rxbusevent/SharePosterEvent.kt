package cn.com.elrotor.mobile.common.rxbusevent

/** 分享面板中点了“生成海报” */
class SharePosterEvent
