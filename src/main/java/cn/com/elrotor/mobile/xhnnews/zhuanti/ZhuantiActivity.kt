/*
 * Shows one Zhuanti page. It reads the id and picture extras, asks ZhuantiModel for the page data,
 * and on success fills a header view (title, expandable description, banner or image, optional
 * video, tag grid or tag cloud, focus switch) and hands the Zhuanti_tag list to ZhuantiRvAdapter.
 * When the data holds exactly one tag, the list instead pages that tag's news through a
 * LeaderRelatedNewsAndZhuantiTagNewsListModel variant chosen by ComposeBaseApplication.isXhnRmt,
 * appending each page into tagList[0]. The tab layout mirrors the tags: adapter position 0 is the
 * header, so tag i sits at position i + 1, and scrolling and tab taps are kept in step through
 * scrollSuppressed. Collect state lives in shoucangStatusLiveData and changes either through
 * remote INewsService calls (isXhnRmt, login required) or through ShoucangUtil with Handler
 * callbacks, while focus state lives separately in shoucangState.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.beans.XhnFavBaseBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_banner
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.utils.FontUtil
import cn.com.elrotor.mobile.common.views.ExpandableTextView
import cn.com.elrotor.mobile.common.views.marqueeview.Utils
import cn.com.elrotor.mobile.common.x5webview.FavoritesEventPoster
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.video.view.PrepareView
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityZhuantiBinding
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.viewmodel.models.ZhuanTiAddOrCancelFocusUtils
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.Xhn_Zhuanti
import cn.com.elrotor.mobile.xhnnews.zhuanti.model.ZhuantiModel

import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView

import com.evnedor.wxhn.newslist.home.newslistwithbanner.models.LeaderRelatedNewsAndZhuantiTagNewsListModel
import com.evnedor.wxhn.newslist.home.newslistwithbanner.models.LeaderRelatedNewsAndZhuantiTagNewsListModelForXhnRmt
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.umeng.socialize.UMShareAPI

import java.lang.ref.WeakReference

/**
 * Implements OnClickListener for the back, share and back-to-top buttons, OnChildClickListener for
 * expandable-list child taps, and SharePopupViewInterface, whose onShoucangClick and
 * getShoucangStatusLiveData let the share popup trigger collecting and observe its state.
 */
