/*
 * Shared init handler discovered through AutoService. In every case it initializes ARouter, first
 * enabling ARouter logging and debug mode when the app is a debug build. Only after privacy
 * consent does it create the scheme handler singleton. The privacy-denied phase does nothing.
 */
package cn.com.elrotor.mobile.base.application;

import cn.com.elrotor.mobile.base.autoservice.application.IApplicationInitHandler;
import cn.com.elrotor.mobile.base.autoservice.schemehandler.SchemeHandlerInstance;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.auto.service.AutoService;

@AutoService(IApplicationInitHandler.class)
public class BaseApplicationInitHandler implements IApplicationInitHandler {

    @Override
    public void onApplicationInitWithPrivacyAgreed(BaseApplication baseApplication,boolean isMainProcess) {
        SchemeHandlerInstance.getInstance();//初始化scheme
    }

    @Override
    public void onApplicationInitWhetherPrivacyAgreedOrNot(BaseApplication baseApplication) {

        // The log and debug flags are set before init so they already apply during initialization.
        // isDebug comes from setIsDebug.
        if (baseApplication.isDebug()) {
            //如果是debug初始化日志打印 和Log的模拟器
            ARouter.openLog();
            ARouter.openDebug();
        }
        /**
         * 必须放置在应用任何地方之前
         */
        ARouter.init(BaseApplication.INSTANCE);//初始化路由框架

    }

    @Override
    public void onApplicationInitWithPrivacyDenied(BaseApplication baseApplication,boolean isMainProcess) {

    }
}
