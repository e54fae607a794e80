/*
 * Shows a web page, taken from the "url" argument, in an X5WebView with pull-to-refresh under a
 * header bar, and can add a horizontal strip of subscribed channels. onViewCreated builds the
 * header first, then the refresh layout, the tab list and the web view, and only then reads the
 * URL and loads. Each load does two things at once: it reloads the page, and it asks
 * DingyueListModel to refresh the channel columns, whose callback redraws the tabs. Tapping a tab,
 * or the subscribe button, posts a JumpNewsChannelEvent on RxBus. RxBus events for subscription
 * and text-colour changes update the tabs while the fragment is registered.
 */
package cn.com.elrotor.mobile.xhnnews.xhncloud.yongxing.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderView
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderViewModel
import cn.com.elrotor.mobile.common.basicdata.theme.ThemeManager
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.HomePageAdapterTextColorEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpNewsChannelEvent
import cn.com.elrotor.mobile.common.x5webview.X5WebView
import cn.com.elrotor.mobile.network.beans.BaseBean
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel
import cn.com.elrotor.mobile.xhnnews.xhncloud.yongxing.adapter.YongXingTabLayoutRvAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.elrotor.xhn.social_sdk_library.JSObject

class YongXingHomePage : BaseFragment() {

    /**
     * Empty until readUrlArgument runs. While it is empty, loadPage does nothing, so
     * readUrlArgument must run before the first loadPage.
     */
    private var url: String = ""
    /**
     * The tabs that are shown now. The same list object is handed to the adapter, and updateTabs
     * refills it in place.
     */
    private var channels: ArrayList<Dingyue_list> = ArrayList()
    /**
     * The result of refreshColumns. onFailure only checks whether it is non-empty, to decide
     * whether the tabs can still be filled from stored subscriptions.
     */
    private var cachedChannels: ArrayList<Dingyue_list> = ArrayList()
    private lateinit var headerView: FragmentHeaderView
    private lateinit var tabAdapter: YongXingTabLayoutRvAdapter
    /**
     * needShowLoading is true for the first load and for the error-tip retry. It is false for
     * pull-to-refresh, which already shows its own indicator. Loading is hidden in two places: in
     * the callback's onFinish and in onPageFinished.
     */
    private fun loadPage(needShowLoading: Boolean) {
        if (!TextUtils.isEmpty(url)) {
            showLoading(needShowLoading)
            loadChannelList()
            requireView().findViewById<X5WebView>(R.id.webView).loadUrl(url)
        }
    }

    private fun loadChannelList() {
        if (mContext != null) {
            if (resources.getBoolean(R.bool.has_navigation_layout)) {
                // The model reports back through callback, and each of its outcomes ends in
                // updateTabs or an error display.
                cachedChannels = dingyueModel.refreshColumns(activity, callback)
            }
        }
    }

    private fun readUrlArgument() {
        url = arguments!!.getString("url", "")
    }

