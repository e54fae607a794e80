/*
 * Implements the government-affairs service found through AutoService. It opens an inquiry's
 * detail page by route, or opens a content address as a web page, both from the application
 * context.
 */
package cn.com.elrotor.mobile.zhengwu

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.IZhengWuService
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.alibaba.android.arouter.launcher.ARouter
import com.google.auto.service.AutoService

/**
 * 政务模块服务实现，通过 AutoService 注册
 */
@AutoService(IZhengWuService::class)
class ZhengWuService : IZhengWuService {

    /** 问政详情页（路由 /zhengwu/detail） */
    override fun openWenZhengDetail(id: String, title: String?) {
        ARouter.getInstance().build("/zhengwu/detail").withString("id", id).withString("title", title).navigation(ComposeBaseApplication.appContext)
    }

    /** target 为政务内容的网址，以网页打开 */
    override fun openZhengWu(target: String?) {
        // A null or empty target opens nothing.
        if (!target.isNullOrEmpty()) SPIInstance.umengService.openWebPage(ComposeBaseApplication.appContext, target, null)
    }
}
