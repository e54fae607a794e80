/*
 * Runs the news home screen: a header whose tab strip is bound to a ViewPager of subscribed
 * columns, plus a floating activity hotspot. init sets up the presenter and hotspot, records the
 * location, builds the header, then creates an empty adapter and requests the column list.
 * callbackInterface rebuilds the pager through setupAdapter on success, or falls back to stored
 * columns on failure. The @Subscribe handlers rebuild tabs, scroll to a column by class id, toggle
 * the new-column dot and show the guide. The city column at cityIndex is swapped for the located
 * city only after both isLocationReady and isDingyueLoaded are set.
 */
package cn.com.elrotor.mobile.xhnnews.main

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.tips.NoNetworkActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderView
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderViewModel
import cn.com.elrotor.mobile.common.basicdata.theme.ThemeManager
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.rxbusevent.AdFinishEvent
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.DisNewColumnEvent
import cn.com.elrotor.mobile.common.rxbusevent.GcdtDataReturnEvent
import cn.com.elrotor.mobile.common.rxbusevent.HuodongEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpColumnEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpXiangWenEvent
import cn.com.elrotor.mobile.common.rxbusevent.LocationSuccessEvent
import cn.com.elrotor.mobile.common.rxbusevent.ShowNewColumnEvent
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.network.beans.BaseBean
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel
import cn.com.elrotor.mobile.xhnnews.dingyue.NewsIndicatorAdapter
import cn.com.elrotor.mobile.xhnnews.main.widget.BaseNewsIndicatorFragment
import cn.com.elrotor.mobile.xhnnews.main.widget.HotspotManager
import cn.com.elrotor.mobile.xhnnews.main.widget.HotspotSmallView
import org.jetbrains.anko.startActivity

class NewsIndicatorFragment : BaseNewsIndicatorFragment<NewsPresenter>(), NewsContract.View, View.OnClickListener {
    /**
     * Last selected page. setupAdapter restores it after every rebuild and clamps it to the last
     * column when the new list is shorter.
     */
    private var currentPosition: Int = 0//currentposition viewpager当前位置
    private var hotspotManager: HotspotManager? = null
    /**
     * This flag and isDingyueLoaded can be set in either order, by onLocationReady and
     * onDingyueLoaded. checkLocationColumn does nothing until both are true.
     */
    private var isLocationReady = false
    private var isDingyueLoaded = false

    //所有订阅列表
    private var dingyueListModel: DingyueListModel = DingyueListModel()
    /**
     * Assigned first in setupViewPager during init. Reading it earlier, for example in
     * onHiddenChanged, would throw.
     */
    private lateinit var adapter:NewsIndicatorAdapter
    /**
     * Zero-based slot of the city column, which is the fifth tab. Both the big-screen scroll and
     * the city replacement need more than 4 columns before they act.
     */
    private val cityIndex = 4
    private lateinit var newsActionBar: FragmentHeaderView

    private val callbackInterface = object : NoRefreshCallbackInterface<BaseBean> {

        override fun onSuccess(value: BaseBean) {
            // The callback can arrive after the fragment is detached. setupAdapter needs
            // childFragmentManager and the views, so it stops here.
            if (!this@NewsIndicatorFragment.isAdded)
                return

            // Columns are re-read from DingyueListModel storage rather than from value. Marking
            // the list as loaded then lets the city check run.
            setupAdapter(DingyueListModel.getColumnDingyue(mContext))
            onDingyueLoaded()
        }

        override fun onFinish() {
            hideLoading()
            // After 1000 ms, in big-screen mode, it jumps to the city column. The view is looked
            // up again inside the delayed block, so nothing happens if the view is gone by then.
            view?.findViewById<ViewPager>(R.id.mViewPager)?.postDelayed({
                //延迟1s后，大屏模式下滚到城市栏目位置处
                if (SharedPreferencesTools.getXhnBigScreenModeEnable()) {
                    if (adapter.dingyueList.size > cityIndex) {
                        view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(cityIndex)
                    }
                }
            }, 1000)
        }

        override fun onFailure(cacheAndError: BaseBean) {
            if (!this@NewsIndicatorFragment.isAdded)
                return
            MyToast.show(activity, cacheAndError.message as String)
            // If tabs are already shown, only the non-blocking error (false) appears. Otherwise
            // the stored columns are tried, and the full error (true) is shown only when none
            // exist.
            if (adapter.dingyueList.size > 0) {
                showError(false, cacheAndError.message as String)
            } else {
                val columns = DingyueListModel.getColumnDingyue(mContext)
                if (columns != null && columns.size > 0) {
                    setupAdapter(DingyueListModel.getColumnDingyue(mContext))
                } else {
                    showError(true, cacheAndError.message as String)
                }
            }
        }

        override fun onNoRefresh() {

        }
    }

