/*
 * Shows the home list in a two-column grid with pull-to-refresh and load-more. Both gestures and
 * the retry tip are forwarded to the view model's refresh and loadNextPage. Results come back
 * through onNetworkResponded, which stops both spinners and pushes the list into the adapter only
 * when the data changed.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.home

import androidx.recyclerview.widget.GridLayoutManager
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.mvvm.view.MvvmFragment
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.databinding.FragmentBenkeHomeBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout

class BenKeHomeFragment : MvvmFragment<FragmentBenkeHomeBinding, BenKeHomeViewModel, BaseViewModel>() {

    private val adapter = BenKeHomeAdapter()

    override fun getLayoutId() = R.layout.fragment_benke_home

    override fun createViewModel(): BenKeHomeViewModel {
        return BenKeHomeViewModel()
    }

    override fun onNetworkResponded(sender: ArrayList<BaseViewModel>?, isDataUpdated: Boolean) {
        // Both indicators are finished even when nothing changed, so an unchanged response still
        // ends the spinner.
        viewDataBinding.refreshLayout.finishRefresh()
        viewDataBinding.refreshLayout.finishLoadMore()
        if (isDataUpdated) {
            showSuccess()
            adapter.setItems(sender)
        }
    }

    override fun onViewCreated() {
        // The grid must be set before the adapter, because the adapter installs its span lookup
        // when it is attached.
        viewDataBinding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        viewDataBinding.recyclerView.adapter = adapter
        viewDataBinding.refreshLayout.setOnRefreshListener(::onRefresh)
        viewDataBinding.refreshLayout.setOnLoadMoreListener(::onLoadMore)
        initTips(viewDataBinding.refreshLayout, { onRetryClick() },false)
    }

    fun doNothing() {}

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.refresh()
    }

    private fun onLoadMore(layout: RefreshLayout) {
        viewModel.loadNextPage()
    }

    private fun onRetryClick() {
        viewModel.refresh()
    }

    override fun getFragmentTag(): String {
        return "BenKeHomeFragment"
    }
}
