/*
 * Shows one account's personal page: a header with name, avatar, background, counts, label and
 * description, a follow toggle, a share button, and a tab pager of the account's content. onAttach
 * reads accountId, accountName and avatar from the arguments. createViewModel hands accountId and
 * listener to the view model, and onViewCreated wires clicks, registers RxBus and calls initView,
 * which draws the header from the arguments. When loading finishes, listener stores the data in
 * mPersonalData and bindPersonalData redraws the header and rebuilds the tabs and pager from
 * typeList.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.mvvm.view.MvvmFragment
import cn.com.elrotor.mobile.base.util.lifecycleOwner
import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoPersonalPageData
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.FragmentXhnhPersonalBinding
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.personalpage.XHNHPersonalPageAdapter
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.personalpage.XHNHPersonalViewModel
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener only for the back button; the follow and share buttons get
 * lambdas in initView.
 */
class XinHuNanHaoPersonalFragment :
    MvvmFragment<FragmentXhnhPersonalBinding, XHNHPersonalViewModel, XinHuNanHaoPersonalPageData>(),
    View.OnClickListener {

    /**
     * Holds the last successfully loaded page data; focusClick and the share button read it, and
     * focusClick flips its focusState locally after a follow request succeeds.
     */
    private lateinit var mPersonalData: XinHuNanHaoPersonalPageData

    /**
     * Loaded once when the fragment is constructed and used only to open login when a logged-out
     * user taps follow.
     */
    private val loginService: ILoginService =
        VocServiceLoader.load(ILoginService::class.java)

    /**
     * Keeps "-1" when no accountId argument is given; the value goes to the view model, the focus
     * check, the follow request and both page adapters.
     */
    private var accountId: String = "-1"

    /**
     * Replaced from the arguments in onAttach; initView shows it only when it is non-empty.
     */
    private var accountName: String = "新湖南网友"

    private var avatar: String = ""

    /**
     * Stays "-1" in this class and is passed unchanged to each page adapter.
     */
    private var tabType = "-1"

    /**
     * A finished load with a null result is ignored, and a failed load does nothing, so the page
     * keeps what initView drew from the arguments.
     */
    var listener: IBaseModelListener<XinHuNanHaoPersonalPageData> =
        object : IBaseModelListener<XinHuNanHaoPersonalPageData> {
            override fun onLoadFinish(
                model: MvvmBaseModel<*, *>?,
                sender: XinHuNanHaoPersonalPageData?,
                vararg pageResult: PagingResult
            ) {
                if (sender != null) {
                    mPersonalData = sender
                    bindPersonalData(sender)
                }
            }

            override fun onLoadFail(
                model: MvvmBaseModel<*, *>?,
                sender: VocBaseResponse?,
                vararg pageResult: PagingResult
            ) {
            }
        }

    /**
     * Each view change is posted with activity?.runOnUiThread, so when activity is null those
     * updates are dropped; loadBackground and showFocusState post on their own.
     */
    private fun bindPersonalData(data: XinHuNanHaoPersonalPageData) {
        viewDataBinding.data = data
        data.backgroundUrl?.let { loadBackground(it) }
        // Only focusState "1" shows as followed; any other value, null included, shows the
        // unfollowed view.
        showFocusState(data.focusState == "1")
        activity?.runOnUiThread {
            data.apply {
                nickname?.let {
                    viewDataBinding.tvTitleName.text = it
                    viewDataBinding.tvName.text = it
                }

                // Both the header avatar and the title-bar avatar load the same URL, with
                // pc_default_head as placeholder and error image; nothing loads once context is
                // gone.
                if (data.avatarUrl != null) {
                    context?.let {
                        avatarUrl?.let { it1 ->
                            CommonTools.loadCircleImage(
                                it,
                                it1,
                                viewDataBinding.ivAvatar,
                                R.mipmap.pc_default_head,
                                R.mipmap.pc_default_head,
                                ContextCompat.getColor(it, R.color.white)
                            )
                            CommonTools.loadCircleImage(
                                it,
                                data.avatarUrl,
                                viewDataBinding.ivTitleAvatar,
                                R.mipmap.pc_default_head,
                                R.mipmap.pc_default_head,
                                ContextCompat.getColor(it, R.color.white)
                            )
                        }
                    }
                }

                // Counts keep their layout text when the loaded value is null.
                worksCount?.let {
                    viewDataBinding.tvWorksCount.text = "作品数：$it"
                }
                fansCount?.let {
                    viewDataBinding.tvFansCount.text = "粉丝数：$it"
                }
            }
        }
        (data.label)?.apply {
            if (this.isNotEmpty()) {
                activity?.runOnUiThread {
                    viewDataBinding.tvLabel.visibility = View.VISIBLE
                    viewDataBinding.tvLabel.text = data.label
                }
            }
        }

        (data.description)?.apply {
            if (this.isNotEmpty()) {
                activity?.runOnUiThread {
                    // The non-null assertion rests on the null and empty checks just above.
                    viewDataBinding.tvDescription.setOriginalText(data.description!!)
                }
            }
        }

        (data.typeList)?.apply {
            if (this.isNotEmpty()) {
                activity?.runOnUiThread {
                    viewDataBinding.tabContainer.visibility = View.VISIBLE
                    val list = arrayListOf<String>()
                    // Tab views and type keys are built in one pass; an item with a null type
                    // still gets a tab view but adds nothing to list.
                    for (i in 0 until this.size) {
                        this[i].type?.let { type ->
                            list.add(type)
                        }
                        val tabView = View.inflate(context, R.layout.item_xhnh_home_tablayout_view, null) as TextView
                        tabView.text = this[i].name
                        viewDataBinding.tabLayout.addView(tabView)
                    }
                    viewDataBinding.tabContainer.visibility = View.VISIBLE

                    // This adapter, built with the type list, replaces the one set in initView.
                    val adapter =
                        XHNHPersonalPageAdapter(accountId, tabType, childFragmentManager, list)
                    // Setting the limit to the tab count keeps every page alive once created; for
                    // example, three types give a limit of three.
                    viewDataBinding.mViewPager.offscreenPageLimit =
                        data.typeList!!.size
                    ViewPager1Delegate.install(viewDataBinding.mViewPager, viewDataBinding.tabLayout)

                    viewDataBinding.mViewPager.adapter = adapter

                    setupAppBar()
                }

            }
        }

    }

    /**
     * Asks the server whether the logged-in user follows accountId and updates the switchers only
     * on Success. Every error branch is ignored, and nothing is sent while logged out.
     */
    private fun isFocus() {
        if (SharedPreferencesTools.isLoggedIn()) {
            lifecycleOwner(requireContext())?.lifecycleScope?.launch {
                when (val response = ZimeitiHaoInterfaceInstance.create2()
                    .checkFocus(
                        ComposeBaseApplication.instance!!.getOauthToken(),
                        accountId,
                        SharedPreferencesTools.getUserInfoValue("uid")
                    )) {
                    is NetworkResponse.Success -> {
                        // Only status 1 counts as followed; a null data body shows the unfollowed
                        // view.
                        showFocusState(response.body.data?.status == 1)
                    }

                    is NetworkResponse.ApiError -> {
                    }

                    is NetworkResponse.NetworkError -> {
                    }

                    is NetworkResponse.UnknownError -> {
                    }
                }
            }
        }
    }

    /**
     * Child 0 is the unfollowed view and child 1 the followed view, in both the header switcher
     * and the title-bar switcher, and both are always set together.
     */
    private fun showFocusState(subscribed: Boolean) {
        activity?.runOnUiThread {
            viewDataBinding.focusSwitcher.displayedChild = if (subscribed) {
                1
            } else {
                0
            }

            viewDataBinding.titleFocusSwitcher.displayedChild = if (subscribed) {
                1
            } else {
                0
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_xhnh_personal
    }

    override fun getFragmentTag(): String = "XinHuNanHaoPersonalFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or key falls back to the same defaults the fields start with.
        accountId = arguments?.getString("accountId", "-1") ?: "-1"
        accountName = arguments?.getString("accountName", "新湖南网友") ?: "新湖南网友"
        avatar = arguments?.getString("avatar", "") ?: ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Going back is handled by whoever listens for BackEvent on RxBus; the fragment does
            // not pop itself.
            R.id.btnBack -> RxBus.getDefault().post(BackEvent())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindRxBus in onViewCreated, so onLoginEvent stops receiving events.
        unBindRxBus()
    }

    override fun onViewCreated() {
        viewDataBinding.btnBack.setOnClickListener(this)
        // Registration is what lets onLoginEvent receive LoginEvent.
        bindRxBus()
        initView()
    }

    override fun createViewModel(): XHNHPersonalViewModel {
        // The view model reports its load results through listener, which feeds bindPersonalData.
        return XHNHPersonalViewModel(accountId, listener)
    }

    /**
     * mPersonalData is lateinit and is set only after a successful load, so a logged-in tap before
     * the page data arrives is ignored.
     */
    private fun focusClick() {
        // The request asks for 1 (follow) when focusState is not "1" and for 0 (unfollow)
        // otherwise.
        if (SharedPreferencesTools.isLoggedIn()) {
            lifecycleScope.launch {
                if (ComposeBaseApplication.instance!!.getOauthToken().isEmpty()) return@launch
                if (!::mPersonalData.isInitialized) return@launch
                val result =
                    VocServiceLoader.load(IXinHuNanHaoService::class.java).focus(
                        accountId,
                        if (mPersonalData.focusState != "1") 1 else 0
                    )
                // Either code equal to 1 counts as success, and the state is then flipped locally
                // instead of reloaded; for example, "1" becomes "0" and both switchers show child
                // 0.
                if (result.stateCode == 1 || result.oldStateCode == 1) {
                    if (mPersonalData.focusState == "1") {
                        mPersonalData.focusState = "0"
                    } else {
                        mPersonalData.focusState = "1"
                    }
                    showFocusState(mPersonalData.focusState == "1")
                }

            }
        } else {
            // After login, a LoginEvent reaches onLoginEvent, which re-checks the follow state.
            loginService.gotoLogin(context)
        }
    }

    /**
     * Only login events with isLogin true trigger a re-check; logouts leave the switchers as they
     * are.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (event.isLogin) {
            isFocus()
        }
    }

    /**
     * The default background serves as both placeholder and error image, and the load is posted to
     * the UI thread.
     */
    fun loadBackground(url: String) {
        activity?.runOnUiThread {
            CommonTools.loadImage(
                context,
                url,
                viewDataBinding.ivBackground,
                R.mipmap.persoanl_home_bg,
                R.mipmap.persoanl_home_bg
            )
        }

    }

    /**
     * Hides the expanded collapsing-toolbar title by giving it a transparent color, then ties the
     * spacer height and title bar background to the app bar offset.
     */
    private fun setupAppBar() {
        viewDataBinding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandableAppBar)
        viewDataBinding.collapsingToolbar.setExpandedTitleColor(
            resources.getColor(
                android.R.color.transparent
            )
        )
        // Grow the top spacer and show the title bar background as the app bar collapses
        viewDataBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val params = viewDataBinding.topSpace.layoutParams as LinearLayout.LayoutParams
            // With integer maths, offset 0 gives just x10, and offset -879 adds the whole x55. If
            // x55 is 55 px, offset -400 adds 55*400/879 = 25 px.
            val height = resources.getDimension(R.dimen.x10)
                .toInt() + (resources.getDimension(R.dimen.x55).toInt()) * (-verticalOffset) / 879
            // The title bar background stays at alpha 0 until the offset goes below -500.
            if (verticalOffset < -500) {
                viewDataBinding.titleBarBg.alpha = ((-verticalOffset) * 255 / 879).toFloat()
            } else {
                viewDataBinding.titleBarBg.alpha = 0f
            }
            // The app bar reports its offset on every layout, so the spacer is laid out again only
            // when its height changes (setting it every time re-lays out the page without end).
            if (params.height != height) {
                params.height = height
                viewDataBinding.topSpace.layoutParams = params
            }
        })
    }

    /**
     * Runs before any page data arrives: hides both switchers when the isBenShiPin resource is
     * true, wires the follow and share clicks, shows the name and avatar from the arguments, and
     * installs a pager with no type list.
     */
    private fun initView() {
        viewDataBinding.focusSwitcher.visibility =
            if (ComposeBaseApplication.instance?.resources?.getBoolean(
                    R.bool.isBenShiPin
                )!!
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        viewDataBinding.titleFocusSwitcher.visibility =
            if (ComposeBaseApplication.instance?.resources?.getBoolean(
                    R.bool.isBenShiPin
                )!!
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        viewDataBinding.focusSwitcher.setOnClickListener {
            focusClick()
        }
        viewDataBinding.titleFocusSwitcher.setOnClickListener {
            focusClick()
        }
        // Sharing reads mPersonalData, so it needs a successful load first.
        viewDataBinding.btnShare.setOnClickListener {
            val service = SPIInstance.shareService
            service.showKotlin(
                context as Context,
                mPersonalData.shareUrl.toString(),
                mPersonalData.shareTitle,
                mPersonalData.description,
                mPersonalData.avatarUrl,
                null,
                null,
                null,
                null,
                null,
                null,
                0,
                null,
                null,
                null
            ) { MutableLiveData(false) }
        }
        activity?.runOnUiThread {
            accountName?.apply {
                if (this.isNotEmpty()) {
                    viewDataBinding.tvTitleName.text = this
                    viewDataBinding.tvName.text = this
                }
            }
            // The avatar from the arguments uses icon_witness_head as its error image, while the
            // loaded avatar in bindPersonalData uses pc_default_head.
            avatar?.apply {
                if (this.isNotEmpty()) {
                    context?.let {
                        CommonTools.loadCircleImage(
                            it,
                            avatar,
                            viewDataBinding.ivTitleAvatar,
                            R.mipmap.pc_default_head,
                            R.drawable.icon_witness_head,
                            ContextCompat.getColor(
                                it,
                                R.color.white
                            )
                        )
                        CommonTools.loadCircleImage(
                            it,
                            avatar,
                            viewDataBinding.ivAvatar,
                            R.mipmap.pc_default_head,
                            R.drawable.icon_witness_head,
                            ContextCompat.getColor(it, R.color.white)
                        )
                    }
                }
            }
        }

        val adapter = XHNHPersonalPageAdapter(accountId, tabType, childFragmentManager)
        // The limit stays at 1 until bindPersonalData sets it to the number of types.
        viewDataBinding.mViewPager.offscreenPageLimit = 1
        ViewPager1Delegate.install(viewDataBinding.mViewPager, viewDataBinding.tabLayout)

        viewDataBinding.mViewPager.adapter = adapter
        setupAppBar()

    }
}
