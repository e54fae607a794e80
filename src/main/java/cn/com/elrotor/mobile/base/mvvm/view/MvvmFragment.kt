/*
 * Base fragment for data-binding pages, typed by binding, view model and list item. onCreateView
 * inflates the bound layout. onViewCreated creates the view model, observes its dataList when it
 * is an MvvmBaseViewModel, then calls onViewCreated. initTips can attach a tips overlay, and
 * showSuccess hides it.
 */
package cn.com.elrotor.mobile.base.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel

/**
 * 数据绑定 Fragment 的基类：getLayoutId() 的布局得到 viewDataBinding，createViewModel() 得到 viewModel；
 * viewModel 为 MvvmBaseViewModel 时，每次数据更新（已加载的全部数据）都交给 onNetworkResponded
 */
abstract class MvvmFragment<V : ViewDataBinding, VM : ViewModel, D> : Fragment() {

    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: V
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    abstract fun getLayoutId(): Int

    abstract fun getFragmentTag(): String

    /** 布局和 viewModel 准备好后调用 */
    abstract fun onViewCreated()

    /** 页面不用 dataList 时不必覆盖 */
    open fun onNetworkResponded(data: ArrayList<D>?, isDataUpdated: Boolean) {}

    open fun onEmptyHook() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        @Suppress("UNCHECKED_CAST")
        (viewModel as? MvvmBaseViewModel<D>)?.dataList?.observe(viewLifecycleOwner) {
            onNetworkResponded(ArrayList(it), true)
        }
        onViewCreated()
    }

    private var tips: DefaultTipsHelper? = null

    /** 提示盖在 view 上，加载失败时点击调用 retry；showLoading 为 true 时先显示加载中 */
    fun initTips(view: View, retry: () -> Unit, showLoading: Boolean) {
        // requireContext throws if the fragment is not attached. A click on the failure tip shows
        // loading again and then calls retry.
        tips = DefaultTipsHelper(requireContext(), view) { retry() }
        if (showLoading) tips?.showLoading(true)
    }

    /** 数据已显示：收起提示 */
    fun showSuccess() {
        tips?.hideLoading()
    }

    /** 接收页面中 @Subscribe 的 RxBus 事件 */
    fun bindRxBus() {
        // Skipping when already registered keeps repeated calls from registering twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    fun unBindRxBus() {
        RxBus.getDefault().unregister(this)
    }
}
