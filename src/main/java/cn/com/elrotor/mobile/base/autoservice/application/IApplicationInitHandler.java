package cn.com.elrotor.mobile.base.autoservice.application;

import cn.com.elrotor.mobile.base.application.BaseApplication;

/**
 * @desc 应用启动相关处理Handler
 */
public interface IApplicationInitHandler {
    /**
     * 用户同意了隐私协议
     * @param application
     * @param isFirstLaunch 是否是第一次启动
     */
    void onApplicationInitWithPrivacyAgreed(BaseApplication application, boolean isFirstLaunch);

    /**
     * 用户拒绝了隐私协议
     * @param application
     * @param isFirstLaunch
     */
    void onApplicationInitWithPrivacyDenied(BaseApplication application, boolean isFirstLaunch);

    /**
     * 无论用户是否同意了隐私协议
     * @param application
     */
    void onApplicationInitWhetherPrivacyAgreedOrNot(BaseApplication application);
}
