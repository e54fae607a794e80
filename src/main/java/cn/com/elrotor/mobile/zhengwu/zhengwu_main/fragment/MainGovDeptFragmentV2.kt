/*
 * Shows the department categories as tabs over a ViewPager, one page per category. onCreateView
 * inflates the binding and then runs init, which reads the title, builds the action bar, prepares
 * the pager and adapter, and only then starts the network request. The request's callback refills
 * the shared deptTypes list and attaches the adapter to the pager and tab strip. On failure, the
 * tips layout's retry action calls the same fetch again. init's order matters: the action bar
 * needs the title, and bindViewPager needs mAdapter to exist before any response arrives.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.views.ActionBar
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.bean.viewPageAdapter.GovDeptFragmentAdapter
import cn.com.elrotor.mobile.zhengwu.databinding.ActivityGovDeptBinding
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage

import unnamed.GovDeptApi

/**
 *  部门列表
 */
@StabilityInferred(parameters = 0)
class MainGovDeptFragmentV2 : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView before init runs, so every init step and the callback can use it.
     */
    private lateinit var viewBinding: ActivityGovDeptBinding
    /**
     * Created once in initViewPager with the deptTypes list instance, and reused by every later
     * bindViewPager call.
     */
    private lateinit var mAdapter: GovDeptFragmentAdapter
    var actionBar: ActionBar? = null

    /**
     * Stays empty when the fragment has no arguments; initActionBar then falls back to the default
     * title.
     */
    private var title = ""
    /**
     * The list that the callback refills and the page listener reads by position; the adapter is
     * built with this same instance.
     */
    private var deptTypes: ArrayList<DeptTypePackage.DataListBean> = arrayListOf()
    private val deptTypeCallBack =
        object : MvvmNetworkObserver<DeptTypePackage>() {
            // The stored categories are replaced only when the response has at least one entry. An
            // empty response keeps what was loaded before and shows the empty view instead.
            public override fun onSuccess(value: DeptTypePackage, isFromCache: Boolean) {
                val list = (value as DeptTypePackage).data.data
                if (list.size > 0) {
                    deptTypes.clear()
                    deptTypes.addAll(list)
                    bindViewPager()
                } else {
                    showEmpty()
                }
                // Loading is hidden after both the success and the empty branch.
                hideLoading()
            }

            public override fun onFailure(e: ResponseThrowable) {
                // The first argument is true only while no categories have been loaded, so a
                // failed retry after an earlier success passes false.
                showError(deptTypes.size <= 0, e.message)
                hideLoading()
            }

        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = ActivityGovDeptBinding.inflate(inflater, container, false)
        // Runs after viewBinding is assigned, because each init step reads it.
        init()
        return viewBinding.root
    }

    /**
     * 逻辑初始化
     */
    private fun init() {
        initTitleAndTips()
        initActionBar()
        initViewPager()
        fetchDeptTypes()
    }

    /**
     * 获取部门分类，也用于重试
     */
    private fun fetchDeptTypes() {
        // Also used as the retry action; each call sends a new request that reports to the same
        // callback.
        GovDeptApi.getDeptTypes(BaseObserver(null, deptTypeCallBack))
    }

    private fun initTitleAndTips() {
        // A missing "title" key, or a null value for it, falls back to the default title.
        arguments?.let {
            title = requireArguments().getString("title") ?: "单位"
        }
        //加载提示
        initTips(viewBinding.tipsLayout) {
            // Retry from the tips layout simply repeats the category request.
            fetchDeptTypes()
        }
    }

    /**
     * 初始化ActionBar
     */
    private fun initActionBar() {
        // The title is read in initTitleAndTips, which must run first; an empty title is shown as
        // the default.
        val actionBarParams = ActionBarParams()
        //引用统一的ActionBar样式
        actionBarParams.configArrayRes = R.array.action_bar_config_for_other_tabs
        //设置标题
        actionBarParams.title.value = title.ifEmpty { "单位" }
        //设置背景图片
        if (resources.getBoolean(R.bool.is_show_other_topbar_bg)) {
            // The background image is applied only when the boolean resource is true.
            actionBarParams.backgroundRes = R.drawable.other_topbar_bg
        }
        //隐藏布局
        viewBinding.headerLayout.visibility = View.GONE
        //创建ActionBar
        actionBar = ActionBar(context, actionBarParams)
        // Inserted as the first child of rootLayout, taking the place of headerLayout, which is
        // hidden.
        viewBinding.rootLayout.addView(actionBar, 0)
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        //设置tab
        viewBinding.tabLayout.setCustomTabView(R.layout.dept_custom_tab_layout, R.id.custom_tab_title)
        //创建适配器
        mAdapter = GovDeptFragmentAdapter(childFragmentManager, deptTypes, false)
        //add监听
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Sends a statistics event with the title and type id of the page at position.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The bounds check keeps deptTypes[position] valid. For example, with 3 categories
                // loaded, position 3 sends nothing, and before any data arrives nothing is sent.
                if (deptTypes.size > 0 && deptTypes.size > position) {
                    Monitor.getInstance().onEvent(
                        "gov_org_type", Monitor.buildParams(
                            Pair("title", deptTypes[position].title),
                            Pair("gov_type", deptTypes[position].type_id)
                        )
                    )
                }
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 绑定ViewPager与Tab
     */
    private fun bindViewPager() {
        // The adapter is attached only after categories arrive, so the pager stays empty until the
        // first non-empty response. A later success attaches the same adapter again.
        viewBinding.viewPager.adapter = mAdapter
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }
}
