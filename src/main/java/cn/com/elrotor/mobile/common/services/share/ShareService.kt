package cn.com.elrotor.mobile.common.services.share

/** 分享服务 */
interface ShareService
