/*
 * Pages one GovDeptListFragment per department category, passing the category's type_id and the
 * complaint-page flag, with the category title as the tab label. As a state pager adapter it may
 * destroy off-screen pages and recreate them through getItem.
 */
package cn.com.elrotor.mobile.zhengwu.bean.viewPageAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.GovDeptListFragment

/**
 * 部门列表的分页：每个部门分类一页，标题为分类名；isBaoLiao 时点击部门返回给投诉页
 */
class GovDeptFragmentAdapter(
    fm: FragmentManager,
    private val deptTypes: List<DeptTypePackage.DataListBean>,
    private val isBaoLiao: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = deptTypes.size

    override fun getItem(position: Int): Fragment = GovDeptListFragment.newInstance(deptTypes[position].type_id, isBaoLiao)

    override fun getPageTitle(position: Int): CharSequence? = deptTypes[position].title
}
