/*
 * Shows a GovDeptListFragment over the whole screen and copies the gov_ids extra into its
 * arguments. The fragment sets the result and finishes this activity when a department is tapped.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity

import android.os.Bundle
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.GovDeptListFragment

/**
 * 在指定的部门中选择（extra gov_ids，逗号分隔）；点选的部门以 extra dept 返回
 */
class SelectGovDeptActivity : BaseSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it with its arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GovDeptListFragment.newInstance(null, true).apply {
                    // requireArguments() does not throw here, because newInstance always sets a
                    // Bundle, so gov_ids can be added to it before commit.
                    requireArguments().putString("gov_ids", intent.getStringExtra("gov_ids"))
                })
                .commit()
        }
    }
}