class ZhuantiActivity : BaseSlideBackActivity(), View.OnClickListener,
    ExpandableListView.OnChildClickListener ,SharePopupViewInterface{

    private lateinit var viewBinding: ActivityZhuantiBinding
    /**
     * Set only by bindZhuanti after a successful load and null until then; the collect and
     * collect-status paths dereference it with !!, so they rely on a load having completed.
     */
    private var zhuanti: Zhuanti? = null
    /**
     * Paging model for the single-tag case when isXhnRmt is false; loadData sets it to null so
     * that the next bindZhuanti builds a fresh one, and bindZhuanti skips building while it is
     * non-null.
     */
    private var leaderRelatedModel: LeaderRelatedNewsAndZhuantiTagNewsListModel? = null
    /**
     * Same role as leaderRelatedModel, used only when isXhnRmt is true.
     */
    private var leaderRelatedModelForXhnRmt: LeaderRelatedNewsAndZhuantiTagNewsListModelForXhnRmt? = null
    private lateinit var mRvAdapter: ZhuantiRvAdapter
    private lateinit var zhuantiModel: ZhuantiModel
    /**
     * Read from the "id" extra and empty when absent; an empty id makes loadData show an error and
     * makes collect show a toast instead of submitting.
     */
    private var zhuantiId: String = ""
    private var picUrl: String = ""
    /**
     * IsBigPic extra, 0 when absent; stored into the local Shoucang record and fed into its item
     * type.
     */
    private var bigPicFlag: Int = 0
    private var bigPicUrl: String = ""
    /**
     * From the "from" extra; passed to getZhuantiData and forwarded to ZhuantiMoreActivity.
     */
    private var fromSource = ""

    /**
     * Both services are looked up once when the activity object is constructed. The focus code in
     * bindZhuantiData goes through SPIInstance.newsService instead of this field.
     */
    private val newsService: INewsService = VocServiceLoader.load(INewsService::class.java)
    private val loginService: ILoginService = VocServiceLoader.load(ILoginService::class.java)

    /**
     * headView
     */
    private lateinit var headView: View
    private lateinit var headImageView: ImageView
    private lateinit var headBannerRl: RelativeLayout
    private lateinit var lineView: View
    private lateinit var tvTitle: VocTextView
    private lateinit var vfFocus: ViewFlipper
    private lateinit var expandableTextViewWithLabel: ExpandableTextView
    private lateinit var expandPanel: RelativeLayout
    private lateinit var videoFrameLayout: FrameLayout
    private lateinit var videoPrepareView: PrepareView
    /**
     * Built once in initHeadView over bannerList; bindBanner later feeds it each loaded banner
     * list.
     */
    private lateinit var zhuantiBannerView: ZhuantiBannerView
    private val bannerList = arrayListOf<Zhuanti_banner>()

    /**
     * Set by syncTabScroll just before a programmatic scroll so that the next onScrolled call
     * skips re-selecting a tab; onScrolled clears it again after that one skip.
     */
    private var scrollSuppressed = false
    /**
     * The same LinearLayoutManager installed in initRecyclerView; scroll-to-tag and tab syncing
     * rely on it being linear.
     */
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    override fun onShoucangClick() {
        collect()
    }

    /**
     * Guard for the collect action shared by onShoucangClick and the share popup callback. With an
     * id it submits and logs two Monitor events, the second carrying topic_id; without one it only
     * shows a toast.
     */
    private fun collect() {
        if (!TextUtils.isEmpty(zhuantiId)) {
            val token: String = SharedPreferencesTools.getUserInfoValue("oauth_token")
            submitCollect(token)
            Monitor.getInstance().let { m ->
                m.onEvent("Categorylist_collect", null)
                m.onEvent("zhuanti_fav", Monitor.buildParams(Pair("topic_id", zhuantiId)))
            }
        } else {
            MyToast.show(this, "无内容收藏")
        }
    }

    /**
     * Toggles collecting based on the current shoucangStatusLiveData value: true means cancel,
     * while false or a value that was never set means add. With isXhnRmt the change goes through
     * INewsService and requires login; otherwise it goes through ShoucangUtil, whose result
     * reaches a Handler through shoucangObserver.
     */
    private fun submitCollect(token: String?) {
        if (shoucangStatusLiveData.value == true) {
            // When not logged in it shows a toast, opens login and stops. The state stays
            // unchanged until onLoginEvent rechecks it after a login.
            if (ComposeBaseApplication.isXhnRmt) {
                if (!SharedPreferencesTools.isLoggedIn()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService.gotoLogin(this)
                    return
                } else {
                    // 取消收藏
                    newsService.cancelCollect(
                        id = zhuantiId,
                        url = zhuanti!!.url,
                        title = zhuanti!!.title,
                        callbackInterface = object : MvvmNetworkObserver<VocBaseResponse>() {
                            override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                                // A remote cancel succeeded, so the state flips to false, a
                                // favorites event goes out on the default RxBus, and the server
                                // message is shown.
                                shoucangStatusLiveData.postValue(false)
                                FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
                                MyToast.show(value.message)
                            }

                            override fun onFailure(e: ResponseThrowable) {
                                MyToast.show(e!!.message)
                            }
                        }
                    )
                }
           } else {
                // Local cancel uses the id, an empty class and "1", the same arguments
                // loadCollectStatus passes to getStoreStatus. On success, DelShoucangHandler sets
                // the state to false.
                ShoucangUtil.cancel(zhuantiId, "", "1", shoucangObserver(DelShoucangHandler(this)))
            }
        } else {
            if (ComposeBaseApplication.isXhnRmt) {
                if (!SharedPreferencesTools.isLoggedIn()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService.gotoLogin(this)
                    return
                }
                // 添加收藏
                newsService.addCollect(
                    id = zhuantiId,
                    url = zhuanti!!.url,
                    title = zhuanti!!.title,
                    callbackInterface = object : MvvmNetworkObserver<VocBaseResponse>() {
                        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                            shoucangStatusLiveData.setValue(true)
                            FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
                            MyToast.show(value.message)
                        }

                        override fun onFailure(e: ResponseThrowable) {
                            MyToast.show(e!!.message)
                        }
                    }
                )
            } else {
                // Local add builds a Shoucang record from the launch extras and the loaded
                // zhuanti.
                val news: Shoucang = Shoucang()
                news.newsID = zhuantiId
                // 专题按 zt 1 存，与查询、取消收藏的条件一致
                news.ClassID = ""
                news.zt = 1
                news.flag = 0
                news.IsAtlas = 2
                // IsPic follows the pic extra: a non-empty picUrl gives 1 and an empty one gives
                // 0. The same value feeds itemType below.
                news.IsPic = if (!TextUtils.isEmpty(picUrl)) 1 else 0
                news.pic = picUrl
                news.PublishTime = 0
                news.title = zhuanti!!.title
                news.Url = zhuanti!!.url
                news.IsBigPic = bigPicFlag
                news.BigPic = bigPicUrl
                news.ClassCn = intent.getStringExtra("classCn")
                news.PublishTime = intent.getLongExtra("publishTime", 0)
                // Item type is computed from the literal 2 (the same literal as IsAtlas),
                // bigPicFlag and IsPic, e.g. (2, 0, 0) when neither picture extra was set.
                news.itemType = News_list.getFavItemType(2, bigPicFlag, news.IsPic)
                ShoucangUtil.add(news, shoucangObserver(AddShoucangHandler(this)))
            }
        }
    }

    /**
     * Focus state, kept apart from the collect state and read and written by bindZhuantiData and
     * statusObserver. Being Compose state, the same holder object is passed to the news service
     * focus calls.
     */
    private val shoucangState = mutableStateOf(false)

    // 专题数据是观察的Model
    private val zhuantiObserver: MvvmNetworkObserver<Xhn_Zhuanti> =
        object : MvvmNetworkObserver<Xhn_Zhuanti>() {
            // A null zhuanti in the response skips binding, but loading is still hidden and any
            // refresh or load-more in progress is ended.
            override fun onSuccess(value: Xhn_Zhuanti, isFromCache: Boolean) {
                value.zhuanti?.let { bindZhuanti(it) }
                hideLoading()
                if (viewBinding.refreshLayout.isRefreshing()) {
                    viewBinding.refreshLayout.finishRefresh()
                }
                if (viewBinding.refreshLayout.isLoading()) {
                    viewBinding.refreshLayout.finishLoadMore()
                }
            }

            // On failure the error view shows the message; whatever was bound before stays in the
            // list.
            override fun onFailure(e: ResponseThrowable) {
                showError(true, e.message)
                hideLoading()
                if (viewBinding.refreshLayout.isRefreshing()) {
                    viewBinding.refreshLayout.finishRefresh()
                }
                if (viewBinding.refreshLayout.isLoading()) {
                    viewBinding.refreshLayout.finishLoadMore()
                }
            }
        }

    /**
     * Order matters: readIntentExtras fills zhuantiId and creates zhuantiModel before initView
     * builds the adapter with that id and calls loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityZhuantiBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, viewBinding.header)
        readIntentExtras()
        initView()
        // 登录后重新查询收藏状态（onLoginEvent）
        bindRxBus()
    }

    /**
     * Paging callback for the single-tag case, handed to the LeaderRelated models in bindZhuanti.
     * It is declared with a star type and cast back at that point.
     */
    var listener: IBaseModelListener<*> =
        object : IBaseModelListener<List<BaseViewModel>> {

            // A failed page only stops the refresh and load-more indicators; loaded items and the
            // load-more setting stay as they were.
            override fun onLoadFail(
                model: MvvmBaseModel<*, *>?,
                errorBean: VocBaseResponse?,
                vararg pageResult: PagingResult
            ) {
                viewBinding.refreshLayout.finishLoadMore()
                viewBinding.refreshLayout.finishRefresh()
            }

            // Each non-empty page is appended to the first tag's viewModelList and the whole tag
            // list is set again, so the single tag grows page by page. A null or empty page
            // disables further load-more and tells the user the end has been reached.
            override fun onLoadFinish(
                model: MvvmBaseModel<*, *>?,
                data: List<BaseViewModel>?,
                vararg pageResult: PagingResult
            ) {
                if (data != null && !data.isEmpty()) {
                    zhuanti?.let {
                        it.tagList[0].viewModelList.addAll(data)
                        mRvAdapter.setNewData(it.tagList)
                        mRvAdapter.notifyDataSetChanged()
                    }
                } else {
                    viewBinding.refreshLayout.setEnableLoadMore(false)
                    MyToast.show("已经到底了！")
                }
                viewBinding.refreshLayout.finishRefresh()
                viewBinding.refreshLayout.finishLoadMore()
            }
        }

    /**
     * Load-more handler for the single-tag case. It asks the model that matches isXhnRmt for its
     * next page and does nothing if that model is null.
     */
    private fun reloadPaging() {
        if (ComposeBaseApplication.isXhnRmt) {
            leaderRelatedModelForXhnRmt?.loadNextPage()
        } else {
            leaderRelatedModel?.loadNextPage()
        }
    }

    /**
     * Releases any playing video on every scroll event. Unless the scroll came from syncTabScroll,
     * it shows the back-to-top button and tabs once the header has scrolled off and selects tab
     * firstVisible - 1, because position 0 is the header; e.g. a first visible item of 3 selects
     * tab 2. At position 0 both the button and the tabs are hidden.
     */
    private inner class RecyclerViewListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            VideoPlayer.instance.releaseVideoView()
            if (scrollSuppressed) {
                scrollSuppressed = false
            } else {
                val manager = mLinearLayoutManager
                if (manager.findFirstVisibleItemPosition() > 0) {
                    viewBinding.btnBackTop.visibility = View.VISIBLE
                    viewBinding.mDslTabLayout.visibility = View.VISIBLE
                    viewBinding.mDslTabLayout.setCurrentItem(manager.findFirstVisibleItemPosition() - 1)
                } else {
                    viewBinding.btnBackTop.visibility = View.GONE
                    viewBinding.mDslTabLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reads the launch extras. The containsKey check goes through intent.extras!!, so the intent
     * must carry an extras bundle. It also wires the three buttons and gives initTips the recycler
     * view and a block that calls loadData.
     */
    private fun readIntentExtras() {
        zhuantiModel = ZhuantiModel()
        zhuantiId = intent.getStringExtra("id") ?: ""
        picUrl = intent.getStringExtra("pic") ?: ""
        bigPicFlag = intent.getIntExtra("IsBigPic", 0)
        if (intent.extras!!.containsKey("from")) {
            fromSource = intent.getStringExtra("from") ?: ""
        }
        bigPicUrl = intent.getStringExtra("BigPic") ?: ""
        viewBinding.btnBackTop.setOnClickListener(this)
        viewBinding.btnShare.setOnClickListener(this)
        viewBinding.btnBack.setOnClickListener(this)

        initTips(viewBinding.recyclerView) {
            loadData()
        }
    }

    /**
     * Starts with load-more off; only the single-tag path in bindZhuanti turns it on. Pull to
     * refresh reloads the whole page through loadData.
     */
    private fun initRecyclerView() {
        viewBinding.refreshLayout.setEnableLoadMore(false)
        viewBinding.refreshLayout.setOnRefreshListener {
            loadData() // 专题下拉刷新，刷新该专题下所有item子栏目的数据
        }
        viewBinding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        mRvAdapter = ZhuantiRvAdapter(
            R.layout.zhuanti_expandable_parent_item,
            ArrayList(),
            zhuantiId
        )
        mRvAdapter.openLoadAnimation(1)
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        viewBinding.recyclerView.addOnScrollListener(RecyclerViewListener())

        // Only the check-all view of a tag row opens ZhuantiMoreActivity, passing that tag's name
        // and id plus the page id and source. Every child click is still reported to
        // CommonTools.onViewClicked.
        mRvAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.layout_check_all) {
                // 查看更多进入子专题页面
                val zhuantiTag = adapter.data[position] as Zhuanti_tag
                val intent = Intent(mContext, ZhuantiMoreActivity::class.java)
                intent.putExtra("title", zhuantiTag.TagName)
                intent.putExtra("id", zhuantiTag.TagID)
                intent.putExtra("zhuanti_id", zhuantiId)
                intent.putExtra("from", fromSource)
                mContext.startActivity(intent)
            }
            CommonTools.onViewClicked(view)
        }

        // Captured after the manager is set above; the scroll listener and scrollToPosition use
        // this field.
        mLinearLayoutManager = viewBinding.recyclerView.layoutManager as LinearLayoutManager
        viewBinding.recyclerView.adapter = mRvAdapter
    }

    /**
     * initRecyclerView must run before initHeadView, which adds the header to mRvAdapter. loadData
     * runs last because its result binds into the header views.
     */
    fun initView() {
        initXhnTabLayout()
        initRecyclerView()
        initHeadView()
        loadData() // 首次获取专题页面数据是在这个方法里
    }

    /**
     * Inflates the header once and keeps references to its views for bindZhuanti. The title size
     * is the x17 dimension in pixels plus the current fontSizeLevel value, converted to sp. The
     * focus switch is visible only if the user was logged in when the header was built.
     */
    private fun initHeadView() {
        headView = View.inflate(mContext, R.layout.zhuanti_head_layout, null)
        headImageView = headView.findViewById(R.id.zhuanti_ad_img)
        headBannerRl = headView.findViewById(R.id.zhuanti_ad_banner)
        tvTitle = headView.findViewById(R.id.zhuanti_ad_title)
        tvTitle.textSize = Utils.px2sp(
            ComposeBaseApplication.appContext!!,
            ComposeBaseApplication.appContext!!.resources.getDimension(R.dimen.x17)
                    + FontSizeUtil.fontSizeLevel.value!!
        ).toFloat()
        vfFocus = headView.findViewById<ViewFlipper>(R.id.vf_focus).apply {
            visibility = if (SharedPreferencesTools.isLoggedIn()) View.VISIBLE else View.GONE
        }

        lineView = headView.findViewById(R.id.zhuanti_activity_line_view)
        expandableTextViewWithLabel = headView.findViewById(R.id.expand_desc)
        expandPanel = headView.findViewById(R.id.expand_panel)

        videoFrameLayout = headView.findViewById(R.id.player_container)
        videoPrepareView = headView.findViewById(R.id.prepare_view)
        zhuantiBannerView = ZhuantiBannerView(mContext,bannerList)
        headBannerRl.addView(zhuantiBannerView.view)
        mRvAdapter.addHeaderView(headView)
    }

    /**
     * Styles the indicator by isXhnRmt, using either a white line of height x2 or a drawable. The
     * list scrolls only for selections flagged fromUser that come with a non-empty index list.
     */
    private fun initXhnTabLayout() {
        viewBinding.mDslTabLayout.apply {
            if (!ComposeBaseApplication.isXhnRmt) {
                tabIndicator.indicatorColor = Color.WHITE
                tabIndicator.indicatorHeight = resources.getDimension(R.dimen.x2).toInt()
            } else {
                tabIndicator.indicatorDrawable = resources.getDrawable(R.mipmap.icon_tab_indicator)
            }
            configTabLayoutConfig {
                onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                    if (fromUser && selectIndexList.isNotEmpty()) {
                        syncTabScroll(selectIndexList[0])
                    }
                }
            }
        }
    }

    /**
     * Starts a full page load: it shows loading, releases video and requests the page. Nulling the
     * paging model for the current flag lets bindZhuanti create a fresh one for a single-tag page
     * after each refresh.
     */
    private fun loadData() {
        if (!TextUtils.isEmpty(zhuantiId)) {
            showLoading(true)
            VideoPlayer.instance.releaseVideoView()
            zhuantiModel.getZhuantiData(zhuantiId, zhuantiObserver, fromSource)
            if (ComposeBaseApplication.isXhnRmt) {
                leaderRelatedModelForXhnRmt = null
            } else {
                leaderRelatedModel = null
            }
        } else {
            showError(true, "数据有误！")
        }
    }

    /**
     * Opens the share popup only after a page has loaded, passing the page's url, title, share
     * text and image. The popup's collect button calls collect, and the popup reads
     * shoucangStatusLiveData for the current state.
     */
    private fun share() {
        if (zhuanti != null) {
            SPIInstance.shareService.showKotlin(
                mContext!!,
                url = zhuanti!!.url,
                title = zhuanti!!.title,
                content = zhuanti!!.share_desc,
                img_url = zhuanti!!.share_img,
                poster_url = null, isShowPoster = false, isShowCopyLink = true, contentType = 0,
                newsId = zhuantiId,
                onClickShoucang = {
                    collect() //分享回调
                },
                getShoucangStatus = { shoucangStatusLiveData } //收藏状态
            ).also { Monitor.getInstance().onEvent("Categorylist_share", null) }
        }
    }

    var selectedPosition = -1
    /**
     * Scrolls so that adapter position pos + 1 (tag pos, after the header) sits at the top, then
     * selects tab pos 100 ms later on a Handler of the calling thread. From back-to-top, pos is
     * -1, which scrolls to the header at position 0.
     */
    fun scrollToPosition(pos: Int){
        // 使用 LinearLayoutManager 的 scrollToPositionWithOffset() 方法来滚动到目标位置，并设置偏移量为 0
        mLinearLayoutManager.scrollToPositionWithOffset(pos + 1, 0)

        //让indicator跟着动
        Handler().postDelayed({
            // 在延迟后执行的代码
            viewBinding.mDslTabLayout.setCurrentItem(pos)
        }, 100)
    }

    /**
     * Tab-tap path. It runs only while the tab layout is shown, marks the next scroll event as
     * suppressed so onScrolled does not re-select a tab, and brings tag pos (adapter position pos
     * + 1) to the top.
     */
    private fun syncTabScroll(pos: Int) {
        if (viewBinding.mDslTabLayout.visibility == View.VISIBLE) {
            scrollSuppressed = true
            val manager: LinearLayoutManager = viewBinding.recyclerView.layoutManager as LinearLayoutManager
            val itemPosition = pos + 1
            // 使用 LinearLayoutManager 的 scrollToPositionWithOffset() 方法来滚动到目标位置，并设置偏移量为 0
            manager.scrollToPositionWithOffset(itemPosition, 0)
        }
    }

    /**
     * Rebuilds the tabs with one TextView per tag in list order, so tab i matches tag i and
     * adapter position i + 1. A null or empty list, or a null context, leaves the existing tabs in
     * place.
     */
    private fun renderTabs(dataList: List<Zhuanti_tag>?) {
        // 设置tabLayout
        dataList?.let {
            if (!it.isEmpty() && mContext != null) {
                viewBinding.mDslTabLayout.removeAllViews()
                var textView: TextView
                for (zhuantiTag in it) {
                    textView =
                        View.inflate(mContext, R.layout.item_zhuanti_tablayout_view, null) as TextView
                    textView.text = zhuantiTag.TagName
                    viewBinding.mDslTabLayout.addView(textView)
                }
            }
        }
    }

    /**
     * Shows the tag names in the header either as a grid or as a tag cloud, chosen by lanmustyle;
     * a null or empty list changes nothing.
     */
    private fun renderHeadTags(dataList: List<Zhuanti_tag>?) {
        dataList?.let {
            if (!it.isEmpty()) {
                val recyclerView =
                    headView.findViewById<RecyclerView>(R.id.zhuanti_head_recyclerView)
                val tagContainerLayout =
                    headView.findViewById<TagContainerLayout>(R.id.tag_list_id)
                val list = arrayListOf<String>()
                for (zhuantiTag in dataList) {
                    list.add(zhuantiTag.TagName)
                }
                // lanmustyle 大于 0 时用网格显示，列数为 lanmustyle + 1
                if (zhuanti?.lanmustyle ?: 0 > 0) {
                    // Grid mode: the column count is lanmustyle + 1, e.g. a lanmustyle of 2 gives
                    // three columns.
                    recyclerView.visibility = View.VISIBLE
                    tagContainerLayout.visibility = View.GONE
                    val zhuantiTagAdapter = ZhuantiTagAdapter(list)
                    // Tapping a name shows the back-to-top button and tabs, then
                    // scrollToTagPosition hides the tabs again and scrolls. The next ordinary
                    // onScrolled shows them once the header is off screen.
                    zhuantiTagAdapter.setOnItemClickListener { adapter, view, position ->
                        if (!adapter.data.isEmpty()) {
                            viewBinding.btnBackTop.visibility = View.VISIBLE
                            viewBinding.mDslTabLayout.visibility = View.VISIBLE
                            scrollToTagPosition(position)
                        }
                    }
                    recyclerView.adapter = zhuantiTagAdapter
                    recyclerView.layoutManager = GridLayoutManager(
                        this,
                        if (zhuanti != null) zhuanti!!.lanmustyle + 1 else 1
                    )
                } else {
                    // Tag cloud mode, used when lanmustyle is 0 or negative or no zhuanti is set;
                    // old tags are cleared before the new list is set.
                    recyclerView.visibility = View.GONE
                    tagContainerLayout.visibility = View.VISIBLE
                    tagContainerLayout.removeAllTags()
                    tagContainerLayout.setTheme(Color.WHITE)
                    tagContainerLayout.setTagTypeface(FontUtil.getTypeface())
                    tagContainerLayout.setTags(list)
                    tagContainerLayout.setBorderRadius(0f)
                    tagContainerLayout.setBorderColor(Color.WHITE)
                    tagContainerLayout.setOnTagClickListener(object : TagView.OnTagClickListener {
                        override fun onSelectedTagDrag(position: Int, text: String?) {}
                        override fun onTagCrossClick(position: Int) {}
                        // Same scroll as the grid, but the guard checks the list adapter's data
                        // rather than the tag adapter's.
                        override fun onTagClick(position: Int, text: String) {
                            if (!mRvAdapter.data.isEmpty()) {
                                viewBinding.btnBackTop.visibility = View.VISIBLE
                                viewBinding.mDslTabLayout.visibility = View.VISIBLE
                                scrollToTagPosition(position)
                            }
                        }

                        override fun onTagLongClick(position: Int, text: String) {}
                    })
                }
            }
        }
    }

    /**
     * Entry point for loaded data. The field is set first because loadCollectStatus,
     * renderHeadTags and bindVideoHeader read it. A page with exactly one tag switches to paging,
     * while zero or several tags go straight to the adapter.
     */
    private fun bindZhuanti(data: Zhuanti) {
        this.zhuanti = data
        viewBinding.btnShare.visibility = View.VISIBLE
        loadCollectStatus() // 顶部显示收藏状态
        zhuanti?.let {
            renderTabs(it.tagList)
            bindZhuantiData(it) // 专题头部信息
        }
        bindVideoHeader()
        // 仅有一个子栏目
        if (zhuanti?.tagList?.size == 1) {
            // Builds the paging model only when none exists, which is the case after loadData. It
            // clears the tag's viewModelList, hides check-all, enables load-more and starts the
            // model's first refresh, whose results arrive in listener.
            if (ComposeBaseApplication.isXhnRmt) {
                if (leaderRelatedModelForXhnRmt == null) {
                    viewBinding.refreshLayout.setEnableLoadMore(true)
                    viewBinding.refreshLayout.setEnableAutoLoadMore(true)
                    zhuanti?.let { it.tagList[0].viewModelList.clear() }
                    mRvAdapter.setShowCheckAll(false)
                    val zhuantiTag = data.tagList[0]
                    leaderRelatedModelForXhnRmt =
                        LeaderRelatedNewsAndZhuantiTagNewsListModelForXhnRmt(
                            listener as IBaseModelListener<List<BaseViewModel>>,
                            zhuantiTag.TagID,
                            false
                        ) // 设为观察者
                    leaderRelatedModelForXhnRmt!!.refresh()
                    viewBinding.refreshLayout.setOnLoadMoreListener { reloadPaging() }
                }
            } else {
                // The non-isXhnRmt branch follows the same steps, but also puts the adapter into
                // single-tag mode and passes "0" as the model's third argument.
                if (leaderRelatedModel == null) {
                    viewBinding.refreshLayout.setEnableLoadMore(true)
                    viewBinding.refreshLayout.setEnableAutoLoadMore(true)
                    zhuanti?.let { it.tagList[0].viewModelList.clear() }
                    mRvAdapter.setShowCheckAll(false)
                    mRvAdapter.setSingleTagMode(true)
                    val zhuantiTag = data.tagList[0]
                    leaderRelatedModel =
                        LeaderRelatedNewsAndZhuantiTagNewsListModel(
                            listener as IBaseModelListener<List<BaseViewModel>>,
                            zhuantiTag.TagID,
                            "0"
                        ) // 设为观察者
                    leaderRelatedModel!!.refresh()
                    viewBinding.refreshLayout.setOnLoadMoreListener { reloadPaging() }
                }
            }
        } else {
            // Several tags or none: the tag list is shown as delivered, and the load-more setting
            // is not touched here.
            mRvAdapter.setNewData(zhuanti?.tagList)
        }
    }

    /**
     * A non-empty banner list replaces the header image with the banner view and starts it;
     * otherwise the image is shown. The list is cast to ArrayList, so the data must supply one.
     */
    private fun bindBanner(data: Zhuanti) {
        if (data.bannerList != null && !data.bannerList.isEmpty()) {
            headImageView.visibility = View.GONE
            headBannerRl.visibility = View.VISIBLE
            zhuantiBannerView.setData(data.bannerList as ArrayList<Zhuanti_banner>)
            zhuantiBannerView.start()
        } else {
            headBannerRl.visibility = View.GONE
            headImageView.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the header. The image is loaded even when it ends up hidden, because bindBanner and
     * then bindVideoHeader decide its visibility afterwards.
     */
    private fun bindZhuantiData(data: Zhuanti) {
        lineView.visibility = View.VISIBLE
        CommonTools.loadImage(mContext, data.picurl, headImageView)
        renderHeadTags(data.tagList)
        tvTitle.text = data.title ?: ""
        setExpandDescription(data.descriptions)
        bindBanner(data)

        // 获取并设置关注状态
        SPIInstance.newsService.updateFocusState(data.id, shoucangState, statusObserver)
        // Toggling focus updates shoucangState and the flipper at once, without waiting for a
        // result. Child 1 is the focused look and child 0 the unfocused one.
        vfFocus.setOnClickListener {
            if (shoucangState.value) {
                SPIInstance.newsService.cancelFocus(data.id, shoucangState)
                shoucangState.value = false
            } else {
                SPIInstance.newsService.addFocus(data.id, shoucangState)
                shoucangState.value = true
            }
            vfFocus.displayedChild = if (shoucangState.value) 1 else 0
        }
    }

    /**
     * A null or empty description hides the whole expand panel.
     */
    private fun setExpandDescription(value: String?) {
        val isEmpty = TextUtils.isEmpty(value)
        if (!isEmpty) {
            expandableTextViewWithLabel.setText(value!!)
            expandPanel.visibility = View.VISIBLE
        } else {
            expandPanel.visibility = View.GONE
        }
    }

    /**
     * Only headType 1 with a non-empty video string shows the player and hides the header image;
     * otherwise nothing here changes visibility. Tapping the prepare view starts playback inside
     * the header container.
     */
    private fun bindVideoHeader() {
        if (zhuanti!!.headType == 1 && !TextUtils.isEmpty(zhuanti!!.video)) {
            videoFrameLayout.visibility = View.VISIBLE
            headImageView.visibility = View.GONE
            val videoPackage = VideoPackage.parse(zhuanti!!.video)
            videoPackage.title = zhuanti!!.title
            videoPrepareView.setPreData(videoPackage)
            videoPrepareView.setOnClickListener {
                VideoPlayer.instance.play(
                    mContext,
                    videoPackage,
                    videoFrameLayout,
                    videoPrepareView
                )
                VideoPlayer.instance.startPlayback()
            }
        }
    }

    /**
     * groupPosition indexes the adapter data and childPosition indexes that tag's newsList, and
     * the tapped item's router is opened. Returning false leaves the event unconsumed.
     */
    override fun onChildClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        childPosition: Int,
        l: Long
    ): Boolean {
        if (!mRvAdapter.data.isEmpty()) {
            val zhuantiTag = mRvAdapter.getData().get(groupPosition) as Zhuanti_tag
            IntentUtil.open(this, zhuantiTag.newsList[childPosition].router)
        }
        return false
    }

    /**
     * Back-to-top passes -1, which scrollToPosition turns into adapter position 0, the header.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> finish()
            R.id.btnShare -> share()
            R.id.btnBackTop -> scrollToTagPosition(-1)
        }
        CommonTools.onViewClicked(v)
    }

    /**
     * Loads the collect state for the bound page. The remote path first resets the value to false
     * and sets it to true only when stateCode is 1 and isCollected is 1, so any other reply leaves
     * it false. The local path requires the stored status to equal 1.
     */
    private fun loadCollectStatus() {
        if (ComposeBaseApplication.isXhnRmt) {
            shoucangStatusLiveData.postValue(false)
            // 检查收藏状态
            newsService.checkCollected(
                id = zhuantiId,
                url = zhuanti!!.url,
                title = zhuanti!!.title,
                callbackInterface = object : MvvmNetworkObserver<VocBaseResponse>() {

                    override fun onFailure(e: ResponseThrowable) {
                        if (e != null && !TextUtils.isEmpty(e.message))
                            MyToast.show(e.message)
                    }

                    override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                        if (value.stateCode == 1) {
                            value as XhnFavBaseBean
                            if (value.data?.isCollected == 1) {
                                shoucangStatusLiveData.postValue(true)
                            }
                        }
                    }

                }
            )
        } else {
            val status = ShoucangUtil.getStoreStatus(this, zhuantiId, "", "1", "")
            shoucangStatusLiveData.setValue(status == 1)
        }
    }

    /**
     * Hides the tabs if they are shown and stops any ongoing fling before jumping, so the running
     * scroll does not carry the list away from the target.
     */
    private fun scrollToTagPosition(position: Int) {
        if (viewBinding.mDslTabLayout.visibility == View.VISIBLE) {
            viewBinding.mDslTabLayout.visibility = View.GONE
        }
        viewBinding.recyclerView.stopScroll()
        scrollToPosition(position)
    }

    /**
     * Keeps the screen on while in landscape and clears that flag in portrait; any other
     * orientation leaves the flag as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 当前为横屏
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 取消屏幕常亮
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Collect state shared with the share popup through getShoucangStatusLiveData. It stays unset
     * until loadCollectStatus runs, and submitCollect treats an unset value as not collected.
     */
    private val shoucangStatusLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    override fun getShoucangStatusLiveData(): MutableLiveData<Boolean> = shoucangStatusLiveData

    /** 本地收藏的结果交给 handler：arg1 为 1 成功，-1 失败，obj 为提示 */
    private fun shoucangObserver(handler: Handler) = object : MvvmNetworkObserver<VocBaseResponse>() {
        // The server stateCode becomes arg1 unchanged. The Handlers therefore treat 1 as success,
        // only show the message for -1 or -99, and ignore any other code.
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            handler.sendMessage(Message.obtain().apply { arg1 = t.stateCode; obj = t.message })
        }

        override fun onFailure(e: ResponseThrowable) {
            handler.sendMessage(Message.obtain().apply { arg1 = -1; obj = e.message })
        }
    }

    /**
     * Pauses video playback when the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        VideoPlayer.instance.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Receives local add results on the Looper of the thread that created it. Because it holds the
     * activity only weakly, a message arriving after the activity is gone does nothing. On success
     * it sets the state to true, shows the message and posts a favorites event.
     */
    class AddShoucangHandler(activity: ZhuantiActivity) : Handler() {
        var activityRef: WeakReference<ZhuantiActivity>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() != null) {
                val resultCode = msg.arg1
                if (resultCode == -99 || resultCode == -1) {
                    MyToast.show(activityRef.get(), msg.obj as String)
                } else if (resultCode == 1) {
                    activityRef.get()!!.shoucangStatusLiveData.setValue(true)
                    MyToast.show(activityRef.get(), msg.obj as String)
                    FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
                }
            }
        }

        init {
            activityRef = WeakReference(activity)
        }
    }

    /**
     * Mirror of AddShoucangHandler for local cancel; on success it sets the state to false.
     */
    class DelShoucangHandler(activity: ZhuantiActivity) : Handler() {
        var activityRef: WeakReference<ZhuantiActivity>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() != null) {
                val resultCode = msg.arg1
                if (resultCode == -99 || resultCode == -1) {
                    MyToast.show(activityRef.get(), msg.obj as String)
                } else if (resultCode == 1) {
                    activityRef.get()!!.shoucangStatusLiveData.setValue(false)
                    MyToast.show(activityRef.get(), msg.obj as String)
                    FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
                }
            }
        }

        init {
            activityRef = WeakReference(activity)
        }
    }

    // 专题关注状态监听
    var statusObserver: MvvmNetworkObserver<VocBaseResponse> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Focus check result: only stateCode 1 with isFocus 1 sets shoucangState to true, and
        // nothing here sets it to false. The flipper is redrawn from the state for every stateCode
        // 1 reply.
        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
            if (value.stateCode == 1) {
                value as ZhuanTiAddOrCancelFocusUtils.FocusBean
                if (value.data?.isFocus == 1) {
                    shoucangState.value = true
                }
                vfFocus.displayedChild = if (shoucangState.value) 1 else 0
            }
        }

        override fun onFailure(e: ResponseThrowable) {
            if (!TextUtils.isEmpty(e.message)) MyToast.show(e.message)
        }
    }
    /**
     * RxBus login callback. Once the user is logged in and a page is loaded, it rechecks the
     * remote collect state, whatever isXhnRmt is. Unlike loadCollectStatus, it does not reset the
     * value to false first.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (event.isLogin && zhuanti != null) {
            // 检查收藏状态
            newsService.checkCollected(
                id = zhuantiId,
                url = zhuanti!!.url,
                title = zhuanti!!.title,
                callbackInterface = object : MvvmNetworkObserver<VocBaseResponse>() {

                    override fun onFailure(e: ResponseThrowable) {
                        if (e != null && !TextUtils.isEmpty(e.message))
                            MyToast.show(e.message)
                    }

                    override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                        if (value.stateCode == 1) {
                            value as XhnFavBaseBean
                            if (value.data?.isCollected == 1) {
                                shoucangStatusLiveData.postValue(true)
                            }
                        }
                    }

                }
            )
        }
    }

    /**
     * Forwards activity results to UMShareAPI so the share SDK receives them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Lets the video player consume back first; the activity handles back only when the player
     * reports that it did not.
     */
    override fun onBackPressed() {
        if (!VideoPlayer.instance.handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