    private fun attachHeaderView(mNewsActionBar: FragmentHeaderView) {
        // From Android M, the header is laid over the page in a FrameLayout and starts fully
        // transparent, so the scroll listener in setupWebView can fade it in. On older versions it
        // is put above the content at index 0, with no fading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<FrameLayout?>(R.id.second_rootview)?.addView(mNewsActionBar)
            mNewsActionBar.setBackgroudAlpha(0)
        } else {
            contentView!!.findViewById<LinearLayout>(R.id.rootview).addView(mNewsActionBar, 0)
        }
    }

    private fun setupRefreshLayout(){
        requireView().findViewById<SmartRefreshLayout?>(R.id.web_page_smartLayout)?.setBackgroundColor(mContext.resources.getColor(R.color.refresh_bg_color))
        requireView().findViewById<SmartRefreshLayout?>(R.id.web_page_smartLayout)?.setEnableLoadMore(false)
        // A pull reloads without the loading overlay. The refresh indicator is stopped in
        // onPageFinished.
        requireView().findViewById<SmartRefreshLayout?>(R.id.web_page_smartLayout)?.setOnRefreshListener {
            loadPage(false) // 网页刷新
        }
    }

    private fun setupTabRecycler(){
        // The tab list is only built when the navigation layout is enabled. Otherwise tabAdapter
        // stays uninitialised, which is why onTabTextColorChanged checks isInitialized.
        if (resources.getBoolean(R.bool.has_navigation_layout)) {
            headerView.recyclerView.setHasFixedSize(true)
            headerView.recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            tabAdapter = YongXingTabLayoutRvAdapter(R.layout.item_yongxing_tablayout_rv, ArrayList())
            val navigation_text_color = resources.getString(R.string.navigation_text_color)
            // An empty colour resource means the adapter's default text colour is kept.
            if (navigation_text_color.isNotEmpty()) {
                tabAdapter.setTextColor(resources.getString(R.string.navigation_text_color))
                tabAdapter.notifyDataSetChanged()
            }
            // The tab's classid, as a string, is posted so another part of the app can switch to
            // that channel.
            tabAdapter.setOnItemClickListener { adapter, view, position ->
                RxBus.getDefault()
                    .post(JumpNewsChannelEvent((adapter.data[position] as Dingyue_list).classid.toString()))
            }
            headerView.recyclerView.adapter = tabAdapter
            Logcat.D("YongXingHomePage",headerView.recyclerView.adapter!!.itemCount.toString())
            ThemeManager.getInstance().bindRecyclerView(this.viewLifecycleOwner,headerView.recyclerView)
        }
        Logcat.D("YongXingHomePage",this.toString())
    }

    /**
     * Must run before setupTabRecycler and setupWebView, because both of them use the lateinit
     * headerView.
     */
    private fun setupHeaderView(){
        val viewModel = FragmentHeaderViewModel().also {
            it.hasActionBar = true
            it.isNormalBg = !resources.getBoolean(R.bool.is_show_larger_bg)
            it.showShadow = false
            it.isLargerBg =  resources.getBoolean(R.bool.is_show_larger_bg)
            if (resources.getBoolean(R.bool.has_navigation_layout)) {
                it.tabLayoutType = FragmentHeaderViewModel.TabLayoutType.RecyclerView
            } else {
                it.tabLayoutType = FragmentHeaderViewModel.TabLayoutType.None
            }
            it.actionBarParams.configArrayId = R.array.action_bar_config_for_first_tab
            it.actionBarParams.isFirstTab = true
        }
        headerView = FragmentHeaderView(context, viewModel)
        // Without a transparent navigation layout, the header goes above the page at index 0. With
        // one, attachHeaderView chooses an overlay or an insert, depending on the SDK level.
        if (!resources.getBoolean(R.bool.transparent_navigation_layout)) {
            requireView().findViewById<LinearLayout>(R.id.rootview).addView(headerView, 0)
        } else {
            attachHeaderView(headerView)
        }
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity, contentView.findViewById(R.id.top_bar))
        if (resources.getBoolean(R.bool.isDeepBackground)){
            ImmersedStatusbarUtils.init(activity, false, false, false)
        }
        headerView.btnDingyue.setOnClickListener {
            // Posts a JumpNewsChannelEvent with a fixed id string instead of a tab's classid.
            RxBus.getDefault().post(JumpNewsChannelEvent("10086"))
        }
        // The error tip's retry performs a full load with the loading overlay shown.
        initTips(requireView().findViewById(R.id.web_page_smartLayout)) { loadPage(true) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWebView(){
        val webView = requireView().findViewById<X5WebView>(R.id.webView)
        // 注册js接口对象 被js调用方法的类
        webView.addJavascriptInterface(JSObject(webView), "vmobile")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (resources.getBoolean(R.bool.transparent_navigation_layout)) {
                // The header alpha goes up in a straight line with scroll, at 128 per action-bar
                // height, until the page has scrolled two bar heights. After that it is fully
                // opaque. With a 100px bar: scrollY 50 gives 64, scrollY 150 gives 192, and
                // scrollY 200 or more gives 255.
                webView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (scrollY < resources.getDimension(R.dimen.action_bar_height) * 2) {
                        // 根据滚动距离调整标题栏透明度
                        val alpha = (scrollY * 128) / (resources.getDimension(R.dimen.action_bar_height).toInt() * 1)
                        headerView.setBackgroudAlpha(alpha)
                    } else {
                        headerView.setBackgroudAlpha(255)
                    }
                }
            }
        }

        webView.webViewClient = object : X5WebView.MyWebViewClient(webView) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
                // The fragment's view is looked up at the time of the callback and may be null if
                // the view is gone. The refresh is only finished if a pull is still in progress.
                val loadingView = this@YongXingHomePage.view?.findViewById<SmartRefreshLayout?>(R.id.web_page_smartLayout)
                if (loadingView != null && loadingView.isRefreshing()) {
                    loadingView.finishRefresh()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hideLoading()
                // A page load error replaces the content with the error view, passing the
                // description it received.
                showError(true, description)
            }
        }
        webView.webChromeClient = object : X5WebView.MyWebChromeClient(webView) {}
    }

    private var callback: NoRefreshCallbackInterface<BaseBean> =
        object : NoRefreshCallbackInterface<BaseBean> {
            // If no tabs are shown yet but a cached column list exists, the tabs are filled from
            // the stored subscriptions. The full error view (true) appears only when there are
            // still no tabs. Otherwise showError is called with false.
            override fun onFailure(cacheAndError: BaseBean) {
                var error = cacheAndError.message
                MyToast.show(activity, error)
                if (channels.size == 0 && cachedChannels.size > 0) {
                    updateTabs()
                }
                if (channels.size == 0) {
                    showError(true, error)
                } else {
                    showError(false, error)
                }
            }

            override fun onSuccess(value: BaseBean) {
                updateTabs()
            }

            override fun onFinish() {
                hideLoading()
            }

            // No refresh was needed, so the tabs are built from the stored subscriptions as they
            // are.
            override fun onNoRefresh() {
                updateTabs()
            }
        }

    private val dingyueModel = DingyueListModel()
    private fun updateTabs() {
        // If mContext is null the fragment is not attached, and nothing is done. The
        // has_navigation_layout check matches the only case in which tabAdapter was created.
        if (mContext != null) {
            if (resources.getBoolean(R.bool.has_navigation_layout)) {
                channels.clear()
                channels.addAll(DingyueListModel.getSubscribedColumns(activity))
                tabAdapter.setNewData(channels)
            }
        }
    }

    @Subscribe
    fun onDingyueChanged(event: DingyueChangeEvent) {
        updateTabs()
    }

    @Subscribe
    fun onTabTextColorChanged(event: HomePageAdapterTextColorEvent) {
        // Events can arrive before setupTabRecycler runs, or when the navigation layout is off and
        // the adapter never exists.
        if (!::tabAdapter.isInitialized) return
        tabAdapter.setTextColor(event.textColor)
        tabAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept and reused when the view is created again. It is only inflated
        // while an activity is attached.
        if (contentView == null && activity != null) {
            contentView = inflater.inflate(R.layout.activity_yong_xing_home_page, container, false)
        }
        // contentView已有parent时，先从parent中移除
        if (contentView.getParent() != null) {
            (contentView.getParent() as ViewGroup).removeView(contentView)
        }
        // Registered each time the view is created, and unregistered only in onDestroy.
        RxBus.getDefault().register(this)
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs in a fixed order: header, refresh layout, tabs, web view. After that the URL
        // is read and the page is loaded, with the loading overlay shown.
        if (isAdded){
            setupHeaderView()
            setupRefreshLayout()
            setupTabRecycler()
            setupWebView()
            readUrlArgument()
            loadPage(true)
        }
    }
}
