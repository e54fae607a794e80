/*
 * Hosts ComplaintListFragment full screen, passing a default title plus all intent extras as its
 * arguments.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai

import android.os.Bundle
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 我的投诉（路由 /zhengwu/mycomplaint）：承载 ComplaintListFragment（extra title 为标题，默认“我的投诉”；
 * isNeedUid 为 false 时列出全部投诉）
 */
@Route(path = "/zhengwu/mycomplaint")
class MyComplaintActivity : BaseSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the manager restores the fragment, so the fragment is added only on first
        // creation.
        if (savedInstanceState == null) {
            // putAll runs after the default, so an extra named title replaces 我的投诉.
            val args = Bundle().apply { putString("title", "我的投诉"); putAll(intent.extras ?: Bundle()) }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ComplaintListFragment().apply { arguments = args })
                .commit()
        }
    }
}
