/*
 * Shows a full-screen, swipeable gallery of one news item's images, each with an optional caption,
 * under a top bar holding the page index and title and above a bottom bar for like, comment,
 * share, reporter and collect actions. Image URLs and captions come either straight from intent
 * extras (when from is non-zero) or from a fetched News_detail whose tuji list is unpacked into
 * the parallel imgs and txts arrays that GalleryAdapter reads. Control runs onCreate → loadData →
 * observer.onSuccess → bindDetailViews → bindContent, and showPage runs on every page change. The
 * shoucangStatus LiveData holds the collect state shared by the share popup, the server calls and
 * the local database handlers, while readStatus gates a delayed points request.
 */
package cn.com.elrotor.mobile.xhnnews.gallery

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.HackyViewPager
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.PointsApiUtil
import cn.com.elrotor.mobile.common.basicdata.usergrow.utils.ReadStatus
import cn.com.elrotor.mobile.common.beans.XhnFavBaseBean
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_detail
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.utils.SDFileHelper
import cn.com.elrotor.mobile.common.views.ExpandableTextView
import cn.com.elrotor.mobile.common.views.PictureLongClickDialog
import cn.com.elrotor.mobile.common.views.ZanAnimPopupView
import cn.com.elrotor.mobile.common.views.marqueeview.Utils
import cn.com.elrotor.mobile.common.x5webview.FavoritesEventPoster
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailModel
import cn.com.elrotor.mobile.xhnnews.detail.bean.Tuji

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.umeng.socialize.UMShareAPI

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import uk.co.senab.photoview.PhotoView

/**
 * Hosts the pager and all bar views, and also acts as the click listener for the bottom-bar
 * buttons and as the SharePopupViewInterface that reads and toggles the collect state.
 */
