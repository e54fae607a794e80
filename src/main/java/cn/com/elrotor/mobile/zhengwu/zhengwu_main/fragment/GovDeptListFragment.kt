/*
 * Lists departments from GovDeptApi for the type_id and gov_ids arguments, either of which may be
 * null. newInstance must create it so that requireArguments() succeeds. onCreateView builds the
 * list, wires retry through initTips and fetches. The shared deptListCallBack replaces depts and
 * refreshes DeptAdapter. A tap returns the department to the activity only when isBaoLiao is set
 * in this fragment's own or its parent's arguments; otherwise taps do nothing.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptListPackage
import unnamed.GovDeptApi

/**
 * 一个部门分类下（或 gov_ids 中）的部门列表；isBaoLiao 时点击部门把它（extra dept）返回给投诉页
 */
class GovDeptListFragment : BaseFragment() {

    /**
     * This lives on the fragment instance, so it can outlive a view and still hold the last page
     * when the view is recreated.
     */
    private val depts = ArrayList<DeptListPackage.DataListBean>()
    private lateinit var recyclerView: RecyclerView

    /**
     * The same callback object serves the first load and every retry, and it writes depts before
     * the adapter is told to refresh.
     */
    private val deptListCallBack = object : MvvmNetworkObserver<DeptListPackage>() {
        override fun onSuccess(value: DeptListPackage, isFromCache: Boolean) {
            // The list is cleared first so that a retry or reload replaces the rows instead of
            // appending duplicates.
            depts.clear()
            depts.addAll(value.data.data)
            recyclerView.adapter?.notifyDataSetChanged()
            hideLoading()
            if (depts.isEmpty()) showEmpty()
        }

        override fun onFailure(e: ResponseThrowable) {
            // A full error screen shows only when nothing is displayed. If rows already exist from
            // an earlier load, they stay visible.
            showError(depts.isEmpty(), e.message)
            hideLoading()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = DeptAdapter()
        }
        root.addView(recyclerView)
        // The retry action reruns the same fetch, so one code path serves the first load and every
        // retry.
        initTips(recyclerView) { fetchDeptList() }
        fetchDeptList()
        return root
    }

    private fun fetchDeptList() {
        // The blocking loader appears only while the list is empty, which mirrors the error
        // handling in the callback.
        showLoading(depts.isEmpty())
        // Both filters go to the server as given. SelectGovDeptActivity passes a null type_id and
        // only gov_ids.
        GovDeptApi.getDeptList(requireArguments().getString("type_id"), requireArguments().getString("gov_ids"), BaseObserver(null, deptListCallBack))
    }

    private inner class DeptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gov_dept_layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dept = depts[position]
            (holder.itemView as TextView).text = dept.gov_name
            // The parent check lets a page nested in another fragment inherit the flag, so either
            // source enables returning a result.
            holder.itemView.setOnClickListener {
                // the pager's pages get isBaoLiao = false; the list opened from 投诉部门 has it in its parent's arguments
                if (requireArguments().getBoolean("isBaoLiao") || parentFragment?.arguments?.getBoolean("isBaoLiao") == true) {
                    // The whole bean is passed as a Serializable extra, and finish() then delivers
                    // it to the caller.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("dept", dept))
                    requireActivity().finish()
                }
            }
        }

        override fun getItemCount(): Int = depts.size
    }

    companion object {
        /**
         * Arguments are always set here, which is what makes requireArguments() safe for this
         * fragment and for callers that add gov_ids afterwards.
         */
        fun newInstance(typeId: String?, isBaoLiao: Boolean) = GovDeptListFragment().apply {
            arguments = Bundle().apply {
                putString("type_id", typeId)
                putBoolean("isBaoLiao", isBaoLiao)
            }
        }
    }
}
