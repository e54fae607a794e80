/*
 * Base activity for data-binding pages. onCreate sets the bound layout, sets up the status bar,
 * creates the view model, observes its dataList when it is an MvvmBaseViewModel, and finally calls
 * onViewCreated. Helper methods manage a single progress dialog and the RxBus registration.
 */
package cn.com.elrotor.mobile.base.mvvm.view

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils

/**
 * 数据绑定页面的基类：setContentView 用 getLayoutId() 的布局得到 viewDataBinding，createViewModel() 得到 viewModel；
 * viewModel 为 MvvmBaseViewModel 时，每次数据更新都交给 onNetworkResponded
 */
abstract class MvvmActivity : AppCompatActivity() {

    var viewDataBinding: ViewDataBinding? = null
    var viewModel: ViewModel? = null
    lateinit var mContext: AppCompatActivity

    private var customDialog: ProgressDialog? = null

    abstract fun createViewModel(): ViewModel

    abstract fun getLayoutId(): Int

    abstract fun getFragmentTag(): String

    /** 布局和 viewModel 准备好后调用 */
    abstract fun onViewCreated()

    /** viewModel 的数据（如评论列表）更新 */
    abstract fun onNetworkResponded(sender: List<*>?, isDataUpdated: Boolean)

    /** 顶部栏：内容延伸到状态栏下时，它的上方留出状态栏的高度 */
    abstract fun getImmersedTopView(): View

    open fun isLightStatusBar(): Boolean = true

    /** true 时页面自己处理状态栏区域（内容延伸到状态栏下） */
    open fun needStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // The layout must be set before getImmersedTopView can return a view from it.
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        val immersed = needStatusBar()
        // isLightStatusBar is passed as the dark-text flag, so the default true gives dark status
        // bar icons.
        ImmersedStatusbarUtils.init(this, immersed, isLightStatusBar(), false)
        if (!immersed) {
            // The top view is passed on only in the non-immersed case; when needStatusBar is true,
            // the page lays out its own top area.
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(this, getImmersedTopView())
        }
        viewModel = createViewModel()
        (viewModel as? MvvmBaseViewModel<*>)?.dataList?.observe(this) { onNetworkResponded(it, true) }
        onViewCreated()
    }

    fun showCustomDialog(message: String, cancelable: Boolean) {
        // Closing the old dialog first keeps at most one open.
        dismissCustomDialog()
        customDialog = ProgressDialog(this).apply {
            setMessage(message)
            setCancelable(cancelable)
            show()
        }
    }

    fun showCustomDialog(@StringRes messageRes: Int) {
        // A dialog shown by resource id can be cancelled with the back key.
        showCustomDialog(getString(messageRes), true)
    }

    fun dismissCustomDialog() {
        customDialog?.dismiss()
        customDialog = null
    }

    /** 接收页面中 @Subscribe 的 RxBus 事件 */
    fun bindRxBus() {
        // The check keeps repeated calls from registering the activity twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    fun unBindRxBus() {
        RxBus.getDefault().unregister(this)
    }
}
