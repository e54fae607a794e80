/*
 * Builds a screen with a two-column grid of list items, header views for entrance icons and a
 * banner, and a marquee fed by the yugao list. onViewCreated runs initPage, which sets up the
 * refresh layout, grid, headers and data objects in that order, then starts three requests: the
 * index data, the entrance icons and the banners. Each request's finish handler calls
 * recordLoadResult, which counts finishes in loadCount and folds emptiness into allEmpty, so the
 * empty page appears only after all three report nothing. LoginEvent and NewsTopEvent handlers
 * repaint the user head icon and the top bar.
 */
package cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.route.RouteServiceManager
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.FontTextView
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.NewsTopBg
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.model.NewsModel
import cn.com.elrotor.mobile.common.router.loginutil.LoginService
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.rxbusevent.NewsTopEvent
import cn.com.elrotor.mobile.common.utils.ChangeSkinUtil
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.marqueeview.MarqueeView
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.adapter.WatchTvBannerView
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.adapter.WatchTvEntranceAdapter
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.adapter.WatchTvItemDecoration
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.adapter.WatchTvRvAdapter
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.bean.WatchTvEntrancePackage
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.bean.WatchTvIndexPackage
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.bean.WatchTvListBean
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.model.MarqueeViewModel
import cn.com.elrotor.mobile.xhnnews.xhncloud.xianjirongmeiti.model.WatchTvModel

import com.alibaba.android.arouter.launcher.ARouter
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.models.NewsBannerModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 看电视模块
 */
class WatchTvFragment : BaseFragment() {

    /**
     * Created in initData and used by loadData for the index and entrance requests; onDestroyView
     * calls its destroy.
     */
    private lateinit var watchTvModel: WatchTvModel

    private lateinit var bannerModel: NewsBannerModel

    private var appId = ""
    private var liveCateId = ""

    /**
     * Number of requests in the current load that have reached onFinish; loadData sets it back to
     * 0 before starting them.
     */
    private var loadCount = 0
    /**
     * Copy of the latest yugao list; the index request's onFinish checks it together with the grid
     * data to judge emptiness.
     */
    private var marqueeList = ArrayList<WatchTvListBean>()
    /**
     * Only the initializer sets this to true, so once any recordLoadResult call passes false it
     * stays false; loadData does not reset it.
     */
    private var allEmpty = true

    private lateinit var listAdapter: WatchTvRvAdapter
    private lateinit var entranceAdapter: WatchTvEntranceAdapter

    private lateinit var entranceHead: View
    private lateinit var bannerHead: WatchTvBannerView
    private lateinit var huiguHead: View
    private lateinit var yugaoHead: View

    /**
     * Assigned only when has_head_icon is true, so every later use checks isInitialized first.
     */
    private lateinit var userHead: ImageView

    private lateinit var newsTop: NewsTopBg

