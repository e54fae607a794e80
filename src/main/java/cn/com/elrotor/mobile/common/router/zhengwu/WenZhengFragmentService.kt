package cn.com.elrotor.mobile.common.router.zhengwu

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 政务模块提供给首页的 Tab 页面（路由 /zhengwu/wenzhengfragment）
 */
interface WenZhengFragmentService : IProvider {
    /** 政务 Tab 的页面 */
    fun getGovernmentFragmentClass(): Class<*>

    /** 服务 Tab 的页面 */
    fun getServiceFragmentClass(): Class<*>
}
