/*
 * Base for list-row views that inflate their own data-binding layout into themselves and take a
 * row view model. The binding is built during construction, and a click on its root goes to
 * onRootClick. setData stores the model, then asks the subclass to show it.
 */
package cn.com.elrotor.mobile.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 列表行的自定义 View：用 setViewLayoutId() 的布局得到 dataBinding；setData 给出行的 viewModel 后调用 setDataToView
 */
abstract class BaseCustomView<B : ViewDataBinding, VM> @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Runs during construction, before subclass properties exist, so setViewLayoutId must not
     * depend on them.
     */
    val dataBinding: B = DataBindingUtil.inflate(LayoutInflater.from(context), setViewLayoutId(), this, true)
    var viewModel: VM? = null

    init {
        orientation = VERTICAL
        dataBinding.root.setOnClickListener { onRootClick(it) }
    }

    fun setData(data: VM) {
        viewModel = data
        setDataToView(data)
    }

    /** 立即执行布局的数据绑定 */
    fun refreshView() {
        dataBinding.executePendingBindings()
    }

    abstract fun setViewLayoutId(): Int

    abstract fun setDataToView(data: VM?)

    abstract fun onRootClick(v: android.view.View?)
}
