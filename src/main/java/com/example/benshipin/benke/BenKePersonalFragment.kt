/*
 * Shows one account's profile: a collapsing app bar header and a tabbed pager of that account's
 * content. accountId is read from the arguments when the fragment attaches, and it feeds both
 * createViewModel and the page adapter. A BenkeUpdateEvent on the RxBus for a different account
 * rebuilds the pager and rewrites the header text and avatars in place. Network responses bind the
 * first returned item to the layout and load its background image. RxBus binding starts in
 * onViewCreated and is released in onDestroy.
 */
package com.example.benshipin.benke

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.mvvm.view.MvvmFragment
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent
import cn.com.elrotor.mobile.common.rxbusevent.BenkeUpdateEvent
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKeRecItem
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal.BenKePersonalPageAdapter
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal.BenKePersonalViewModel

import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.example.benshipin.R
import com.example.benshipin.databinding.FragmentBenKePersonalBinding
import com.google.android.material.appbar.AppBarLayout

import java.util.ArrayList

/**
 * 本刻号信息页
 */
class BenKePersonalFragment : MvvmFragment<FragmentBenKePersonalBinding, BenKePersonalViewModel, BaseViewModel>(),
    View.OnClickListener {
    /**
     * -1 marks "no account given". Any event carrying a real id therefore differs from it and
     * triggers a rebuild.
     */
    private var accountId: Int = -1

    private fun setupAppBar() {
        viewDataBinding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandableAppBar)
        viewDataBinding.collapsingToolbar.setExpandedTitleColor(resources.getColor(android.R.color.transparent))
        // The offset listener is added only on API 23 and above. On older devices the top space
        // and title background keep their initial state.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            viewDataBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout1, i ->
                onAppBarOffsetChanged(this, layout1, i)
            })
        }
    }


    // 根据折叠偏移调整顶部留白高度和标题背景透明度
    private fun onAppBarOffsetChanged(
        fragment: BenKePersonalFragment,
        layout1: AppBarLayout,
        i: Int
    ) {
        val params = fragment.viewDataBinding.topSpace.layoutParams as LinearLayout.LayoutParams
        val height = params.height
        // The height grows from x10 toward x10 + x45 as the bar collapses. Multiplication runs
        // before the integer division, so with x45 = 90 px and i = -340 the increase is 90 * 340 /
        // 679 = 45 px.
        params.height = (fragment.resources.getDimension(R.dimen.x10)
            .toInt() + fragment.resources.getDimension(R.dimen.x45)
            .toInt() * -i / 679)

        // The title background stays fully transparent until the collapse passes 500 px. For
        // example, i = -600 gives alpha 600 * 255 / 679 = 225, on the 0..255 scale.
        if (i < -500) {
            fragment.viewDataBinding.ivTitleBg.setAlpha(-i * 255 / 679)
        } else {
            fragment.viewDataBinding.ivTitleBg.setAlpha(0)
        }
        // Reassigning layoutParams is what applies the new height; changing params alone does not
        // trigger a layout. The bar reports its offset on every layout, so this is done only when
        // the height changed (else each layout asks for the next one, without end).
        if (params.height != height) fragment.viewDataBinding.topSpace.layoutParams = params
    }

    /**
     * Each call creates a new adapter for the current accountId and relinks the tabs. It runs from
     * onViewCreated and again whenever the account changes.
     */
    private fun setupViewPager() {
        val adapter = BenKePersonalPageAdapter(
            accountId,
            childFragmentManager
        )
        // Keeps three pages on each side of the current tab alive, so nearby tabs are not
        // recreated when switching.
        viewDataBinding.mViewPager.offscreenPageLimit = 3
        ViewPager1Delegate.install(viewDataBinding.mViewPager, viewDataBinding.tabLayout)
        viewDataBinding.mViewPager.adapter = adapter
        setupAppBar()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ben_ke_personal
    }

    override fun createViewModel(): BenKePersonalViewModel {
        return BenKePersonalViewModel(accountId, 0)
    }

    @Subscribe
    fun onBenkeUpdate(event: BenkeUpdateEvent) {
        // Repeated events for the account already shown are ignored, so the pager is not rebuilt
        // for them.
        if (accountId != event.accountId) {
            accountId = event.accountId
            setupViewPager()
            CommonBindingAdapters.setImageUrl(viewDataBinding.ivAvatar, event.avatar)
            CommonBindingAdapters.setImageUrl(viewDataBinding.ivTitleAvatar, event.avatar)
            viewDataBinding.tvName.text = event.accountName
            viewDataBinding.tvTitleName.text = event.accountName
            viewDataBinding.tvDesc.text = event.desc
            viewDataBinding.tvTotal.text = event.total
            viewDataBinding.tvSupports.text = event.supports
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there is no arguments bundle or no "accountId" key, the id falls back to -1.
        accountId = arguments?.getInt("accountId", -1) ?: -1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> {
                // The fragment does not pop itself. Whatever listens for BackEvent on the bus
                // handles navigation.
                RxBus.getDefault().post(BackEvent())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unBindRxBus()
    }

    override fun onEmptyHook() {

    }

    override fun onNetworkResponded(sender: ArrayList<BaseViewModel>?, isDataUpdated: Boolean) {
        // Responses without a data update are ignored. An updated but empty response still shows
        // success and leaves the header unchanged.
        if (isDataUpdated) {
            showSuccess()
            if (sender != null && !sender.isEmpty()) {
                // Only the first element is used. It is cast to BenKeRecItem for both the binding
                // and its background image URL.
                viewDataBinding.setItem(sender[0] as BenKeRecItem?)
                loadBackground((sender[0] as BenKeRecItem?)!!.bgimage)
            }
        }
    }

    override fun onViewCreated() {
        bindRxBus()
        viewDataBinding.btnBack.setOnClickListener(this)
        // The retry action of the tips layout asks the view model to refresh.
        initTips(viewDataBinding.tipsLayout, { refreshData(this) }, false)
        setupViewPager()
    }

    private fun refreshData(fragment: BenKePersonalFragment) {
        fragment.viewModel.refresh()
    }

    override fun getFragmentTag(): String {
        return "BenKePersonalFragment"
    }

    /**
     * The same mipmap serves as both the placeholder and the error image.
     */
    fun loadBackground(url: String) {
        CommonTools.loadImage(
            context,
            url,
            viewDataBinding.ivBackground,
            R.mipmap.ic_benke_personal_bg,
            R.mipmap.ic_benke_personal_bg
        )
    }
}
