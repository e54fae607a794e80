/*
 * Runs a search screen that reads a search type and a default keyword from the intent, then builds
 * the input box, the history chips, the hot-search list, a filter option panel and a tabbed result
 * pager. Each search saves its keyword to a history list kept per search type, newest first and
 * capped at ten, then passes the query text to the pager's adapter. The title or full-content
 * filter choice is saved under filterTypeTitleSelectedKey and restored during setup, and
 * tryAllContent lets onDestroy put the title choice back after an automatic switch. Bus
 * subscribers, registered in onCreate and unregistered in onDestroy, let child views start
 * searches or move the pager to fixed pages. onCreate must inflate the binding and read the intent
 * before initView, and initView must run before initHistoryList and loadSearchHistory.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.theme.AppTheme
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchListUpdateEvent
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.KeyboardUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnsearch.R
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceData
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceList
import cn.com.elrotor.mobile.xhnsearch.databinding.ActivitySearchV2Binding
import cn.com.elrotor.mobile.xhnsearch.search.hotsearchview.HotSearchEvent
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.SearchResultFragmentAdapter
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.activityview.JumpToActivityEvent
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.tryallcontentview.TryToSearchAllContentEvent
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview.JumpToXhnHaoEvent
import cn.com.elrotor.mobile.xhnsearch.search.zhengwuitemview.ChipsLayoutManager

import com.angcyo.tablayout.delegate.ViewPager1Delegate

/**
 * Handles clicks for the buttons and filter panels itself through onClick, while list items and
 * editor actions use lambdas set up in initView and initHistoryList.
 */
class SearchActivityV2 : BaseSlideBackActivity(), View.OnClickListener {
    companion object {
        /**
         * Preference key for a boolean where true means the title filter is selected; every read
         * passes true as the default, so a fresh install starts on title search.
         */
        val filterTypeTitleSelectedKey = "search_option_filter_type_title_selected_pref_key"
    }

    private lateinit var viewBinding: ActivitySearchV2Binding
    lateinit var historyPreferences: SharedPreferences
    lateinit var mHistoryAdapter: HistoryRvAdapter
    /**
     * Set from the intent "type" extra. 0 becomes 3 outside the main app, 2 picks a separate
     * history file and hint, and 1 sends results to pager page 6; the value as a string also keys
     * the stored history.
     */
    var searchType = 0
    /**
     * Default keyword from the intent, shown as the input hint and searched when search() gets
     * empty text.
     */
    var keyword: String? = null

    /**
     * 是否因尝试全文搜索而切换了type
     */
    private var tryAllContent = false

    /**
     * Clears only the history stored for the current searchType and hides the whole section rather
     * than emptying the adapter.
     */
    private fun clearSearchHistory() {
        SharedPreferencesTools.clearSearchHistory(searchType.toString())
        viewBinding.historyLayout.visibility = View.GONE
    }

    /**
     * Changes only the look of the two options and the label; callers save the preference and
     * start the search themselves.
     */
    private fun selectAllContentTab() {
        viewBinding.searchFilterOptionTitleText.setTextColor(Color.parseColor("#FF505154"))
        viewBinding.searchFilterOptionAllContentText.setTextColor(Color.parseColor("#FF191F24"))
        viewBinding.searchFilterOptionTitleText.typeface = Typeface.DEFAULT
        viewBinding.searchFilterOptionAllContentText.typeface = Typeface.DEFAULT_BOLD
        viewBinding.searchFilterOptionTitleIcon.visibility = View.GONE
        viewBinding.searchFilterOptionAllContentIcon.visibility = View.VISIBLE
        viewBinding.searchFilterTypeText.text = "全文搜索"
    }