class GalleryActivity : BaseSlideBackActivity(), View.OnClickListener,
    SharePopupViewInterface {
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Parsed from newsDetail.tuji in observer.onSuccess; null until a fetch succeeds, and
     * bindContent only rebuilds imgs and txts when it is non-null.
     */
    private var tujiList: List<Tuji>? = null
    private lateinit var mRequestManager: RequestManager
    /**
     * Taken from the IsBigPic extra and passed on unchanged to openComment and to the local
     * Shoucang record built in toggleShoucang.
     */
    private var isBigPic = 0
    private var bigPic: String? = ""
    private lateinit var bottomBar: LinearLayout
    private lateinit var btnDownload: ImageButton
    private var guideShown = false
    private lateinit var pager: HackyViewPager
    /**
     * From the "from" extra: 0 means the detail is fetched over the network, and any other value
     * means the intent arrays are shown as they are, with the share button, bottom bar and caption
     * hidden.
     */
    private var from = 0
    private lateinit var tvCommentSum: TextView
    private lateinit var btnShare: ImageButton
    private lateinit var btnComment: TextView
    private lateinit var ivBiaoqing: ImageView
    private lateinit var imgZan: ImageView
    private lateinit var llPinglun: RelativeLayout
    private lateinit var llZan: RelativeLayout
    private lateinit var iconComment: ImageView
    private lateinit var ivShare: ImageView
    private lateinit var ivReporter: ImageView
    private var footerLayout: LinearLayout? = null
    /**
     * Stays null until observer.onSuccess runs, so the like, comment, collect and points paths all
     * check it or run only after data has returned.
     */
    private var newsDetail: News_detail? = null

    /**
     * 新闻ID
     */
    private var newsId: String? = null
    private var tid: String? = null
    private var classId: String? = null
    private var shareDesc: String? = null
    private var toBackGuide: LinearLayout? = null
    private var url: String? = null
    private var pic: String? = null
    /**
     * Read from the "zt" extra, defaulting to 0, and passed as a string to getNewsDetail and to
     * the local collect lookups.
     */
    private var zt = 0
    /**
     * Read count from the intent, used only when from is non-zero; fetched details use
     * newsDetail.Hits instead.
     */
    private var hits = 0
    /**
     * Public accessors for the big-picture values, which onCreate fills through the setters.
     */
    fun getBigPic(): String? {
        return bigPic
    }

    fun setBigPic(bigPic: String?) {
        this.bigPic = bigPic
    }

    fun getIsBigPic(): Int {
        return isBigPic
    }

    fun setIsBigPic(isBigPic: Int) {
        this.isBigPic = isBigPic
    }

    /**
     * Created in onCreate before any data arrives; its init block also assigns mRequestManager.
     */
    private lateinit var galleryAdapter: GalleryAdapter

    private lateinit var contentFrame: FrameLayout
    private lateinit var txtIndex: TextView
    private lateinit var txtIndexAll: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var narBar: LinearLayout
    private lateinit var linearTxt: LinearLayout
    private var linearActions: LinearLayout? = null
    private lateinit var txtTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvChannel: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvSources: TextView
    private lateinit var expandableContent: ExpandableTextView
    private lateinit var tvReadSum: TextView
    /**
     * Set from imgs.size in bindDetailViews and shown as the "/n" total beside the page index.
     */
    private var imgCount = 0
    /**
     * Image URL per page index; GalleryAdapter.getCount returns 0 while this is null.
     */
    private var imgs: Array<String?>? = null
    /**
     * Caption per page index, kept parallel to imgs; a null entry hides the caption for that page.
     */
    private var txts: Array<String?>? = null
    private lateinit var tvZanSum: TextView
    /**
     * Index of the page on screen; starts from the "point" extra, is clamped in bindDetailViews,
     * and picks the file for btn_download.
     */
    private var currentIndex = 0
    private lateinit var tipsHelper: DefaultTipsHelper

    private val newsDetailModel = NewsDetailModel()

    /**
     * Stays "0" unless the intent carries a serverFrom extra, in which case that extra's value,
     * even null, replaces it.
     */
    private var serverFrom: String? = "0"

    /**
     * Collect state for the current news; the share popup observes it through getShoucangStatus,
     * and toggleShoucang reads it to decide between adding and cancelling.
     */
    private val shoucangStatus = MutableLiveData<Boolean>()

    private val newsService =
        VocServiceLoader.load(INewsService::class.java)
    val loginService =
        VocServiceLoader.load(ILoginService::class.java)

    /**
     * Receives the getNewsDetail result; it stores the detail, parses the image list and binds the
     * views, then always hides the loading tip.
     */
    var observer: MvvmNetworkObserver<Any> = object :
        MvvmNetworkObserver<Any>() {
        override fun onSuccess(t: Any, isFromCache: Boolean) {
            newsDetail = t as News_detail
            // Picks the tuji parser by app flavour: parseHostTujiList when isXhnRmt is set,
            // parseTujiList otherwise.
            tujiList =   if (ComposeBaseApplication.isXhnRmt) {
                    newsDetailModel.parseHostTujiList(newsDetail!!.tuji)
                } else {
                    newsDetailModel.parseTujiList(newsDetail!!.tuji)
                }
            // Views are bound and the points timer is armed only while mContext is non-null, so a
            // result that arrives after the context is gone changes no views.
            newsDetail?.let {
                mContext?.let {
                    bindDetailViews()
                    // readStatus must become DATA_RETURNED before takeActionForPoints, because
                    // that method does nothing in any other state.
                    readStatus = ReadStatus.DATA_RETURNED
                    takeActionForPoints()
                }
            }
            tipsHelper.hideLoading()
        }

        // Shows the server message as a toast, then an error tip whose argument tells the helper
        // whether any detail has been loaded yet.
        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(ComposeBaseApplication.appContext, e.message)
            tipsHelper.showError(newsDetail == null)
            tipsHelper.hideLoading()
        }
    }

    /**
     * Reads every intent extra into fields, looks up and styles all views, sets up the pager and
     * the loading/error helper, and starts loadData; the adapter has to exist before loadData
     * because bindDetailViews reads galleryAdapter.count.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_detail_pager)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
            this,
            false,
            false,
            findViewById(R.id.details_main)
        )
        // Registers the @Subscribe methods such as onLoginEvent; onDestroy undoes this with
        // unBindRxBus.
        bindRxBus()
        val pagerPosition: Int
        val intent = intent
        // These intent values fill this instance's fields; when from is 0 they are later
        // replaced by the fetched tuji list in bindContent.
        imgs = intent.getStringArrayExtra("imgs")
        txts = intent.getStringArrayExtra("txts")
        // Defaults to 0 when the extra is absent, which selects the network fetch in loadData.
        from = intent.getIntExtra("from", 0)
        Companion.title = intent.getStringExtra("title")
        newsId = intent.getStringExtra("ID")
        tid = intent.getStringExtra("tid")
        classId = intent.getStringExtra("classid")
        shareDesc = intent.getStringExtra("other1")
        url = intent.getStringExtra("url")
        pic = intent.getStringExtra("pic")
        zt = intent.getIntExtra("zt", 0)
        hits = intent.getIntExtra("hits", 0)
        // The starting page; bindDetailViews clamps it to the image count, so an out-of-range
        // value such as 7 with 5 images opens page index 4.
        pagerPosition = intent.getIntExtra("point", 0)
        this.currentIndex = pagerPosition
        setIsBigPic(intent.getIntExtra("IsBigPic", 0))
        setBigPic(intent.getStringExtra("BigPic"))
        if (intent.hasExtra("serverFrom")) {
            serverFrom = intent.getStringExtra("serverFrom")
        }
        //获取屏幕宽高
        val metric = DisplayMetrics()
        // Screen size in pixels, stored in screenWidth and screenHeight.
        this.windowManager.defaultDisplay.getMetrics(metric)
        screenHeight = metric.heightPixels
        screenWidth = metric.widthPixels
        narBar = findViewById(R.id.nar_ba)
        bottomBar = findViewById(R.id.detail_bottom)
        // The bottom bar is given a transparent background and white icons so it sits over the
        // dark gallery.
        bottomBar.setBackgroundColor(resources.getColor(R.color.trans))
        findViewById<RelativeLayout>(R.id.rl_pinglun).background =
            getDrawable(R.drawable.item_news_comment_black)
        btnComment = findViewById(R.id.btn_pinglun)
        btnComment.setTextColor(Color.parseColor("#8C9095"))
        ivBiaoqing = findViewById(R.id.iv_biaoqing)
        ivBiaoqing.setImageResource(R.mipmap.icon_biaoqing_white)
        imgZan = findViewById(R.id.img_zan)
        llZan = findViewById(R.id.ll_zan)
        llPinglun = findViewById(R.id.ll_pinglun)
        iconComment = findViewById(R.id.icon_comment)
        iconComment.setImageResource(R.mipmap.btn_pinglun_white)
        ivShare = findViewById(R.id.iv_share)
        ivShare.setImageResource(R.mipmap.icon_share_white)
        ivShare.setOnClickListener(this)
        ivReporter = findViewById(R.id.iv_reporter)
        ivReporter.setImageResource(R.mipmap.ic_news_reporter_w)
        ivReporter.setOnClickListener(this)
        tvCommentSum = findViewById(R.id.tv_comment_sum)
        tvCommentSum.setTextColor(getResources().getColor(R.color.white))

        tvZanSum = findViewById(R.id.tv_zan_sum)
        tvZanSum.setTextColor(getResources().getColor(R.color.white))

        pager = findViewById(R.id.pager)
        galleryAdapter = GalleryAdapter()
        pager.setAdapter(galleryAdapter)
        val pagerMargin = resources
            .getDimension(R.dimen.image_detail_pager_margin)
        pager.pageMargin = pagerMargin.toInt()
        contentFrame = findViewById(R.id.fl_content)
        btnDownload = findViewById(R.id.btn_download)
        btnShare = findViewById(R.id.btn_share)
        tvReadSum = findViewById(R.id.tv_read_sum)
        tvChannel = findViewById(R.id.tv_channel)
        tvTime = findViewById(R.id.tv_time)
        tvSources = findViewById(R.id.tv_sources)
        linearTxt = findViewById(R.id.linear_txt)
        btnDownload.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        btnComment.setOnClickListener(this)
        llZan.setOnClickListener(this)
        llPinglun.setOnClickListener(this)
        txtTitle = findViewById(R.id.txt_title)
        tvDesc = findViewById(R.id.tv_desc)
        expandableContent = findViewById<ExpandableTextView>(R.id.txt_content1)
        // Caption and title sizes are the base dimension plus the user's fontSizeLevel in pixels,
        // converted to sp; fontSizeLevel.value must be non-null here or the !! throws.
        expandableContent.findViewById<TextView>(R.id.expandable_text).setTextSize(
            Utils.px2sp(
                ComposeBaseApplication.appContext!!,
                ComposeBaseApplication.appContext!!.resources.getDimension(R.dimen.x13) + FontSizeUtil.fontSizeLevel.value!!
            ).toFloat()
        )
        txtTitle.setTextSize(
            Utils.px2sp(
                ComposeBaseApplication.appContext!!,
                ComposeBaseApplication.appContext!!.resources.getDimension(R.dimen.x16) + FontSizeUtil.fontSizeLevel.value!!
            ).toFloat()
        )
        btnBack = findViewById(R.id.btn_back)
        // The back button finishes directly, skipping the guide check in onBackPressed.
        btnBack.setOnClickListener { finish() }
        txtIndex = findViewById(R.id.txt_index)
        txtIndexAll = findViewById(R.id.txt_index_all)
        // Only onPageSelected is used: each page change refreshes the index, title indent and
        // caption through showPage.
        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageSelected(arg0: Int) {
                showPage(arg0)
            }
        })
        // The retry action of the error/empty tip calls loadData again, which repeats the fetch
        // when from is 0.
        tipsHelper = DefaultTipsHelper(this, contentFrame, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                loadData()
            }
        })
        (tipsHelper as DefaultTipsHelper).setNoNetWorkMarginTop(
            resources.getDimensionPixelOffset(
                R.dimen.action_bar_height
            )
        )
        // Starts the first load; with a non-zero from this binds the intent arrays immediately.
        loadData()
    }

    /**
     * Unregisters from RxBus so login events stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unBindRxBus()
    }

    /**
     * Re-arms the points timer each time the activity is resumed, because the timer is disposed on
     * ON_PAUSE.
     */
    override fun onResume() {
        super.onResume()
        takeActionForPoints()
    }

    /**
     * Forwards results to UMShareAPI so the Umeng share SDK can complete shares that return
     * through an activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * While the back guide is on screen, the first back press only hides it, and the second one
     * leaves.
     */
    override fun onBackPressed() {
        if (toBackGuide != null) {
            if (toBackGuide!!.isShown) {
                toBackGuide!!.visibility = View.GONE
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Single dispatcher for the share, reporter, download, like and comment buttons, keyed by view
     * id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // A like is sent only when the news flag for newsId is not already set and the server
            // marks the item as likeable (issupport == 1); newsDetail must be loaded by then.
            R.id.ll_zan -> if (!SharedPreferencesTools.isNewsFlagSet(newsId)) {
                if (newsDetail!!.issupport == 1) {
                    // Disabling the button blocks repeated taps, so a second tap cannot add a
                    // second like in this screen.
                    llZan.isEnabled = false
                    // The count is raised locally before the request returns, and the like
                    // callbacks below only dismiss the dialog, so the shown count is not rolled
                    // back on failure.
                    newsDetail!!.zan = newsDetail!!.zan + 1
                    updateZanView(true)
                    // The generic like animation plays only when the detail supplies neither
                    // custom like icon.
                    if (TextUtils.isEmpty(newsDetail!!.icon_like) && TextUtils.isEmpty(newsDetail!!.icon_liked)) {
                        ZanAnimPopupView.show()
                    }
                    Monitor.getInstance().onEvent(
                        "news_detail_like", Monitor.buildParams(
                            Pair("news_id", newsId),
                            Pair("class_id", classId)
                        )
                    )
                    // The "" + prefix turns a null newsId into the text "null" instead of passing
                    // null.
                    newsDetailModel.like("" + newsId,
                        object : MvvmNetworkObserver<VocBaseResponse>() {
                            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                                dismissCustomDialog()
                            }

                            override fun onFailure(e: ResponseThrowable) {
                                dismissCustomDialog()
                            }
                        })
                }
            }
            R.id.ll_pinglun -> openComment(false)
            R.id.btn_pinglun -> openComment(true)
            R.id.btn_share, R.id.iv_share -> {
                // Sharing needs a URL; without one a toast is shown and no share sheet opens.
                if (url == null || "" == url) {
                    MyToast.show(this@GalleryActivity, "无数据分享")
                    return
                }
                // Passes collect callbacks so the share popup can toggle and observe the same
                // shoucangStatus this activity uses.
                SPIInstance.shareService.showKotlin(
                    this@GalleryActivity,
                    url,
                    Companion.title,
                    if (shareDesc == null || shareDesc!!.isEmpty()) "" else shareDesc,
                    if (newsDetail == null) "" else newsDetail!!.share_img,
                    poster_url = null, isShowPoster = false, isShowCopyLink = true, contentType = 0,
                    newsId = newsId,
                    classId = classId,
                    onClickShoucang = { toggleShoucang() },
                    getShoucangStatus = { shoucangStatus }
                )
            }
            R.id.iv_reporter -> SPIInstance.newsService.startReporterSubmitPage(newsId.toString())
            // Saves the image of the page on screen; the index comes from currentIndex as kept by
            // showPage.
            R.id.btn_download -> SDFileHelper.savePhoto(imgs!![currentIndex]!!)
        }
    }

    /**
     * SharePopupViewInterface entry point, routed to the same toggle as the share sheet's collect
     * callback.
     */
    override fun onShoucangClick() {
        toggleShoucang()
    }

    override fun getShoucangStatusLiveData(): MutableLiveData<Boolean> {
        return shoucangStatus
    }

    /**
     * Opens the news detail screen for this item with type TUJI, doing nothing until newsDetail
     * has loaded; beginComment is true for btn_pinglun and false for ll_pinglun.
     */
    private fun openComment(beginComment: Boolean) {
        if (newsDetail != null) {
            // 评论在新闻详情页的评论区：beginComment 时打开评论框
            SPIInstance.newsService.startNewsDetailActivity(
                newsId, classId, null, Companion.title, zt, 1, NewsType.TUJI, isBigPic, bigPic ?: "",
                serverFrom, beginComment, true
            )
        }
    }

    /**
     * Updates the page number, rebuilds the indented title and shows or hides the caption for page
     * arg0; it also records arg0 as currentIndex.
     */
    private fun showPage(arg0: Int) {
        txtIndex.text = "" + (arg0 + 1)
        // Spaces are prepended so the title text starts after the index overlay: for page 3 of 12
        // without isXhnRmt, "3" and "/12" give 1 + 3 + 5 = 9 loop passes, so ten spaces precede
        // the title.
        var titleEml = " "
        //计算标题缩进
        for (i in 0 until (txtIndex.text.length + txtIndexAll.text.length + if (ComposeBaseApplication.isXhnRmt) 0 else 5)) {
            titleEml += " "
        }
        txtTitle.text = titleEml + Companion.title
        currentIndex = arg0
        // txts may be null when the intent had no captions, and any entry may be null; both cases
        // hide the caption.
        if (txts != null) {
            val c = txts!![arg0]
            currentTxt = c
            if (c != null) {
                expandableContent.visibility = View.VISIBLE
                expandableContent.setText(c)
            } else {
                expandableContent.visibility = View.GONE
            }
        } else expandableContent.visibility = View.GONE
    }

    /**
     * Moves DEFAULT → DATA_RETURNED when the fetch succeeds → POINTS_SUBMITTED once the timed
     * points request fires.
     */
    private var readStatus: ReadStatus = ReadStatus.DEFAULT
    private var currentTxt: String? = ""
    /**
     * Asks the news service for the server-side collect state and copies isCollected == 1 into
     * shoucangStatus, then posts a favorites event so other screens refresh.
     */
    private fun refreshFavStatus() {
        newsService.praiseNews(
            newsId,
            newsDetail!!.Url,
            newsDetail!!.title,
            object : MvvmNetworkObserver<VocBaseResponse>() {
                override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                    // Only stateCode 1 is treated as success; the body is then cast to
                    // XhnFavBaseBean, so any other response type with that code would throw here.
                    if (value.stateCode == 1) {
                        val favData = (value as XhnFavBaseBean).data!!
                        if (favData.isCollected == 1) {
                            shoucangStatus.value = true
                        } else {
                            shoucangStatus.value = false
                        }
                        postShoucangRxEvent()
                    }
                }

                override fun onFailure(e: ResponseThrowable) {
                    // Errors are shown only when they carry a message; the collect state is left
                    // as it was.
                    if (!TextUtils.isEmpty(e.message)) {
                        MyToast.show(e.message)
                    }
                }
            })
    }

    /**
     * Shows the loading tip, then fetches the detail when from is 0 or binds the intent data
     * directly otherwise.
     */
    private fun loadData() {
        tipsHelper.showLoading(true)
        if (from == 0) {
            newsDetailModel.getNewsDetail(
                newsId,
                classId,
                zt.toString(),
                0,
                observer,
                serverFrom
            )
        } else {
            // No network call is made here, so observer never runs and readStatus never reaches
            // DATA_RETURNED for this path.
            bindDetailViews()
        }
    }
    /**
     * 登录事件
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // After a login the server collect state is reloaded, but only once a detail exists to
        // supply Url and title.
        if (event.isLogin && newsDetail != null) {
            refreshFavStatus()
        }
    }

    /**
     * Sets shoucangStatus for the loaded detail: from the server when isXhnRmt is set, otherwise
     * from the local ShoucangUtil store.
     */
    private fun updateFavState() {
        if (newsDetail != null) {
            if (ComposeBaseApplication.isXhnRmt) {
                // 需要从新闻服务获取收藏状态
                shoucangStatus.value = false
                // shoucangStatus is first set to false so it has a value before the server answer
                // arrives; toggleShoucang dereferences it with !!.
                refreshFavStatus()
            } else {
                // 本地从数据库查询收藏状态
                newsDetail!!.isStore = ShoucangUtil.getStoreStatus(
                    this@GalleryActivity,
                    newsDetail!!.ID.toString(),
                    newsDetail!!.ClassID.toString(),
                    zt.toString(), ""
                )
                // Only an isStore value of 1 counts as collected; every other value maps to false.
                if (newsDetail!!.isStore == 1) {
                    shoucangStatus.value = true
                } else {
                    shoucangStatus.value = false
                }
            }
        }
    }

    /**
     * Shows the back-gesture guide once: if the "to_back" help flag is set, the guide is shown and
     * the flag cleared, so later visits skip it; tapping the guide hides it.
     */
    private fun setupBackGuide() {
        toBackGuide = findViewById(R.id.to_back_guide)
        guideShown = SharedPreferencesTools.isHelpShown(this, "to_back")
        if (guideShown) {
            toBackGuide!!.visibility = View.VISIBLE
            SharedPreferencesTools.clearHelpFlag(this, "to_back")
        } else {
            toBackGuide!!.visibility = View.GONE
        }
        toBackGuide!!.setOnClickListener { toBackGuide!!.visibility = View.GONE }
    }

    /**
     * Copies title, URL and share text from the fetched detail, then rebuilds imgs and txts from
     * tujiList so the adapter shows the fetched pages.
     */
    private fun bindContent() {
        if (newsDetail != null) {
            Companion.title = newsDetail!!.title
            url = newsDetail!!.Url
            shareDesc = newsDetail!!.share_desc
        }
        // A null tujiList leaves the intent arrays in place, so the adapter keeps whatever the
        // intent supplied.
        if (tujiList != null) {
            // Both arrays are recreated at the list's size, so their indices match the pager
            // positions one to one.
            txts = arrayOfNulls(tujiList!!.size)
            imgs = arrayOfNulls(tujiList!!.size)
            for (i in tujiList!!.indices) {
                val tuji = tujiList!![i]
                txts!![i] = tuji.Content
                imgs!![i] = tuji.ImageUrl
            }
            // Needed because the adapter reads imgs directly; without it the pager would keep its
            // old page count.
            galleryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Tapping an image switches both bars between VISIBLE and INVISIBLE; if their states differ,
     * neither branch matches and nothing changes.
     */
    private fun toggleBarsVisibility() {
        if (narBar.visibility == View.VISIBLE && linearTxt.visibility == View.VISIBLE) {
            narBar.visibility = View.INVISIBLE
            linearTxt.visibility = View.INVISIBLE
            // A read count set to GONE, because there were no hits, stays GONE instead of
            // reappearing on the next tap.
            if (tvReadSum.visibility != View.GONE) {
                tvReadSum.visibility = View.INVISIBLE
            }
        } else if (narBar.visibility == View.INVISIBLE && linearTxt.visibility == View.INVISIBLE) {
            narBar.visibility = View.VISIBLE
            linearTxt.visibility = View.VISIBLE
            if (tvReadSum.visibility == View.INVISIBLE) {
                tvReadSum.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills every view from the current data: with no images it shows the empty tip; otherwise it
     * configures the bars and opens the starting page.
     */
    private fun bindDetailViews() {
        // bindContent must run first so imgs reflects the fetched tuji list before it is counted.
        if (from == 0) {
            bindContent()
        }
        if (imgs != null && imgs!!.isNotEmpty()) {
            tipsHelper.hideLoading()
            tipsHelper.hideEmpty()
            imgCount = imgs!!.size
            // Intent-only mode: share, bottom bar and caption are hidden and the intent's hits
            // value drives the read count.
            if (from != 0) {
                btnShare.visibility = View.GONE
                bottomBar.visibility = View.GONE
                expandableContent.visibility = View.GONE
                if (hits > 0) {
                    tvReadSum.visibility = View.VISIBLE
                    tvReadSum.text = "阅读：" + hits
                } else {
                    tvReadSum.visibility = View.GONE
                }
            } else if (newsDetail != null) {
                // tuji_info is rendered as HTML into the description view and hidden when empty.
                if (!TextUtils.isEmpty(newsDetail!!.tuji_info)) {
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = Html.fromHtml(newsDetail!!.tuji_info)
                } else {
                    tvDesc.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(newsDetail!!.ClassCn)) {
                    tvChannel.text = newsDetail!!.ClassCn
                }
                if (!TextUtils.isEmpty(newsDetail!!.Source)) {
                    tvSources.text = newsDetail!!.Source
                }
                // Time, channel and source keep their layout text when the detail lacks a value.
                if (newsDetail!!.PublishTime > 0) {
                    tvTime.text = DateUtil.formatTime(newsDetail!!.PublishTime)
                }
                if (newsDetail!!.Hits > 0) {
                    tvReadSum.visibility = View.VISIBLE
                    tvReadSum.text = "阅读：" + newsDetail!!.Hits
                } else {
                    tvReadSum.visibility = View.GONE
                }
                // Called here so the collect state is known before the user can open the share
                // sheet.
                updateFavState()
                // The like area appears when liking is allowed or the item already has likes;
                // otherwise it is hidden.
                if (newsDetail!!.issupport == 1 || newsDetail!!.zan > 0) {
                    // When the news flag is already set, the liked icon is shown and a zero count
                    // is raised to 1, so a liked item never reads as zero.
                    if (SharedPreferencesTools.isNewsFlagSet(newsId)) {
                        if (newsDetail!!.zan <= 0) {
                            newsDetail!!.zan = 1
                        }
                        updateZanView(true)
                    } else
                    {
                        updateZanView(false)
                    }
                    // The area stays visible but only takes taps when issupport is 1.
                    llZan.isEnabled = newsDetail!!.issupport == 1
                    llZan.visibility = View.VISIBLE
                } else {
                    llZan.visibility = View.GONE
                }
                // The bottom bar shows when replies are open or any exist; with isreply not 1 but
                // reply > 0 the button reads as closed comments while the count still shows.
                if (newsDetail!!.isreply == 1 || newsDetail!!.reply > 0) {
                    // replynumber is shown only when reply is positive and the text is non-empty;
                    // otherwise the count label is blanked.
                    if (newsDetail!!.reply > 0 && !TextUtils.isEmpty(newsDetail!!.replynumber)) {
                        tvCommentSum.text = newsDetail!!.replynumber
                    } else {
                        tvCommentSum.text = ""
                    }
                    if (newsDetail!!.isreply == 1) {
                        btnComment.setText(R.string.say_something_text)
                    } else {
                        btnComment.setText(R.string.comment_close_text)
                    }
                    bottomBar.visibility = View.VISIBLE
                } else {
                    bottomBar.visibility = View.GONE
                }

                // can_ask is compared as the string "1", so any other value, null included, hides
                // the reporter button.
                if ("1" == newsDetail!!.can_ask) {
                    ivReporter.visibility = View.VISIBLE
                } else {
                    ivReporter.visibility = View.GONE
                }
            }
            // Writes the total first because showPage measures this text's length for the title
            // indent.
            txtIndexAll.text = "/$imgCount"
            // Keeps currentIndex inside 0..count-1 so setting the pager item cannot point past the
            // last page.
            if (currentIndex < 0) {
                currentIndex = 0
            } else if (currentIndex >= galleryAdapter.count) {
                currentIndex = galleryAdapter.count - 1
            }
            // When the requested item is already current, ViewPager fires no onPageSelected, so
            // showPage is also called directly below.
            pager.currentItem = currentIndex
            showPage(currentIndex)
        } else {
            // imgs为空
            tipsHelper.showEmpty()
        }
    }

    /**
     * Draws the like icon and count: a liked state uses icon_liked or the default liked image in
     * the liked text colour, and an unliked state uses icon_like or the white default.
     */
    private fun updateZanView(liked: Boolean) {
        if (newsDetail != null) {
            if (liked) {
                if (!TextUtils.isEmpty(newsDetail!!.icon_liked)) {
                    CommonTools.loadImage(baseContext, newsDetail!!.icon_liked, imgZan)
                } else {
                    imgZan.setImageResource(R.mipmap.btn_liked)
                }
                // Only the liked branch sets the count colour; the unliked branch keeps the white
                // set in onCreate.
                tvZanSum.setTextColor(getResources().getColor(R.color.liked_text))
            } else {
                if (!TextUtils.isEmpty(newsDetail!!.icon_like)) {
                    CommonTools.loadImage(baseContext, newsDetail!!.icon_like, imgZan)
                } else {
                    imgZan.setImageResource(R.mipmap.btn_like_white)
                }
            }
            // A count of zero or less shows as an empty label rather than "0".
            if (newsDetail!!.zan > 0) {
                tvZanSum.text = "" + newsDetail!!.zan
            } else {
                tvZanSum.text = ""
            }
        }
    }

    /**
     * Adds or cancels the collect depending on shoucangStatus; the isXhnRmt flavour goes through
     * the logged-in news service, and the other flavour writes to the local database and reports
     * back through a Handler.
     */
    private fun toggleShoucang() {
        if (newsDetail != null) {
            // shoucangStatus.value must already be set, which updateFavState does during
            // bindDetailViews.
            if (shoucangStatus.value!!) {
                if (ComposeBaseApplication.isXhnRmt) {
                    // A logged-out user is sent to login and the state is left unchanged; the
                    // onLoginEvent refresh runs after login.
                    if (!SharedPreferencesTools.isLoggedIn()) {
                        MyToast.show("您还未登录,请先登录")
                        loginService.gotoLogin(this@GalleryActivity)
                    } else {
                        newsService.cancelCollect(
                            newsId, newsDetail!!.Url,
                            newsDetail!!.title,
                            object : MvvmNetworkObserver<VocBaseResponse>() {
                                override fun onSuccess(
                                    value: VocBaseResponse,
                                    isFromCache: Boolean
                                ) {
                                    // The state changes only on success; onFailure is empty, so a
                                    // failed cancel leaves the icon as it was.
                                    shoucangStatus.value = false
                                    postShoucangRxEvent()
                                    MyToast.show(value.message)
                                }

                                override fun onFailure(e: ResponseThrowable) {}
                            })
                    }
                } else {
                    // The local cancel result goes to DelShoucangHandler, which updates the state
                    // on the main thread.
                    ShoucangUtil.cancel(
                        newsId,
                        newsDetail!!.ClassID.toString(),
                        zt.toString(),
                        shoucangObserver(DelShoucangHandler(this)),
                    )
                }
            } else {
                // Adding mirrors the cancel branch: the server path requires login, and the local
                // path builds a Shoucang row.
                if (ComposeBaseApplication.isXhnRmt) {
                    if (ComposeBaseApplication.isXhnRmt) {
                        if (!SharedPreferencesTools.isLoggedIn()) {
                            MyToast.show("您还未登录,请先登录")
                            loginService.gotoLogin(this@GalleryActivity)
                        } else {
                            newsService.addCollect(
                                newsId, newsDetail!!.Url, newsDetail!!.title,
                                object : MvvmNetworkObserver<VocBaseResponse>() {
                                    override fun onSuccess(
                                        value: VocBaseResponse,
                                        isFromCache: Boolean
                                    ) {
                                        shoucangStatus.value = true
                                        postShoucangRxEvent()
                                        MyToast.show(value.message)
                                    }

                                    override fun onFailure(e: ResponseThrowable) {}
                                })
                        }
                    }

                } else {
                    // The local record stores enough list-item data to show the saved news in a
                    // favourites list without fetching it again.
                    val shoucang = Shoucang()

                    shoucang.newsID = newsId
                    shoucang.ClassID = classId
                    shoucang.zt = zt
                    shoucang.ClassCn = newsDetail!!.ClassCn
                    shoucang.flag = 1
                    shoucang.IsAtlas = 1
                    shoucang.IsPic = newsDetail!!.IsPic
                    shoucang.pic = newsDetail!!.pic
                    shoucang.PublishTime = newsDetail!!.PublishTime
                    shoucang.title = newsDetail!!.title
                    shoucang.Url = newsDetail!!.Url

                    // Up to three preview images are taken from imgs, and missing positions become
                    // empty strings; for 2 images ImageUrl3 is "".
                    shoucang.ImageUrl1 = if (imgs!!.isNotEmpty()) imgs!![0] else ""
                    shoucang.ImageUrl2 =
                        if (imgs!!.size > 1) imgs!![1] else ""
                    shoucang.ImageUrl3 =
                        if (imgs!!.size > 2) imgs!![2] else ""
                    // The local val shadows the field so the itemType call below uses the value
                    // just stored on the record.
                    shoucang.IsBigPic = isBigPic
                    val isBigPic = shoucang.IsBigPic
                    shoucang.BigPic = bigPic
                    // The item type is derived from atlas flag 1, the big-picture flag and IsPic
                    // by News_list.getFavItemType.
                    shoucang.itemType = News_list.getFavItemType(1, isBigPic, newsDetail!!.IsPic)
                    // The add result goes to AddShoucangHandler, which sets shoucangStatus to true
                    // on success.
                    ShoucangUtil.add(
                        shoucang,
                        shoucangObserver(AddShoucangHandler(this@GalleryActivity))
                    )
                }
            }
        }
    }


    /** 本地收藏的结果交给 handler：arg1 为 1 成功，-1 失败，obj 为提示 */
    private fun shoucangObserver(handler: Handler) = object : MvvmNetworkObserver<VocBaseResponse>() {
        // stateCode is forwarded as arg1, so only a code of 1 counts as success in the handlers.
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            handler.sendMessage(Message.obtain().apply { arg1 = t.stateCode; obj = t.message })
        }

        // Network or parsing failures arrive as arg1 -1 with the error message as obj.
        override fun onFailure(e: ResponseThrowable) {
            handler.sendMessage(Message.obtain().apply { arg1 = -1; obj = e.message })
        }
    }

    /**
     * Tells other screens that the favourites changed, through the default RxBus.
     */
    private fun postShoucangRxEvent() {
        FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
    }

    /**
     * Applies a local cancel result: arg1 1 clears the collect state, toasts and posts the event;
     * -99 or -1 only toast; other codes are ignored.
     */
    class DelShoucangHandler(activity: GalleryActivity?) : Handler() {
        //持有弱引用WeakReference（Activity），GC可以及时回收
        var activityRef: WeakReference<GalleryActivity> = WeakReference(activity)
        /**
         * Messages for an activity that has been collected are dropped, because the weak reference
         * then returns null.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (activityRef.get() == null) {  //Activity已经回收，无需再处理UI了
                return
            }
            //Activity没有回收，需要处理UI
            when (msg.arg1) {
                // msg.obj is cast to String, so a null message from shoucangObserver would throw
                // here.
                1 -> {
                    //取消收藏成功
                    activityRef.get()!!.shoucangStatus.value = false
                    MyToast.show(activityRef.get(), msg.obj as String)
                    activityRef.get()!!.postShoucangRxEvent()
                }
                -99, -1 -> {
                    //取消收藏失败
                    MyToast.show(activityRef.get(), msg.obj as String)
                }
                else -> {
                }
            }
        }

    }

    //静态类不持有外部类的对象，所以你的Activity可以随意被回收
    class AddShoucangHandler
        (activity: GalleryActivity?) : Handler() {
        //持有弱引用WeakReference（Activity），GC可以及时回收
        var activityRef: WeakReference<GalleryActivity> = WeakReference(activity)
        // Applies a local add result the same way as DelShoucangHandler, but sets the collect
        // state to true on code 1.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() == null) { //Activity已经回收，无需再处理UI了
                return
            }
            //Activity没有回收，需要处理UI
            when (msg.arg1) {
                // Success marks the item collected, shows the server text and notifies other
                // screens.
                1 -> {
                    //添加收藏成功
                    activityRef.get()!!.shoucangStatus.value = true
                    MyToast.show(activityRef.get(), msg.obj as String)
                    activityRef.get()!!.postShoucangRxEvent()
                }
                -99, -1 -> {
                    MyToast.show(activityRef.get(), msg.obj as String)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Pages are read from the activity's imgs array, not from tujiList, so bindContent must refill
     * imgs and call notifyDataSetChanged for new data to show.
     */
    inner class GalleryAdapter : PagerAdapter() {
        /**
         * Inflater and Glide manager are both bound to the activity in init, so image loads follow
         * the activity's lifecycle.
         */
        private val inflater: LayoutInflater
        private var sdFileHelper: SDFileHelper? = null
        /**
         * Page count follows imgs, so bindContent must call notifyDataSetChanged after replacing
         * it.
         */
        override fun getCount(): Int {
            return if (imgs != null) imgs!!.size else 0
        }

        /**
         * Builds one page holding both a PhotoView and a SubsamplingScaleImageView, and decides
         * after loading which of the two shows the image.
         */
        @SuppressLint("CheckResult")
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // Inflated without a parent and added to the container by hand below, as PagerAdapter
            // expects.
            val imageLayout = inflater.inflate(R.layout.gallery_item, null)
            val imageView: PhotoView = imageLayout.findViewById(R.id.imageView)
            val loadingView = imageLayout.findViewById<ImageView>(R.id.loading_view)
            val subImageView =
                imageLayout.findViewById<SubsamplingScaleImageView>(R.id.sub_imageview)
            // The tiled view may zoom up to 10 times its base scale.
            subImageView.setMaxScale(10f)
            // A tap on either image view toggles the bars; the tiled view uses a plain click
            // listener.
            imageView.setOnViewTapListener { view, x, y -> toggleBarsVisibility() }
            // Long press opens the picture dialog for this page's URL; returning false leaves the
            // event unconsumed.
            imageView.setOnLongClickListener {
                PictureLongClickDialog.show(
                    this@GalleryActivity,
                    imgs!![position]!!
                )
                false
            }
            subImageView.setOnClickListener { toggleBarsVisibility() }
            subImageView.setOnLongClickListener {
                PictureLongClickDialog.show(
                    this@GalleryActivity,
                    imgs!![position]!!
                )
                false
            }
            (loadingView.drawable as AnimationDrawable).start()
            // An empty URL skips loading entirely, so the page keeps its loading animation and no
            // image.
            if (!TextUtils.isEmpty(imgs!![position])) {
                val url = imgs!![position]!!
                // No transform and no animation, so the drawable keeps its own size, which the
                // check below relies on.
                val options: RequestOptions = RequestOptions().dontTransform().dontAnimate()
                // First loads the image as a Drawable only to read its size and choose the view
                // that can show it.
                mRequestManager.asDrawable().load(url).apply(options)
                    .into(object : SimpleTarget<Drawable>() {
                        @SuppressLint("CheckResult")
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            //判断图片尺寸，是否采用SubsamplingScaleImageView
                            val intrinsicHeight = resource.intrinsicHeight
                            val intrinsicWidth = resource.intrinsicWidth
                            // Integer division: a 500×4500 image gives 9, above 8, so it is tiled,
                            // and a 1000×9000 image passes the height test at 9000 ≥ 4096; a
                            // 600×4000 image gives 6 and stays in the PhotoView.
                            if (intrinsicHeight >= MAX_TEXTURE_HEIGHT || intrinsicHeight / intrinsicWidth > MAX_ASPECT_RATIO) {
                                //超过纹理大小，使用SubsamplingScaleImageView
                                imageView.visibility = View.GONE
                                subImageView.visibility = View.VISIBLE
                                // The tiled view needs a file path, so the same URL is fetched
                                // again into Glide's cache as a File.
                                mRequestManager.downloadOnly().load(url).into(object : SimpleTarget<File>() {
                                    override fun onResourceReady(
                                        resource: File,
                                        transition: Transition<in File>?
                                    ) {
                                        // The starting scale comes from LongPicUtils for this
                                        // file, and the view starts at that scale centred on (0,
                                        // 0), the top-left, with orientation 0.
                                        val aspectRatio: Float = LongPicUtils.getLongPicScale(
                                            mContext,
                                            resource.absolutePath
                                        )
                                        subImageView.setImage(
                                            ImageSource.uri(
                                                resource.absolutePath
                                            ), ImageViewState(
                                                aspectRatio,
                                                PointF(0f, 0f), 0
                                            )
                                        )
                                    }
                                })
                            } else {
                                // Normal images are shown in the PhotoView from the drawable
                                // already loaded.
                                imageView.visibility = View.VISIBLE
                                subImageView.visibility = View.GONE
                                imageView.setImageDrawable(resource)
                            }
                            // Hidden once the first load finishes, before the tiled file arrives
                            // in the long-image case.
                            loadingView.visibility = View.GONE
                        }
                    })
            }
            // The page view itself is returned as the key object, which isViewFromObject checks by
            // identity.
            container.addView(imageLayout)
            return imageLayout
        }

        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        /**
         * Assigns the activity's lateinit mRequestManager, so no Glide call may run before the
         * adapter is built.
         */
        init {
            inflater = LayoutInflater.from(this@GalleryActivity)
            mRequestManager = Glide.with(this@GalleryActivity)
        }
    }

    // 完成观看任务
    private fun takeActionForPoints() {
        // Points are keyed by the stored mobile value plus newsId, so each user earns them once
        // per news item.
        val userName = SharedPreferencesTools.getUserInfoValue("mobile")
        // Arms the timer only when points are shown, the detail has returned, the user is logged
        // in and this user and news pair has not been rewarded yet.
        if (AppInfoManager.isPointsVisible && readStatus == ReadStatus.DATA_RETURNED && SharedPreferencesTools.isLoggedIn() && !SharedPreferencesTools.getCommonBoolean(
                userName + newsId, false
            )
        ) {
            // Binding until ON_PAUSE disposes the timer when the screen is paused, so the user
            // must stay ten seconds in one visit; onResume starts it again.
            val lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this)
            Single.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(
                    lifecycleProvider.bindUntilEvent(
                        Lifecycle.Event.ON_PAUSE
                    )
                )
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    // Marks the read as submitted locally before the request, so a later onResume
                    // in this activity does not start another timer.
                    override fun onSuccess(aLong: Long) {
                        readStatus = ReadStatus.POINTS_SUBMITTED
                        // Persisting the flag first blocks a second award even if the request
                        // fails.
                        SharedPreferencesTools.putCommonBoolean(userName + newsId, true)
                        PointsApiUtil.requestPointApi(
                            AppPointsInfo.ruleIdTwo,
                            null,
                            newsDetail!!.ClassID,
                            newsDetail!!.ID
                        )
                    }

                    // Errors, such as the timer being disposed on pause, are ignored.
                    override fun onError(e: Throwable) {}
                })
        }
    }

    companion object {
        const val LONG_PIC_THRESHOLD = 150
        /**
         * Images at least this tall in pixels go to the tiled SubsamplingScaleImageView instead of
         * the PhotoView.
         */
        const val MAX_TEXTURE_HEIGHT = 4096
        /**
         * Images whose integer height-to-width ratio is above this value are also tiled.
         */
        const val MAX_ASPECT_RATIO = 8
        const val NEWS_DETAIL_KEY = "NewsDetail"
        /**
         * title lives in the companion object, so it is shared by every GalleryActivity
         * instance; each instance keeps its own imgs and txts fields.
         */
        var title: String? = ""
    }
}