    override fun scrollToFirstColumn() {
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem = 0
    }

    override fun setContentView(): Int {
        return R.layout.fragment_news_indicator
    }

    override fun init() {
        // The order matters: initActionBar must run before setupViewPager, which uses
        // newsActionBar.tablayout and starts the first load.
        view?.findViewById<ImageView>(R.id.iv_new_column_note)!!.setOnClickListener(this)
        initPresenterAndHotspot()
        checkLocationChanged()
        initActionBar()
        setupViewPager()
        bindRxBus()//绑定rxbus
    }

    /**
     * 显示引导层，点击后隐藏并取消引导
     */
    private fun showGuide() {
        // The guide appears only while the preference allows it and never on big screens. It is
        // padded by the status-bar height, and a tap hides it and cancels it for good.
        if (!SharedPreferencesTools.isShowGuide(mContext, "gerenzhongxin_guide"))
            return
        if (!Tools.isBigScreen()) {
            if (view?.findViewById<View>(R.id.guide_layout) != null) {
                val height = Tools.getStatusBarHeight(activity)
                view?.findViewById<FrameLayout>(R.id.guide_layout)!!.setPadding(0, height, 0, 0)
                view?.findViewById<FrameLayout>(R.id.guide_layout)!!.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.guide_layout)!!.setOnClickListener { v ->
                    view?.findViewById<FrameLayout>(R.id.guide_layout)!!.visibility = View.GONE
                    SharedPreferencesTools.cancelGuide(mContext, "gerenzhongxin_guide")
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_top_no_network -> mContext.startActivity<NoNetworkActivity>()
            R.id.tv_reload -> loadDingyueList()
            // The subscription screen opens only once columns are loaded. Opening it hides the
            // new-column dot and reports the event. CommonTools.afterClick runs for every click.
            R.id.iv_new_column_note, R.id.btn_dingyue -> {
                //进入订阅模式后，自动关闭小红点提示
                if (!adapter.dingyueList.isNullOrEmpty()) {
                    mContext.startActivity<DingyueActivity>()
                    (mContext as Activity).overridePendingTransition(R.anim.slide_in_top, R.anim.scale_out)
                    view?.findViewById<View>(R.id.iv_new_column_note)?.visibility = View.GONE
                    Monitor.getManager().report("homepage_channel_subscription")
                }
            }
        }
        CommonTools.afterClick(v)
    }
    override fun onDestroy() {
        super.onDestroy()
        hotspotManager?.release()
    }

    /**
     * 悬浮活动样式
     */
    override fun showHotspot(huodong: Huodong?) {
        // A null huodong hides the hotspot; a non-null one shows it.
        huodong?.let {
            hotspotManager?.show(huodong)
        } ?: let {
            hotspotManager?.hide()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logcat.D("NewsIndicatorFragment", "onHiddenChanged-------$this---------$hidden");
        super.onHiddenChanged(hidden)
        // Passes this fragment's hidden state to the child page currently shown, so that page's
        // visibility follows the whole tab.
        if (adapter.instantiateFragment(view?.findViewById<ViewPager>(R.id.mViewPager), view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem) != null) {
            adapter.instantiateFragment(view?.findViewById<ViewPager>(R.id.mViewPager), view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem).userVisibleHint = !hidden
        }
    }

    /**
     * 初始化控制器和悬浮框
     */
    private fun initPresenterAndHotspot() {
        // The tips view's retry action reloads the column list.
        initTips(view?.findViewById<View>(R.id.mViewPager)) { loadDingyueList() }
        presenter = NewsPresenter(context, this)
        hotspotManager = HotspotManager(mContext, view?.findViewById<HotspotSmallView>(R.id.mHotspotView)!!)
        // Refreshed once at start; HuodongEvent triggers later refreshes.
        hotspotManager!!.refresh()
    }

    /**
     * 加载栏目
     */
    private fun loadDingyueList() {
        //获取订阅栏目，结果通过callbackInterface返回
        setupAdapter(dingyueListModel.refreshColumns(mContext, callbackInterface))
    }

    /**
     * 初始化顶部栏
     */
    private fun initActionBar() {
        val model = FragmentHeaderViewModel()
        model.showTabs = true
        model.showBack = false
        model.showDivider = false
        model.showDingyue = true
        model.tabLayoutType = FragmentHeaderViewModel.TabLayoutType.FragmentTabHost

        val paramsViewModel = model.actionBarParams
        paramsViewModel.configArrayId = R.array.action_bar_config_for_first_tab
        paramsViewModel.isFirstTab = true


        newsActionBar = FragmentHeaderView(context, model)
        newsActionBar.btnDingyue.setOnClickListener(this)

        val wrapper = view?.findViewById<LinearLayout>(R.id.news_rootview)
        // Inserted at index 0 so the header sits above the pager inside news_rootview.
        wrapper!!.addView(newsActionBar, 0)
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity, contentView.findViewById(R.id.top_bar))
    }
    /**
     * 初始化锚点栏
     */
    private fun setupViewPager() {
        // Placeholder adapter with an empty list, so adapter is initialized before any data
        // arrives. It is not attached to the ViewPager.
        adapter = NewsIndicatorAdapter(context, childFragmentManager, ArrayList(), arguments?.getString("title"))

        newsActionBar.tablayout.setCustomTabView(cn.com.elrotor.mobile.xhnnews.R.layout.custom_tab_layout, cn.com.elrotor.mobile.xhnnews.R.id.custom_tab_title)
        newsActionBar.tablayout.setTabOptions(true, false)
        view?.findViewById<ViewPager>(R.id.mViewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Logcat.I("onPageScrollStateChanged:${state}---")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Logcat.I("onPageScrolled:${position}---${positionOffset}---${positionOffsetPixels}")
            }

            // Records the position, marks that page's fragment visible and tracks news_list with
            // the column's title and class id.
            override fun onPageSelected(position: Int) {
                Logcat.I("onPageSelected:${position}---")
                currentPosition = position
                if (adapter.instantiateFragment(view?.findViewById<ViewPager>(R.id.mViewPager), position) != null) {
                    val fragment = adapter.instantiateFragment(view?.findViewById<ViewPager>(R.id.mViewPager), position) as Fragment
                    fragment.setUserVisibleHint(true)
                }
                Monitor.getManager().track("news_list",
                        Monitor.buildParams(Pair("title", adapter.dingyueList.get(position).getTitle()),
                                Pair("class_id", adapter.dingyueList.get(position).getClassId().toString())))
            }
        })