    private lateinit var loginService: LoginService

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // contentView is inflated once and kept; later calls return the same view instead of
        // inflating again.
        if (contentView == null && mContext != null) {
            contentView = inflater.inflate(R.layout.fragment_watch_tv, container, false)
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity,
                contentView.findViewById(R.id.top_bar))
        }
        // An Android view can have only one parent, so a reused contentView still attached to an
        // old container is detached before being returned.
        if (contentView.parent != null) {
            val parent = contentView.parent as ViewGroup
            parent.removeView(contentView)
        }
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the model; initData creates a new one when the view is set up again.
        watchTvModel.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Banner auto scrolling is stopped while paused and restarted in onResume.
        bannerHead.setBannerAutoScrollState(false)
    }

    override fun onResume() {
        super.onResume()
        bannerHead.setBannerAutoScrollState(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order in initPage matters: initRecyclerView builds listAdapter before initHeaderViews
        // passes it the headers, and initData creates watchTvModel and bannerModel before loadData
        // uses them.
        initPage()
    }

    /**
     * 初始化界面
     */
    private fun initPage() {
        //初始化刷新组件
        initRefreshLayout()
        //初始化列表
        initRecyclerView()
        //初始化头部
        initHeaderViews()
        //初始化业务数据
        initData()
        //绑定Rxbus
        bindRxBus()
        //加载数据
        loadData(true)

        //加载顶部导航
        loadNewsTop()
    }

    /**
     * 初始化刷新组件
     */
    private fun initRefreshLayout() {
        val layout = requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        layout.R(false)
        // Pull-to-refresh reloads without the loading indicator, unlike the first load and the
        // retry tip.
        layout.F0 { loadData(isShowLoading = false) }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        listAdapter = WatchTvRvAdapter(R.layout.item_watch_tv_layout, ArrayList())
        val recycler = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recycler.setHasFixedSize(true)
        // Two columns; the decoration receives the x10 dimension in pixels and the same column
        // count of 2.
        recycler.layoutManager = GridLayoutManager(mContext, 2)
        recycler.addItemDecoration(WatchTvItemDecoration(mContext.resources.getDimensionPixelOffset(R.dimen.x10), 2))
        recycler.adapter = listAdapter

        // A tap reads the tapped WatchTvListBean and passes its url and title along with the web
        // route path.
        listAdapter.O1 { adapter, view, position ->
            val item = listAdapter.g0()[position] as WatchTvListBean
            ARouter.i()
                .c("/social_sdk_library/web")
                .t0("url", item.url)
                .t0("title", item.title)
                .J()
        }
    }

    /**
     * 初始化顶部视图
     */
    private fun initHeaderViews() {
        //标题栏处理
        val bundle = arguments
        // The toolbar title is replaced only when the arguments carry a non-empty title; otherwise
        // the layout's own text stays.
        if (bundle != null){
            val title = bundle.getString("title", "")
            if (!TextUtils.isEmpty(title)){
                requireView().findViewById<FontTextView>(R.id.explore_toolbar_id).text = title
            }
        }

        //入口图标模块
        entranceHead = View.inflate(mContext, R.layout.item_head_tv_entrance, null)
        entranceAdapter = WatchTvEntranceAdapter(R.layout.item_tv_entrance, ArrayList())
        // Stays hidden until the entrance request returns at least one icon.
        entranceHead.isVisible = false
        val recyclerview = entranceHead.findViewById<RecyclerView>(R.id.entrance_recyclerview)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerview.adapter = entranceAdapter

        entranceAdapter.O1 { adapter, view, position ->
            val item = entranceAdapter.g0()[position]
            ARouter.i()
                .c("/social_sdk_library/web")
                .t0("url", item.url)
                .J()
            CommonTools.D(view)
        }

        listAdapter.H(entranceHead)


        //广告图片
        bannerHead = WatchTvBannerView(mContext, requireView().findViewById(R.id.mRecyclerView))
        listAdapter.H(bannerHead)
        // Stays hidden until bannerCallback receives a non-empty banner list.
        bannerHead.isVisible = false


        //今日预告
        yugaoHead = View.inflate(mContext, R.layout.item_watch_tv_recommend, null)
        listAdapter.H(yugaoHead)
    }

    /**
     * 初始化业务相关数据
     */
    private fun initData() {
        watchTvModel = WatchTvModel()
        appId = mContext.resources.getString(R.string.appid)

        loginService = RouteServiceManager.provide(LoginService::class.java, "/user_service/login_util") as LoginService

        val appConfig = AppConfigInstance.f().e()
        // If the app config is null, the safe call yields null and toString turns it into the text
        // null, which is then handed to NewsBannerModel.
        liveCateId = appConfig?.live_cate_id.toString()
        // bannerCallback is a property initialized at construction, so it is already set when
        // passed here.
        bannerModel = NewsBannerModel(liveCateId, bannerCallback)

        // The user head icon is set up only when the has_head_icon resource is true; otherwise
        // userHead stays uninitialized.
        if (resources.getBoolean(R.bool.has_head_icon)) {
            userHead = contentView.findViewById(R.id.common_user_head_iv)
            userHead.visibility = View.VISIBLE
            userHead.setOnClickListener {
                ARouter.i()
                    .c("/user/activityxhncloud")
                    .J()
            }
            loginService.y(mContext, userHead, Color.parseColor("#f3f3f3"), 0)
        }

        //初始化异常信息读秒tips显示
        val view = view?.findViewById<View>(R.id.mRecyclerView)
        // The retry lambda reloads with the loading indicator shown.
        initTips(view) { loadData(true) }
    }

    /**
     * 加载数据
     */
    private fun loadData(isShowLoading: Boolean) {
        // Resets the counter so recordLoadResult counts the three requests of this load from zero.
        loadCount = 0
        showLoading(isShowLoading)
        watchTvModel.j(object : BaseCallbackInterface<WatchTvIndexPackage>() {
            override fun onFailure(packageBean: WatchTvIndexPackage) {
                // Only shows the server message; the grid and marquee keep their previous
                // contents.
                MyToast.show(mContext, packageBean.message)
            }

            override fun onSuccess(packageBean: WatchTvIndexPackage) {
                val data = packageBean.data
                // A null data field leaves the grid and marquee unchanged.
                data?.let {
                    // The huigu list fills the grid; huiguHead visibility is changed only when
                    // that view has been initialized: shown when huigu has items, hidden when it
                    // is empty.
                    listAdapter.J1(data.huigu)
                    //回顾锚点导航
                    if (this@WatchTvFragment::huiguHead.isInitialized && data.huigu.isEmpty()) {
                        huiguHead.isVisible = false
                    } else if (this@WatchTvFragment::huiguHead.isInitialized) {
                        huiguHead.isVisible = true
                    }
                    updateMarquee(data.yugao)
                }
            }

            override fun onFinish() {
                val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
                if (refresh.b0()) {
                    refresh.z()
                }
                hideLoading()
                // Counts as empty only when both the grid and marqueeList have no items;
                // marqueeList keeps its earlier contents if this load did not update it.
                recordLoadResult(listAdapter.g0().isEmpty() && marqueeList.isEmpty())
            }
        })
        // Entrance icons are requested with the tv_icon key.
        watchTvModel.i("tv_icon", object : BaseCallbackInterface<WatchTvEntrancePackage>() {
            override fun onFailure(packageBean: WatchTvEntrancePackage) {}
            override fun onSuccess(packageBean: WatchTvEntrancePackage) {
                packageBean.data?.let {
                    // An empty icon list neither hides entranceHead nor clears the adapter, so
                    // icons from an earlier load stay.
                    if (it.data.isNotEmpty()) {
                        entranceHead.isVisible = true
                        entranceAdapter.J1(it.data)
                    }
                }
            }

            override fun onFinish() {
                // Emptiness is judged from the adapter's current data, which may still hold icons
                // from an earlier load.
                recordLoadResult(entranceAdapter.g0().isEmpty())
            }

        })

        // Banner results arrive in bannerCallback, whose onFinish is the third caller of
        // recordLoadResult.
        bannerModel.k()

    }

    /**
     * 三个请求都结束且都没有数据时显示空页面
     */
    private fun recordLoadResult(isEmpty: Boolean) {
        // Example: finishes reporting true, true, then false leave loadCount at 3 but allEmpty
        // false, so no empty page; true for all three shows it on the third call.
        loadCount++
        allEmpty = allEmpty && isEmpty

        // The check uses equality, so a finish counted beyond the third does not show the empty
        // page.
        if (loadCount == 3 && allEmpty) {
            showEmpty()
        }
    }

    private val bannerCallback = object : BaseCallbackInterface<Any>() {
        override fun onFailure(packageBean: Any) {
            //do nothing
        }

        override fun onSuccess(packageBean: Any) {
            // Expects a list whose first element is a BannerViewModel; a non-list or empty list
            // leaves the banner header as it was.
            if (packageBean is List<*> && packageBean.isNotEmpty()) {
                val banners: ArrayList<News_ad> = (packageBean[0] as BannerViewModel).c()
                if (banners.isNotEmpty()) {
                    bannerHead.isVisible = true
                    bannerHead.data = banners
                } else {
                    // Hiding does not clear bannerHead.data, so onFinish judges emptiness from
                    // whatever data the header already holds.
                    bannerHead.isVisible = false
                }
            }
        }

        override fun onFinish() {
            recordLoadResult(bannerHead.data.isEmpty())
        }
    }

    /**
     * 更新预告跑马灯数据
     */
    private fun updateMarquee(data: ArrayList<WatchTvListBean>) {
        // Cleared before copying so repeated loads replace the list rather than append to it.
        marqueeList.clear()
        marqueeList.addAll(data)
        if (marqueeList.isNotEmpty()) {
            // Each bean becomes one MarqueeViewModel, so two beans give a two-entry list for the
            // marquee.
            val list: MutableList<MarqueeViewModel?> = ArrayList()
            for (bean in marqueeList) {
                val marqueeViewModel = MarqueeViewModel(bean)
                list.add(marqueeViewModel)
            }
            // The marquee is given its colour first, then the list, and only then is its yugaoView
            // container shown.
            requireView().findViewById<MarqueeView>(R.id.mMarqueeView).setSpannableString(Color.parseColor("#10A0E8"))
            requireView().findViewById<MarqueeView>(R.id.mMarqueeView).s(list)
            requireView().findViewById<FrameLayout>(R.id.yugaoView).isVisible = true
        } else {
            // No items hides the whole yugaoView container.
            requireView().findViewById<FrameLayout>(R.id.yugaoView).isVisible = false
        }
    }


    /**
     * 加载顶部导航栏
     */
    fun loadNewsTop() {
        // Reads the stored top-bar settings and applies them at once; onNewsTopEvent calls this
        // again when they change.
        newsTop = NewsModel(context).j()
        applyNewsTop(newsTop)
    }

    fun applyNewsTop(newsTop: NewsTopBg) {
        // Each of the three settings applies only when its string is non-empty, so a missing value
        // keeps the current look; Color.parseColor throws IllegalArgumentException for a string it
        // cannot parse.
        if (!TextUtils.isEmpty(newsTop.colorColumnTextNormal))
            requireView().findViewById<FontTextView>(R.id.explore_toolbar_id).setTextColor(Color.parseColor(newsTop.colorColumnTextNormal))

        // Needs userHead to exist, which happens only when has_head_icon is true.
        if (!TextUtils.isEmpty(newsTop.iconHeadUser) && ::userHead.isInitialized)
            loginService.h0(context, userHead, newsTop.iconHeadUser)

        if(!TextUtils.isEmpty(newsTop.bgAndroid))
            ChangeSkinUtil.d(context, contentView.findViewById(R.id.top_bar), newsTop.bgAndroid, -1)
    }

    /**
     * 登录/退出
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Repaints the head icon after login or logout, but only when initData set it up.
        if (::userHead.isInitialized)
            loginService.y(mContext, userHead, Color.parseColor("#f3f3f3"), 0)
    }

    /**
     * 刷新顶部导航栏
     */
    @Subscribe
    fun onNewsTopEvent(event: NewsTopEvent) {
        loadNewsTop()
    }

}
