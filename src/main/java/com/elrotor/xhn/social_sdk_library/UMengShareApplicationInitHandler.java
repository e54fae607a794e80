/*
 * Returns the WeChat app id passed in unchanged, with no lookup or conversion.
 */
package com.elrotor.xhn.social_sdk_library;

/**
 * 友盟分享的初始化：本构建只有微信 AppID 的取值
 */
public class UMengShareApplicationInitHandler {

    /**
     * 微信 AppID：资源 WX_APPID 中的值即为 AppID
     */
    public static String resolveAppId(String appId) {
        return appId;
    }
}