    private fun selectTitleTab() {
        viewBinding.searchFilterOptionTitleText.setTextColor(Color.parseColor("#FF191F24"))
        viewBinding.searchFilterOptionAllContentText.setTextColor(Color.parseColor("#FF505154"))
        viewBinding.searchFilterOptionTitleText.typeface = Typeface.DEFAULT_BOLD
        viewBinding.searchFilterOptionAllContentText.typeface = Typeface.DEFAULT
        viewBinding.searchFilterOptionTitleIcon.visibility = View.VISIBLE
        viewBinding.searchFilterOptionAllContentIcon.visibility = View.GONE
        viewBinding.searchFilterTypeText.text = "标题搜索"
    }

    /**
     * Falls back to the intent keyword when the given text is empty by writing it into the input,
     * so the later read of etSearch sends that same text. Example: empty input with intent keyword
     * "abc" searches "abc"; if both are empty, only a toast appears. isAllOnly is passed through
     * to the adapter unchanged.
     */
    fun search(keyword: String?, isAllOnly: Boolean) {
        // Replaces the always-visible soft-input mode set in onCreate, so the keyboard is not
        // forced back while results show.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        viewBinding.etSearch.isCursorVisible = false
        var key = keyword
        //输入为空时使用传入的默认关键词搜索
        if (TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(this.keyword)) {
                viewBinding.etSearch.setText(this.keyword)
                viewBinding.etSearch.setSelection(this.keyword!!.length)
                key = this.keyword.toString()
            }
        }
        if (!TextUtils.isEmpty(key)) {
            //隐藏软键盘
            KeyboardUtil.hideSoftInput(this)
            //保存记录
            saveSearchHistory(key!!)
            // Reloads right after saving so the new keyword shows first and the history section
            // becomes visible.
            loadSearchHistory()
            viewBinding.etSearch.setSelection(key.length)
            //正式搜索
            (viewBinding.mSearchResultViewPager.getAdapter() as SearchResultFragmentAdapter).startSearch(viewBinding.etSearch.text.toString(), isAllOnly)
            // Child 1 of the flipper holds the results; clearing the text through the watcher, the
            // clear button or back returns it to child 0.
            viewBinding.viewFlipper.displayedChild = 1
            // Type 1 opens result page index 6; every other type opens page 0.
            if (searchType == 1) {
                viewBinding.mSearchResultViewPager.currentItem = 6
            } else {
                viewBinding.mSearchResultViewPager.currentItem = 0
            }
            // Logs the keyword argument as passed in, not the fallback taken from the intent.
            Monitor.getInstance().onEvent("searchpage_search", Monitor.buildParams(Pair("keyword", keyword)))
        } else {
            MyToast.show(mContext, "请输入关键词")
        }
    }

    //region 历史记录
    private fun initHistoryList() {
        // History uses a chips layout that measures itself, and the adapter starts empty until
        // loadSearchHistory fills it.
        viewBinding.historyRecyclerView.setHasFixedSize(true)
        val chipsLayoutManager = ChipsLayoutManager()
        chipsLayoutManager.setAutoMeasureEnabled(true)
        viewBinding.historyRecyclerView.layoutManager = chipsLayoutManager
        mHistoryAdapter = HistoryRvAdapter(R.layout.item_search_history_layout, ArrayList())
        //监听点击事件
        mHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            viewBinding.etSearch.setText(adapter.data[position].toString())
            // Searches the text just written, so a tapped chip goes back through
            // saveSearchHistory, where duplicates are skipped.
            search(viewBinding.etSearch.text.toString(), false)
        }
        viewBinding.historyRecyclerView.adapter = mHistoryAdapter
    }

    /**
     * 隐藏软键盘
     * @param token 当前activity的windowToken
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Acts only on ACTION_DOWN, and the event is still dispatched normally afterwards, so taps
     * outside the field both hide the keyboard and reach their target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focusView = currentFocus
            if (shouldHideKeyboard(focusView, ev)) {
                hideKeyboard(focusView!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 点击位置不在输入框内时需要隐藏软键盘
     */
    private fun shouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Compares the touch point with the field's rectangle in window coordinates using strict
        // bounds. Example: a field at left 20 with width 300 spans 20 to 320, so a touch at x 20
        // counts as outside and hides the keyboard. Views that are null or not EditText never hide
        // it.
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 加载搜索历史记录
     */
    private fun loadSearchHistory() {
        // With no stored history nothing changes, so the section keeps whatever visibility it
        // already had.
        if (SharedPreferencesTools.getSearchHistory(searchType.toString()).size > 0) {
            viewBinding.historyLayout.visibility = View.VISIBLE
            val list = SharedPreferencesTools.getSearchHistory(searchType.toString())
            mHistoryAdapter.setNewData(list)
        }
    }

    /**
     * 保存搜索历史记录
     */
    private fun saveSearchHistory(keyword: String) {
        // Rebuilds the list from storage, puts the new keyword at index 0 and drops the last entry
        // past ten. Example: ten saved plus a new one gives eleven, so the oldest is removed. A
        // keyword already present returns early and keeps its old position.
        val list = ArrayList<String>()
        if (SharedPreferencesTools.getSearchHistory(searchType.toString()).size > 0) {
            list.addAll(SharedPreferencesTools.getSearchHistory(searchType.toString()))
        }
        if (list.contains(keyword)) {
            /* 历史已经存在该关键字，则不再保存 */
            return
        }
        list.add(0, keyword)
        /* 限制仅保存最近的10条记录 */
        if (list.size > 10) {
            list.removeAt(list.size - 1)
        }
        // Writes the whole list back as JSON under the current type's key.
        SharedPreferencesTools.setSearchHistory(searchType.toString(), GsonUtils.toJson(list))
    }
    //endregion

    private fun initView() {
        // All four buttons go through this activity's onClick.
        viewBinding.vocchat.setOnClickListener(this)
        viewBinding.btnSearch.setOnClickListener(this)
        viewBinding.btnClear.setOnClickListener(this)
        viewBinding.btnHistoryClear.setOnClickListener(this)
        //监听输入内容，若输入框中无内容则不显示清除按钮
        viewBinding.etSearch.addTextChangedListener(textWatcher)
        //点击输入框，显示光标
        viewBinding.etSearch.setOnClickListener { viewBinding.etSearch.isCursorVisible = true }
        //键盘回车事件
        viewBinding.etSearch.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Hides the keyboard through the focused view's window token before searching.
                val imm = viewBinding.etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)

                search(viewBinding.etSearch.text.toString(), false)
            }
            // Returning false reports the action as unhandled, so the default editor handling
            // still runs after the search.
            false
        }

        //输入框前显示放大镜
        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.search_search_icon)
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to x12 by x12
        // first.
        drawable?.setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.x12), resources.getDimensionPixelOffset(R.dimen.x12))
        viewBinding.etSearch.setCompoundDrawables(drawable, null, null, null)
        //设置搜索记录的SP
        when (searchType) {
            0 -> historyPreferences = getSharedPreferences("search_history", Context.MODE_PRIVATE)
            3 -> historyPreferences = getSharedPreferences("search_history", Context.MODE_PRIVATE)
            2 -> {
                historyPreferences = getSharedPreferences("zhengwu_search_history", Context.MODE_PRIVATE)
                viewBinding.etSearch.hint = "搜索政务问政、投诉举报内容"
            }
        }
        viewBinding.hotSearchRecyclerView.adapter = HotSearchRecyclerViewAdapter()
        viewBinding.hotSearchRecyclerView.layoutManager = GridLayoutManager(this, 1)
        //如果 热门搜索 为空，则不显示
        if (viewBinding.hotSearchRecyclerView.adapter!!.itemCount == 0) {
            viewBinding.hotSearchLayout.visibility = View.GONE
        }
        viewBinding.searchFilterLayoutId.setOnClickListener(this)

        viewBinding.searchFilterOptionTitleLayoutId.setOnClickListener(this)
        viewBinding.searchFilterOptionAllContentLayoutId.setOnClickListener(this)
        viewBinding.searchOptionLayoutId.setOnClickListener(this)
        // This adapter is cast back to SearchResultFragmentAdapter by search, onClick,
        // onBackPressed and onDestroy, so it must be set before any of them runs.
        viewBinding.mSearchResultViewPager.adapter = SearchResultFragmentAdapter(supportFragmentManager)
        ViewPager1Delegate.install(viewBinding.mSearchResultViewPager, viewBinding.searchTabLayout)
        //连带缓存6个栏目
        viewBinding.mSearchResultViewPager.offscreenPageLimit = 6

        // Outside the main app the filter controls are hidden, so the saved filter choice cannot
        // be changed here.
        if (!ComposeBaseApplication.isMainApp) {
            viewBinding.searchFilterContainer.visibility = View.GONE
        }
        //默认为标题
        if (SharedPreferencesTools.getCommonBoolean(filterTypeTitleSelectedKey, true)) {
            selectTitleTab()
        } else {
            selectAllContentTab()
        }
        //切换页面监听
        viewBinding.mSearchResultViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Created when the activity is constructed, so it already exists when initView attaches it.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length > 0) {
                viewBinding.btnClear.visibility = View.VISIBLE
            } else {
                viewBinding.btnClear.visibility = View.GONE
                // Emptying the text, including setText(""), flips back to the history and
                // hot-search view.
                viewBinding.viewFlipper.displayedChild = 0
            }
        }
    }

    /**
     * 服务列表缓存的key
     */
    val serviceListPrefKey = "service_list_pref_key"
    /**
     * Compose-observed list filled in onCreate from the cached JSON; addRecommendServicesView
     * reads whether it is empty for its first state.
     */
    val serviceList = SnapshotStateList<ServiceData>()

    /**
     * 读取意图数据
     */
    private fun readIntentData() {
        // Must run after the binding exists because it sets the input hint.
        searchType = intent.getIntExtra("type", 0)
        keyword = intent.getStringExtra("keyword")
        // Example: type 0 in a non-main app becomes 3, which shares history file "search_history"
        // with type 0 but keys history with "3".
        if (searchType == 0 && !ComposeBaseApplication.isMainApp) {
            searchType = 3
        }
        //搜索框hint
        if (!TextUtils.isEmpty(keyword)) {
            viewBinding.etSearch.hint = keyword
        }
    }

    /**
     * Each filter-option branch updates the look, saves the choice, then hides the panel and
     * searches 200 ms later. Those branches and the filter toggle return early; the rest fall
     * through to CommonTools.onViewClicked.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btnSearch) {
            //搜索
            search(viewBinding.etSearch.text.toString(), false)
        } else if (view.id == R.id.btnClear) {
            //清空输入框
            viewBinding.etSearch.setText("")
            viewBinding.viewFlipper.displayedChild = 0
            (viewBinding.mSearchResultViewPager.getAdapter() as SearchResultFragmentAdapter).clearResult()
        } else if (view.id == R.id.btnHistoryClear) {
            //清空历史
            clearSearchHistory()
        } else if (view.id == R.id.search_filter_layout_id) {
            if (viewBinding.searchOptionLayoutId.visibility == View.GONE) {
                viewBinding.searchOptionLayoutId.visibility = View.VISIBLE
            } else {
                viewBinding.searchOptionLayoutId.visibility = View.GONE
            }
            // Returning here skips CommonTools.onViewClicked for the filter toggle.
            return
        } else if (view.id == R.id.search_filter_option_title_layout_id) {
            selectTitleTab()
            //保存选项到preference
            SharedPreferencesTools.putCommonBoolean(filterTypeTitleSelectedKey, true)
            // The delayed search reads the input text when it runs, so empty text falls back to
            // the intent keyword or shows the toast.
            viewBinding.searchOptionLayoutId.postDelayed({
                viewBinding.searchOptionLayoutId.visibility = View.GONE
                search(viewBinding.etSearch.text.toString(), false)
            }, 200)
            // A manual choice clears the flag so onDestroy keeps what the user picked.
            tryAllContent = false
            return
        } else if (view.id == R.id.search_filter_option_all_content_layout_id) {
            selectAllContentTab()
            //保存选项到preference
            SharedPreferencesTools.putCommonBoolean(filterTypeTitleSelectedKey, false)
            viewBinding.searchOptionLayoutId.postDelayed({
                viewBinding.searchOptionLayoutId.visibility = View.GONE
                search(viewBinding.etSearch.text.toString(), false)
            }, 200)
            tryAllContent = false
            return
        } else if (view.id == R.id.search_option_layout_id) {
            // A tap on the panel itself closes it without changing the filter.
            viewBinding.searchOptionLayoutId.visibility = View.GONE
        } else if (view.id == R.id.vocchat) {
            SPIInstance.newsService.reloadNews()
        }
        CommonTools.onViewClicked(view)
    }

    /**
     * With text present, back clears the text and results, and a second back then finishes.
     */
    override fun onBackPressed() {
        if (TextUtils.isEmpty(viewBinding.etSearch.text)) {
            finish()
        } else {
            viewBinding.etSearch.setText("")
            viewBinding.viewFlipper.displayedChild = 0
            (viewBinding.mSearchResultViewPager.getAdapter() as SearchResultFragmentAdapter).clearResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySearchV2Binding.inflate(layoutInflater)
        setContentView(viewBinding.rootLayout)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, viewBinding.rootLayout);
        // Opens with the keyboard shown; search() later switches the mode to hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        //读取意图数据
        readIntentData()
        initView()
        initHistoryList()
        loadSearchHistory()
        // Registered before loadHotSearchList, so an update event raised while loading can reach
        // onHotSearchListUpdate.
        RxBus.getDefault().register(this)
        HotSearchInstance.loadHotSearchList()
        //加载 热门服务 推荐服务
        addRecommendServicesView(viewBinding.favoriteChannelsAndServiceListParentId)
        //加载 热门服务 推荐栏目
        addFavoriteChannelsView(viewBinding.favoriteChannelsAndServiceListParentId)

        //加载 热门服务 列表
        val recommendStr = SharedPreferencesTools.getCommonString(serviceListPrefKey, "")
        // Cached service list JSON; null or empty data leaves serviceList empty.
        var serviceListInPref = GsonUtils.fromJson(recommendStr, ServiceList::class.java)
        serviceList.clear()
        if (serviceListInPref != null && (serviceListInPref.data?.size ?: 0) > 0) {
            this.serviceList.addAll(serviceListInPref.data!!)
        }

        //根据配置显示智能体入口
        val status = AppConfigInstance.appConfigData?.agent?.status
        // The agent entry shows only when status is exactly "1", loading homeIcon or an empty
        // string when it is absent.
        if (status == "1") {
            viewBinding.vocchat.visibility = View.VISIBLE
            CommonTools.loadImage(this, AppConfigInstance.appConfigData?.agent?.homeIcon ?: "", viewBinding.vocchat);
        } else {
            viewBinding.vocchat.visibility = View.GONE
        }

        viewBinding.btnBack.setOnClickListener { v: View? -> finish() }

    }

    /**
     * If the full-content filter came only from TryToSearchAllContentEvent, the title choice is
     * saved back so the next visit starts on title search.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
        if (tryAllContent) {
            SharedPreferencesTools.putCommonBoolean(filterTypeTitleSelectedKey, true)
        }
        (viewBinding.mSearchResultViewPager.getAdapter() as SearchResultFragmentAdapter).clearResult()
    }

    /**
     * Passes the channels to the composable overload of addFavoriteChannelsView that takes
     * favoriteChannelsList, not the LinearLayout version below.
     */
    @Composable
    private fun composeThemedContent(
        recommendChannels: List<OftenChannel>
    ) {
        addFavoriteChannelsView(favoriteChannelsList = recommendChannels)
    }

    @Composable
    private fun composeRecommendServices() {
        RecommendServicesView(this).composeRecommendServices()
    }

    /**
     * Hands a copy of the channel ids, this activity and the shared isLoading state to
     * RecommendServicesLoader and suspends until load() returns.
     */
    private suspend fun recommendServicesEffect(
        recommendChannels: List<String>,
        isLoading: MutableState<Boolean>
    ) {
        RecommendServicesLoader(ArrayList(recommendChannels), this, isLoading).load()
    }

    /**
     * 添加 热门服务 推荐栏目
     */
    fun addFavoriteChannelsView(parent: LinearLayout) {
        val favoriteChannels = SharedPreferencesTools.getOftenChannels()
        val recommendChannels = favoriteChannels
        if (recommendChannels.isNullOrEmpty()) {
            return
        }
        var composeView = ComposeView(parent.context)
        composeView.setContent { composeThemedContent(recommendChannels) }
        parent.addView(composeView, 0)
    }

    /**
     * 添加 热门服务 推荐服务
     */
    fun addRecommendServicesView(parent: LinearLayout) {
        // Example: three saved channels, one with an empty channelId, pass two ids to the loader;
        // with no ids no view is added.
        val recommendChannels = mutableListOf<String>()
        val oftenChannels = SharedPreferencesTools.getOftenChannels()
        for (oftenChannel in oftenChannels) {
            if (TextUtils.isEmpty(oftenChannel.channelId)) {
                continue
            }
            recommendChannels.add(oftenChannel.channelId!!)
        }
        if (recommendChannels.size <= 0) {
            return
        }
        var composeView = ComposeView(parent.context)
        composeView.setContent {
            // Starts true only when the cached serviceList is non-empty, and the services UI is
            // composed only while it stays true.
            val isLoading = remember {
                mutableStateOf(serviceList.isNotEmpty())
            }
            if (isLoading.value) {
                AppTheme {
                    composeRecommendServices()
                }
            }
            // The constant key runs the effect once for the life of this composition, giving the
            // loader the state it can change.
            LaunchedEffect(true) {
                recommendServicesEffect(recommendChannels, isLoading)
            }
        }
        parent.addView(composeView, 0)
    }

    /**
     * Refreshes the adapter, then shows the hot-search section when it has items; it never hides
     * the section.
     */
    @Subscribe
    fun onHotSearchListUpdate(hotSearchListUpdateEvent: HotSearchListUpdateEvent) {
        (viewBinding.hotSearchRecyclerView.adapter as HotSearchRecyclerViewAdapter).refreshData()
        if (viewBinding.hotSearchRecyclerView.adapter!!.itemCount > 0) {
            viewBinding.hotSearchLayout.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onHotSearchEvent(hotSearchEvent: HotSearchEvent) {
        // Writes the keyword into the input first, so search() reads the same text from etSearch.
        viewBinding.etSearch.setText(hotSearchEvent.keyword)
        search(hotSearchEvent.keyword, false)
    }

    @Subscribe
    fun onJumpToActivityEvent(jumpToActivityEvent: JumpToActivityEvent) {
        // Moves the result pager to page index 3.
        viewBinding.mSearchResultViewPager.currentItem = 3
    }

    @Subscribe
    fun onTryToSearchAllContentEvent(tryToSearchAllContentEvent: TryToSearchAllContentEvent) {
        // Sets the flag only when title was active, so onDestroy undoes just this automatic
        // switch.
        if (SharedPreferencesTools.getCommonBoolean(filterTypeTitleSelectedKey, true)) {
            tryAllContent = true
        }
        selectAllContentTab()
        //保存选项到preference
        SharedPreferencesTools.putCommonBoolean(filterTypeTitleSelectedKey, false)
        viewBinding.searchOptionLayoutId.postDelayed({
            viewBinding.searchOptionLayoutId.visibility = View.GONE
            // Passes true as isAllOnly, unlike the manual filter choices, which pass false.
            search(viewBinding.etSearch.text.toString(), true)
        }, 200)
    }

    @Subscribe
    fun onJumpToXhnHaoEvent(jumpToXhnHaoEvent: JumpToXhnHaoEvent) {
        // Moves the result pager to page index 4.
        viewBinding.mSearchResultViewPager.currentItem = 4
    }
}
