/*
 * Gives the home screen, through its ARouter route, the fragment classes for the government and
 * service tabs. It returns classes rather than instances, so the caller creates the fragments.
 */
package cn.com.elrotor.mobile.zhengwu

import android.content.Context
import cn.com.elrotor.mobile.common.router.zhengwu.WenZhengFragmentService
import cn.com.elrotor.mobile.wxhn.main.H5ServiceFragment
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.MainGovDeptFragmentV2
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 政务模块提供给首页的 Tab 页面（路由 /zhengwu/wenzhengfragment）：政务 Tab 为部门列表，服务 Tab 为服务页
 */
@Route(path = "/zhengwu/wenzhengfragment")
class WenZhengFragmentServiceImplementation : WenZhengFragmentService {

    /**
     * Needs no setup, and the context is ignored.
     */
    override fun init(context: Context?) {}

    override fun getGovernmentFragmentClass(): Class<*> = MainGovDeptFragmentV2::class.java

    override fun getServiceFragmentClass(): Class<*> = H5ServiceFragment::class.java
}