        loadDingyueList()
    }

    /**
     * 生成新的adapter
     */
    private fun setupAdapter(data: ArrayList<Dingyue_list>) {
        // An empty list leaves the current adapter and tabs untouched.
        if (data.any()) {
            // A new adapter is built on every call instead of updating data. The tab strip and
            // ThemeManager binding are redone for it.
            adapter = NewsIndicatorAdapter(context, childFragmentManager, data, arguments?.getString("title"))
            view?.findViewById<ViewPager>(R.id.mViewPager)!!.adapter = adapter
            newsActionBar.tablayout.setViewPager(view?.findViewById<ViewPager>(R.id.mViewPager))
            // 使用ThemeManager绑定导航栏、adapter与ViewPager的主题
            ThemeManager.getInstance().bindTabLayout(mContext as LifecycleOwner?,
                    newsActionBar.tablayout, adapter, view?.findViewById<ViewPager>(R.id.mViewPager))
            //上报当前栏目
            if (currentPosition < adapter.dingyueList.size && currentPosition >= 0)
                Monitor.getManager().track("news_list",
                        Monitor.buildParams(Pair("title", adapter.dingyueList.get(currentPosition).getTitle()),
                                Pair("class_id", adapter.dingyueList.get(currentPosition).getClassId().toString())))

            //位置超出栏目数量时，滚动到最后一个栏目
            if (currentPosition > adapter.dingyueList.size - 1) {
                view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(adapter.dingyueList.size - 1, false)
            } else {
                if (currentPosition != view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem)
                    view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(currentPosition, false)
            }
        }
    }

    /**
     * 根据定位城市更换订阅中的城市栏目
     */
    private fun checkLocationColumn() {
        //位置权限信息获取成功后再进行检测
        if (mContext == null || !isLocationReady || !isDingyueLoaded) return

        //大屏模式不进行位置栏目的更新
        if (SharedPreferencesTools.getXhnBigScreenModeEnable()) return

        //获取当前城市名称
        val cityName = SharedPreferencesTools.getLocationAddress()[0]

        if (TextUtils.isEmpty(cityName)) return

        //在本地查找对应标题的位置栏目的订阅
        val locatedDingyueList = DingyueListModel.findByTitle(mContext, cityName)

        //查到了位置栏目的订阅
        if (locatedDingyueList != null && locatedDingyueList.type != 1) {

            // For a column with location 1, nothing happens when there are 4 or fewer columns or
            // when the fifth already has this title. Other matches go straight to
            // updateCityColumn.
            if (locatedDingyueList.location == 1) { //是否位置栏目
                if (adapter.dingyueList.size > cityIndex) {
                    //当前第5个栏目的标题和需要设置的位置栏目标题相同的情况下不做替换
                    if (adapter.dingyueList[cityIndex].getTitle() == cityName) {
                        return
                    }
                } else {
                    return
                }
            }

            updateCityColumn(locatedDingyueList)

            //发送位置栏目订阅成功的event
            RxBus.getDefault().post(DingyueChangeEvent().apply {
                this.classId = locatedDingyueList.classId
                this.isRefresh = false
            })
        }
    }

    /**
     * Works on the stored column list, not the adapter's. Example: [A,B,C,D,E,F,X] with city X at
     * index 6 becomes [A,B,C,D,F,E] after E is copied over X and index 4 is removed, then
     * [A,B,C,D,X,F,E] once X is inserted. It does nothing when 4 or fewer columns exist or when
     * slot 4 already has this title.
     */
    private fun updateCityColumn(cityColumn: Dingyue_list) {
        val columnList = DingyueListModel.getColumnDingyue(mContext)
        //第5个位置的栏目不是该城市栏目时才需要替换
        if (columnList.size > cityIndex) {
            //如果第5个栏目就是城市栏目本身，则不需要更新
            if (columnList[cityIndex].getTitle() != cityColumn.getTitle()) {

                cityColumn.cityFlag = 1//标记此column为城市栏目

                var isSwapped = false
                //判断标题相同的栏目是否已存在
                loop@ for (i in 0 until columnList.size) {
                    if (columnList[i].title == cityColumn.title) {
                        columnList[i] = columnList[cityIndex]
                        columnList.removeAt(cityIndex)//交换index
                        isSwapped = true
                        break@loop
                    }
                }

                val beforeList = ArrayList<Dingyue_list>()
                //如果不存在相同标题的栏目
                if (!isSwapped) {
                    val deletedColumnTxt = columnList[cityIndex]
                    if (deletedColumnTxt.cityFlag == 1) {
                        deletedColumnTxt.cityFlag = 0
                        beforeList.add(deletedColumnTxt)
                        columnList.removeAt(cityIndex)
                    }
                }

                columnList.add(cityIndex, cityColumn) //把位置栏目加进去

                // Only persists the order. The caller's DingyueChangeEvent is what rebuilds the
                // tabs.
                DingyueListModel.saveColumnOrder(mContext, columnList, beforeList)
            }
        }
    }

    /**
     * 定位信息获取成功
     */
    private fun onLocationReady() {
        // After setting the flag, it tries the city swap and then records any city or district
        // change.
        isLocationReady = true
        checkLocationColumn()

        //检查位置信息有无变化
        checkLocationChanged()
    }

    /**
     * 检测位置信息有无变化，有变化时保存到ChangeCityColumnLiveData中
     */
    private fun checkLocationChanged() {
        // Updates when either the city (index 0) or the district (index 4) differs from the
        // LiveData value, including when the LiveData holds no value yet.
        if (!SharedPreferencesTools.getLocationAddress()[0].equals(ChangeCityColumnLiveData.getInstance().value?.city) ||
                !SharedPreferencesTools.getLocationAddress()[4].equals(ChangeCityColumnLiveData.getInstance().value?.district)) {
            ChangeCityColumnLiveData.getInstance().updateCityAndDistrict(SharedPreferencesTools.getLocationAddress()[0], SharedPreferencesTools.getLocationAddress()[4])
        }
    }

    /**
     * Called from callbackInterface.onSuccess; this is the second half of the flag pair checked in
     * checkLocationColumn.
     */
    fun onDingyueLoaded() {
        isDingyueLoaded = true
        checkLocationColumn()
    }

    /**
     * 广告页结束后，大屏模式下滚动到城市栏目
     */
    @Subscribe
    fun onAdFinish(event: AdFinishEvent) {
        // Same delayed big-screen jump as in onFinish, triggered when the ad page ends.
        view?.findViewById<ViewPager>(R.id.mViewPager)!!.postDelayed({
            //延迟1s后，大屏模式下滚到城市栏目位置处
            if (SharedPreferencesTools.getXhnBigScreenModeEnable()) {
                if (adapter.dingyueList.size > cityIndex) {
                    view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(cityIndex)
                }
            }
        }, 1000)
    }

    @Subscribe
    fun onDingyueChange(event: DingyueChangeEvent) {
        // The tabs are always rebuilt from storage. Only events with isRefresh true also scroll,
        // 100 ms later, to event.classId.
        setupAdapter(DingyueListModel.getColumnDingyue(mContext))
        if (event.isRefresh) {
            Handler().postDelayed({
                //延迟100ms后滚到定义的column位置处
                scrollToClassId(event.classId)
            }, 100)
        }
    }

    @Subscribe
    fun onDisNewColumn(event: DisNewColumnEvent) {
        val imageView = view?.findViewById<ImageView>(R.id.iv_new_column_note)
        imageView?.visibility = View.GONE
    }

    @Subscribe
    fun onGcdtDataReturn(event: GcdtDataReturnEvent) {
        // The guide is offered when GcdtDataReturnEvent arrives.
        showGuide()
    }

    @Subscribe
    fun onHuodong(event: HuodongEvent) {
        hotspotManager?.refresh()
    }

    @Subscribe
    fun onJumpColumn(event: JumpColumnEvent) {
        Handler().postDelayed({
            //延迟100ms后滚到定义的column位置处
            scrollToClassId(event.classId)
        }, 100)
    }

    /**
     * 跳到象闻栏目
     */
    @Subscribe
    fun onJumpXiangWen(event: JumpXiangWenEvent) {
        Handler().postDelayed({
            //延迟100ms后滚到象闻栏目位置处
            if (adapter.dingyueList.size > 0) {
                for (i in 0 until adapter.dingyueList.size) {
                    // Jumps without animation to the first column whose classId is 2638. It does
                    // nothing if no such column exists.
                    if (adapter.dingyueList[i].classId == 2638) {
                        view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(i, false)
                        return@postDelayed
                    }
                }
            }
        }, 100)
    }

    @Subscribe
    fun onLocationSuccess(event: LocationSuccessEvent) {
        onLocationReady()
    }

    @Subscribe
    fun onShowNewColumn(event: ShowNewColumnEvent) {
        val imageView = view?.findViewById<ImageView>(R.id.iv_new_column_note)
        imageView?.visibility = View.VISIBLE
    }


    /**
     * A class id of 0 means no target. Otherwise it jumps without animation to the first matching
     * column and ignores ids that are not in the list.
     */
    private fun scrollToClassId(toClassId: Int) {
        if (adapter.dingyueList.size > 0 && toClassId != 0) {
            for (i in 0 until adapter.dingyueList.size) {
                if (adapter.dingyueList[i].classId == toClassId) {
                    view?.findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(i, false)
                    return
                }
            }
        }
    }
}
