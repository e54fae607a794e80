/*
 * Hosts MainGovDeptFragmentV2 full screen, handing it the intent extras, or an empty bundle, as
 * arguments.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity

import android.os.Bundle
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.MainGovDeptFragmentV2

/**
 * 部门列表页：承载 MainGovDeptFragmentV2（extra title 为标题）
 */
class GovDeptActivity : BaseSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the restored fragment is already in place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MainGovDeptFragmentV2().apply { arguments = intent.extras ?: Bundle() })
                .commit()
        }
    }
}
