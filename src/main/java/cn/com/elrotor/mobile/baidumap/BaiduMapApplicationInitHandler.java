/*
 * Initializes the Baidu map SDK once privacy terms are agreed, and only in the main process, then
 * sets the SDK's coordinate type to BD09LL. The privacy-denied and unconditional phases do
 * nothing. The AutoService annotation registers the class so that BaseApplication's ServiceLoader
 * picks it up.
 */
package cn.com.elrotor.mobile.baidumap;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.autoservice.application.IApplicationInitHandler;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.auto.service.AutoService;

@AutoService(IApplicationInitHandler.class)
public class BaiduMapApplicationInitHandler implements IApplicationInitHandler {

    @Override
    public void onApplicationInitWithPrivacyAgreed(BaseApplication baseApplication,boolean isMainProcess) {
        // Secondary processes skip SDK setup. isMainProcess comes from BaseApplication comparing
        // the process name with the configured application id.
        if (isMainProcess) {
            //在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
            SDKInitializer.initialize(BaseApplication.INSTANCE);
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }
    }

    @Override
    public void onApplicationInitWithPrivacyDenied(BaseApplication baseApplication,boolean isMainProcess) {
    }

    @Override
    public void onApplicationInitWhetherPrivacyAgreedOrNot(BaseApplication baseApplication) {

    }
}
