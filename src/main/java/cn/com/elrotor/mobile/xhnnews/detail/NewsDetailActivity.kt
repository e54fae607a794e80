/*
 * Shows one news article as a RecyclerView list, with a title bar, an optional video player and a
 * bottom bar for comments, likes, favourites and sharing. loadNewsDetail fetches the article
 * through NewsDetailModelForXhnRmt, which reports to onLoadFinish and onLoadFail, or through
 * NewsDetailModel and newsDetailObserver. Both success paths end in showNewsDetail,
 * renderNewsDetail and buildAdapterItems, which rebuild the adapter rows. Comments arrive on their
 * own from CommentListViewModel through onNetworkResponded. They are cached in noCommentList and
 * placed after commentStartIndex once listLoaded is set. Favourite state lives in the
 * shoucangStatus LiveData, which the share popup also reads, and RxBus events keep the audio,
 * login, poster and font-size UI in step after onViewCreated has read the intent and called init.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.moshi.MoshiUtils
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.mvvm.view.MvvmActivity
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.api.zimeitihao.NewsDetailTopic
import cn.com.elrotor.mobile.common.api.zimeitihao.Vote
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsListBean
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.utils.ReadStatus
import cn.com.elrotor.mobile.common.beans.XhnFavBaseBean
import cn.com.elrotor.mobile.common.beans.XhnFavBaseData
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentListViewModel
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel
import cn.com.elrotor.mobile.common.commonview.comment.prompt.NoCommentViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_detail
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.AudioCloseEvent
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.DingyueColumnPopupWindowEvent
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.rxbusevent.NewsDetailWebLoadFinish
import cn.com.elrotor.mobile.common.rxbusevent.PublishEvent
import cn.com.elrotor.mobile.common.rxbusevent.SharePosterEvent
import cn.com.elrotor.mobile.common.rxbusevent.WordSizeEvent
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.share.SharePopupViewInterface
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.MediaUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.HomeOffsetLinearLayoutManager
import cn.com.elrotor.mobile.common.views.ZanAnimPopupView
import cn.com.elrotor.mobile.common.views.emojicomment.CommentDialogV2
import cn.com.elrotor.mobile.common.views.emojicomment.IEmojiCommentCallback
import cn.com.elrotor.mobile.common.x5webview.FavoritesEventPoster
import cn.com.elrotor.mobile.common.x5webview.utils.LongPicUtil
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.videoplayer.view.floatview.JumpNewsBean
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityNewsDetailBinding
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailReporterBean
import cn.com.elrotor.mobile.xhnnews.detail.model.NewsDetailModelForXhnRmt
import cn.com.elrotor.mobile.xhnnews.detail.morelableview.MoreLabelViewModel
import cn.com.elrotor.mobile.xhnnews.detail.newsinfo.NewsDetailInfoViewModel
import cn.com.elrotor.mobile.xhnnews.detail.reporter.NewsDetailReporterViewModel
import cn.com.elrotor.mobile.xhnnews.detail.share.NewsDetailShareViewModel
import cn.com.elrotor.mobile.xhnnews.detail.video.NewsDetailVideoUtil
import cn.com.elrotor.mobile.xhnnews.detail.webview.NewsDetailWebViewModel
import cn.com.elrotor.mobile.xhnnews.detail.zhuanticard.ZhuantiCardNewsViewModel
import cn.com.elrotor.mobile.xhnnews.detail.zhuanticard.ZhuantiCardTitleViewModel
import cn.com.elrotor.mobile.xhnnews.main.news.NewsSubscribeModel
import cn.com.elrotor.mobile.xhnnews.utils.ViewVisibleGoneAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsListConverterUtil
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteComposableModel
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Acts as SharePopupViewInterface, so the share popup can toggle the favourite through
 * onShoucangClick and read getShoucangStatusLiveData. It also acts as the IBaseModelListener
 * passed into NewsDetailModelForXhnRmt, which hands article results to onLoadFinish and
 * onLoadFail.
 */
@StabilityInferred(parameters = 0)
class NewsDetailActivity() : MvvmActivity(), SharePopupViewInterface, IBaseModelListener<List<News_detail>> {
    /**
     * Created in init, so it is null until then. loadNewsDetail, showNewsDetail, onLoadFail and
     * buildAdapterItems all dereference it with !!, so they must run only after init.
     */
    private var tipsHelper: DefaultTipsHelper? = null
    /**
     * Non-null only when onViewCreated picks the newer interface (isXhnRmt or media news). Whether
     * it is null decides which loader loadNewsDetail uses and which callback receives the article.
     */
    private var newsDetailModelForXhnRmt: NewsDetailModelForXhnRmt? = null

    // 评论在列表中的起始位置
    private var commentStartIndex = 0

    //判断是否是刷新评论列表，如果是刷新，则需要替换列表中已有的评论
    private var refreshComments = false
    /**
     * Set only when the intent's newsType is VOTE. buildAdapterItems then adds a vote row instead
     * of the web content row and hides the TTS button.
     */
    private var isVote = false

    /**
     * 列表是否加载过一次
     */
    private var listLoaded = false
    /**
     * Pixel offset that the list must scroll past before the media bar appears in the title bar.
     * It is measured once after layout in bindMediaInfo, and while it is 0 the media bar stays
     * hidden.
     */
    var xinHunanHaoViewHeight = 0
    /**
     * Loaded lazily on the first bindMediaInfo for media news and reused on every later render, so
     * each resource is inflated only once.
     */
    private var bottomInAnimation: Animation? = null
    private var bottomOutAnimation: Animation? = null
    /**
     * Kept as a field so the video-docking code in the scroll listener can ask for the first fully
     * visible position without casting again.
     */
    private var layoutManager: HomeOffsetLinearLayoutManager? = null
    var newsTitle: String? = null
    /**
     * Starts as the intent value and is replaced by the server value in
     * updateFieldsFromNewsDetail. It is passed as a string to the detail request, to local
     * favourites and to loadStoreStatus.
     */
    var zt = 0
    /**
     * Read from the intent and stored in local favourites. When no newsType extra is given, a
     * value of 14 makes onViewCreated treat the article as video news.
     */
    var isAtlas = 0
    var newsType: NewsType? = null
    var isBigPic = 0
    /**
     * Drives the video layout in init, the status bar colour, docking of the player while
     * scrolling, and when the loading tip may be hidden.
     */
    var isDetailVideo = false
    /**
     * One-shot request from the intent. scrollToCommentIfRequested clears it the first time it
     * acts, so the comment dialog opens at most once.
     */
    var openCommentDialog = false
    /**
     * One-shot request from the intent to jump to the comments. It is cleared the first time
     * scrollToCommentIfRequested runs with it set.
     */
    var scrollToComment = false
    /**
     * Set in onStop and cleared in onResume. It stops poster generation from starting while the
     * page is not visible.
     */
    var isStopped = false
    /**
     * Null until the first successful load. Most bottom-bar and list-building methods dereference
     * it with !!, so they must only run after showNewsDetail has set it.
     */
    var newsDetail: News_detail? = null
    /**
     * Its dataList order is the page order: non-comment rows first, then comment rows starting at
     * commentStartIndex.
     */
    val adapter = NewsDetailAdapter()
    var newsId: String? = ""
    var classId: String? = ""
    var channelId: String? = ""
    var bigPic: String? = ""
    /**
     * Default "0" is kept unless the intent carries a "from" extra. collect parses it to an
     * Integer and falls back to "0" when it is empty.
     */
    var from: String? = "0"
    /**
     * true means the article is collected: updateUnfavoriteView writes true and updateFavoriteView
     * writes false. collect reads the value with !!, so onViewCreated seeds it with false before
     * any click can happen.
     */
    val shoucangStatus = MutableLiveData<Boolean>()
    /**
     * Legacy data source for the article, likes, TTS info, ad banner, editors and related news.
     */
    val newsDetailModel = NewsDetailModel()
    /**
     * Used only by showCommentDialog to post a new top-level comment.
     */
    val commentModel = CommentModel()

    /**
     * Latest comment rows from CommentListViewModel, plus a NoCommentViewModel placeholder when
     * the list is empty. Holding them here lets buildAdapterItems re-append comments after every
     * rebuild of the article rows.
     */
    private val noCommentList: ArrayList<BaseViewModel> = ArrayList()

    // 新闻服务
    private val newsService: INewsService = VocServiceLoader.load(INewsService::class.java)
    /**
     * May be null. Every login redirect uses a safe call, so a missing service only skips the
     * redirect while the toast still shows.
     */
    private val loginService: ILoginService? = VocServiceLoader.load(ILoginService::class.java)

    /**
     * Assumes the base class inflated R.layout.activity_news_detail from getLayoutId. Any other
     * layout would make this cast throw.
     */
    private val binding: ActivityNewsDetailBinding
        get() = viewDataBinding as ActivityNewsDetailBinding

    /**
     * Switches both the title-bar audio icon and the video-overlay audio icon between a static
     * image and a playing Lottie animation. The check compares against true, so a missing audio
     * service or a different current item both fall into the static branch.
     */
    fun audioUpdateViews() {
        if (SPIInstance.audioPlayerService?.isCurrent(id = newsId) == true) {
            binding.titleBar.ivAudio.visibility = View.GONE
            binding.titleBar.lottieAudio.visibility = View.VISIBLE
            binding.titleBar.lottieAudio.playAnimation()
            binding.ivVideoAudio.visibility = View.GONE
            binding.lottieVideoAudio.visibility = View.VISIBLE
            binding.lottieVideoAudio.playAnimation()
        } else {
            binding.titleBar.ivAudio.visibility = View.VISIBLE
            binding.titleBar.lottieAudio.cancelAnimation()
            binding.titleBar.lottieAudio.visibility = View.GONE
            binding.ivVideoAudio.visibility = View.VISIBLE
            binding.lottieVideoAudio.cancelAnimation()
            binding.lottieVideoAudio.visibility = View.GONE
        }
    }

    /**
     * Comment area: hidden only when replies are closed and the count is zero. For example,
     * isreply 0 with reply 3 still shows the count, but with the closed-comment hint. Like area:
     * shown when liking is allowed or likes exist, and clickable only when issupport is 1.
     */
    fun updateCommentViews() {
        if (newsDetail!!.isreply != 1 && newsDetail!!.reply <= 0) {
            binding.bottomBar.layoutCommentCount.visibility = View.GONE
        } else {
            if (newsDetail!!.reply > 0 && !TextUtils.isEmpty(newsDetail!!.replynumber)) {
                binding.bottomBar.tvCommentCount.text = newsDetail!!.replynumber
                binding.bottomBar.ivCommentCount.setImageResource(R.mipmap.btn_pinglun_gap)
            } else {
                binding.bottomBar.tvCommentCount.text = ""
                binding.bottomBar.ivCommentCount.setImageResource(R.mipmap.btn_pinglun)
            }
            if (newsDetail!!.isreply == 1) {
                binding.bottomBar.tvCommentInput.setText(R.string.say_something_text)
            } else {
                binding.bottomBar.tvCommentInput.setText(R.string.comment_close_text)
            }
            binding.bottomBar.layoutCommentCount.visibility = View.VISIBLE
        }
        if (newsDetail!!.issupport == 1 || newsDetail!!.zan > 0) {
            // A locally set flag means this device already liked the article. zan is raised to at
            // least 1 so the liked icon never shows a blank count.
            if (SharedPreferencesTools.isNewsFlagSet(newsId)) {
                if (newsDetail!!.zan <= 0) {
                    newsDetail!!.zan = 1
                }
                updateLikeView(true)
            } else {
                updateLikeView(false)
            }
            if (newsDetail!!.issupport == 1) {
                binding.bottomBar.layoutLike.isEnabled = true
            } else {
                binding.bottomBar.layoutLike.isEnabled = false
            }
            binding.bottomBar.layoutLike.visibility = View.VISIBLE
        } else {
            binding.bottomBar.layoutLike.visibility = View.GONE
        }
    }

    /**
     * Shows viewSwitcher child 1 once the first fully visible row is at or past commentStartIndex
     * and comment rows exist; otherwise it shows child 0. The current child is checked first so
     * the grow/shrink animations set in init do not replay on every idle scroll.
     */
    private fun updateTitleVisibility() {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager!!.findFirstCompletelyVisibleItemPosition() >= commentStartIndex && adapter.dataList.size > commentStartIndex) {
            if (binding.bottomBar.viewSwitcher.displayedChild != 1) {
                binding.bottomBar.viewSwitcher.displayedChild = 1
            }
        } else {
            if (binding.bottomBar.viewSwitcher.displayedChild != 0) {
                binding.bottomBar.viewSwitcher.displayedChild = 0
            }
        }
    }

    /**
     * 绑定新湖南号信息
     * */
    fun bindMediaInfo(infoViewModel: NewsDetailInfoViewModel?) {
        // Nothing is bound without a detail bean, and title-bar media views are wired only when
        // is_media is 1.
        if (infoViewModel == null) return
        val info = infoViewModel.newsDetailBean
        if (info == null) {
            return
        }
        if (info.is_media == 1) {
            binding.titleBar.setViewModel(infoViewModel)
            // Opens the account page only when the media id is non-empty. The name and logo are
            // asserted non-null with !!, so a media object with an id but no name or logo would
            // throw here.
            binding.titleBar.layoutMedia.setOnClickListener(View.OnClickListener { v ->
                val media = infoViewModel.media
                if (media != null && !TextUtils.isEmpty(media.id)) {
                    VocServiceLoader.load(IXinHuNanHaoService::class.java)?.openAccountPage(media.id!!, media.name!!, media.logo!!)
                }
            })
            binding.titleBar.btnFollow.setOnClickListener {
                infoViewModel.onFollowClick(it)
            }
            // One-shot listener that removes itself first, so it measures only the first layout
            // after the rows were bound, when child 0 is the header row.
            binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 当列表布局加载完毕后，获取到负责显示标题的HeaderView的高度，用于判断新湖南号的视图是否可见的判定条件
                    if (binding.recyclerView.layoutManager != null && binding.recyclerView.layoutManager!!.getChildAt(0) != null && binding.recyclerView.layoutManager!!.getChildAt(0)
                            ?.findViewById<View>(R.id.ll_news_media) != null && binding.recyclerView.layoutManager!!.getChildAt(0)
                            ?.findViewById<View>(R.id.tv_news_title) != null
                    ) {
                        // The threshold is the title height plus the source row height plus the
                        // x25 gap. For example, 120 + 60 + 25 gives 205 px of scroll before the
                        // media bar appears.
                        val topHeaderView = binding.recyclerView.layoutManager!!.getChildAt(0)
                        xinHunanHaoViewHeight = (topHeaderView!!.findViewById<View>(R.id.tv_news_title).height //标题视图高度
                                + topHeaderView.findViewById<View>(R.id.ll_news_media).height //负责显示新闻来源（新闻标签）的LinearLayout
                                + resources.getDimensionPixelOffset(R.dimen.x25)) //预留的空隙
                        Logcat.D(NEWS_DETAIL_TAG, "动态计算新湖南号在RecyclerView中距离顶部的距离 xinHunanHaoViewHeight = $xinHunanHaoViewHeight")
                    }
                }
            })
            // 新湖南号视图的进出动画
            if (bottomInAnimation == null) {
                bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in)
            }
            if (bottomOutAnimation == null) {
                bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out)
            }
            // Shows or hides the title-bar media strip by scroll offset, for non-video media news
            // only.
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // offset, extent and range feed only the debug log percentage. For example,
                    // offset 500, extent 1000 and range 3000 logs 25%.
                    val offset = recyclerView.computeVerticalScrollOffset()
                    val extent = recyclerView.computeVerticalScrollExtent()
                    val range = recyclerView.computeVerticalScrollRange()
                    Logcat.D(
                        NEWS_DETAIL_TAG, "offset = " + offset + " extent = " + extent + " range = " + range
                                + " scroll percentage: " + (offset * 100.0 / (range - extent).toFloat()).toInt() + "%"
                    )
                    // 视频新闻不处理新湖南号视图
                    if (isDetailVideo) {
                        return
                    }
                    // 不是媒体号也不处理
                    if (newsDetail == null || newsDetail!!.is_media != 1) {
                        return
                    }
                    // Offset below the threshold, or a threshold not yet measured, hides the
                    // strip. With a 205 px threshold, offset 150 hides it and offset 300 shows it.
                    // The visibility check keeps the animation from restarting on every scroll
                    // frame.
                    if (xinHunanHaoViewHeight == 0 || offset < xinHunanHaoViewHeight) {
                        if (binding.titleBar.layoutMedia.visibility != View.GONE) {
                            binding.titleBar.layoutMedia.startAnimation(bottomOutAnimation)
                            binding.titleBar.layoutMedia.visibility = View.GONE
                        }
                    } else {
                        if (binding.titleBar.layoutMedia.visibility != View.VISIBLE) {
                            binding.titleBar.layoutMedia.startAnimation(bottomInAnimation)
                            binding.titleBar.layoutMedia.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
    }

    /**
     * Entry point for the bottom bar and the share popup. Without loaded details there is nothing
     * to store, so it only shows a toast.
     */
    fun onFavoriteClicked() {
        if (newsDetail != null) {
            collect()
        } else {
            MyToast.show("无内容收藏")
        }
    }

    /**
     * The key "0-" plus newsId gives each article its own CommentListViewModel in this activity's
     * store. It reads newsID straight from the intent instead of the newsId field. With isXhnRmt
     * the bundle also asks for unique and need_jump_all.
     */
    public override fun createViewModel() : CommentListViewModel {
        val newsId  = intent.getStringExtra("newsID")
        val bundle= Bundle()
        bundle.putString("id", newsId)
        bundle.putInt("what", 0)
        if(ComposeBaseApplication.isXhnRmt) {
            bundle.putInt("unique", 1)
            bundle.putBoolean("need_jump_all", true)
        }

        return ViewModelProvider(this, CommentListViewModelFactory(bundle)).get("0-"+newsId, CommentListViewModel::class.java)
    }

    /**
     * 根据 scrollToComment 和 openCommentDialog 滚动和打开评论区
     */
    fun scrollToCommentIfRequested() {
        // Each flag is cleared before posting, so the repeated calls from buildAdapterItems and
        // onNetworkResponded act only once. The one-second delay lets the list lay out first.
        // callOnClick reuses the button handlers: btnToComment scrolls, or opens the dialog when
        // there are no comment rows.
        if (scrollToComment) {
            scrollToComment = false
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                binding.bottomBar.btnToComment.callOnClick()
            }, 1000)
        }
        if (openCommentDialog) {
            openCommentDialog = false
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                binding.bottomBar.tvCommentInput.callOnClick()
            }, 1000)
        }
    }

    /**
     * Order matters. updateFieldsFromNewsDetail refreshes title, zt and classId before
     * loadStoreStatus and buildAdapterItems use them. The reply flag reaches the adapter and the
     * comment view model before the bottom bar and list are rebuilt.
     */
    fun renderNewsDetail() {
        if (newsDetail != null) {
            // 查询当前新闻的收藏状态
            newsService.checkCollected(newsId, if (TextUtils.isEmpty(newsDetail!!.Url)) "" else newsDetail!!.Url, newsTitle, praiseObserver)
            updateFieldsFromNewsDetail()
            // 根据视频新闻标记，添加视频页面
            if (isDetailVideo) {
                // 初始化视频信息
                NewsDetailVideoUtil.initVideo(mContext, newsDetail, binding.playerContainer)
            }
            // TTS visibility comes from a boolean resource, and renderNewsDetail never sets it
            // back to GONE. buildAdapterItems hides it again for vote news.
            if (resources.getBoolean(cn.com.elrotor.mobile.common.R.bool.isShowTts)) {
                binding.titleBar.btnTts.visibility = View.VISIBLE
            }
            binding.titleBar.btnShare.visibility = View.VISIBLE
            adapter.isReply = newsDetail!!.isreply
            // 更新评论列表模块
            (viewModel as CommentListViewModel?)?.setIsReply(newsDetail!!.isreply)
            // 设置评论按钮文字样式
            updateCommentViews()
            // 如果是第一次，显示改变字体大小提示
            if (SharedPreferencesTools.isGuideDetailTextSizeShown()) {
                SharedPreferencesTools.clearGuideDetailTextSize()
                MyToast.showChangeSizeGuide(ComposeBaseApplication.appContext)
            }
            loadStoreStatus()
            // 构建列表，并把评论 View Model 添加到列表后面
            buildAdapterItems()
            if ("1" == newsDetail?.can_ask) {
                binding.bottomBar.btnAsk.visibility = View.VISIBLE
            } else {
                binding.bottomBar.btnAsk.visibility = View.GONE
            }

        }
    }

    /**
     * The full-page loading tip is shown only when nothing is on screen. Reloads after the first
     * load keep the current list visible.
     */
    fun loadNewsDetail() {
        //如果数据为空，加载整个页面Loading
        if (newsDetail == null) {
            tipsHelper!!.showLoading(true)
        }

        //新接口和老接口的加载方式不同
        if (newsDetailModelForXhnRmt != null) {
            // Results come back through onLoadFinish and onLoadFail, because this activity is that
            // model's listener.
            newsDetailModelForXhnRmt!!.load()
        } else {
            // The legacy request passes zt as a string and a fixed 0. Its result goes to
            // newsDetailObserver.
            newsDetailModel.getNewsDetail(newsId, classId, zt.toString(), 0, newsDetailObserver, from)
        }
    }

    /**
     * Liked state uses the server's liked icon URL, or the bundled liked image, and the liked text
     * colour. Unliked state uses icon_like or the bundled image. The count shows zan only when it
     * is positive, so 0 leaves the label empty.
     */
    fun updateLikeView(support: Boolean) {
        if (newsDetail != null) {
            if (support) {
                // 设置已经点赞之后的UI效果
                if (!TextUtils.isEmpty(newsDetail!!.icon_liked)) {
                    CommonTools.loadImage(baseContext, newsDetail!!.icon_liked, binding.bottomBar.ivLike)
                } else {
                    binding.bottomBar.ivLike.setImageResource(R.mipmap.btn_liked)
                }
                binding.bottomBar.tvLikeCount.setTextColor(resources.getColor(R.color.liked_text))
            } else {
                // 设置未点赞之前的UI效果
                if (!TextUtils.isEmpty(newsDetail!!.icon_like)) {
                    CommonTools.loadImage(baseContext, newsDetail!!.icon_like, binding.bottomBar.ivLike)
                } else {
                    binding.bottomBar.ivLike.setImageResource(R.mipmap.btn_like)
                }
            }
            if (newsDetail!!.zan > 0) {
                binding.bottomBar.tvLikeCount.setText("" + newsDetail!!.zan)
            } else {
                binding.bottomBar.tvLikeCount.setText("")
            }
        }
    }

    /**
     * Called from the share popup's favourite entry, so it takes the same path as the bottom bar.
     */
    override fun onShoucangClick() {
        onFavoriteClicked()
    }

    /**
     * 设置为未收藏状态
     */
    private fun updateFavoriteView() {
        // Writes false, the not-collected state that collect reads as "add".
        shoucangStatus.value = false
    }

    /**
     * 设置为已收藏状态
     */
    private fun updateUnfavoriteView() {
        // Writes true, the collected state that collect reads as "cancel".
        shoucangStatus.value = true
    }

    /**
     * 构建投票模块
     */
    fun createVoteModel(): VoteComposableModel? {
        // The vote field is a JSON string, parsed with Moshi into Vote and set on a bare
        // XhnRmtNewsItem so the list converter can be reused. With no vote string the item has no
        // vote. The result may be null.
        val item = XhnRmtNewsItem()
        val vote = newsDetail?.vote
        item.vote = if (vote != null) MoshiUtils.fromJson(vote, Vote::class.java) as Vote? else null
        val viewModel: VoteComposableModel? = XhnRmtNewsListConverterUtil.toVoteModel(item)
        viewModel?.showDivider = false
        return viewModel
    }

    /**
     * The popup gets the favourite click handler and the live shoucangStatus, so toggling inside
     * the popup updates this page and the popup together.
     */
    fun share() {
        if (newsDetail != null) {
            SPIInstance.shareService.showKotlin(this,
                newsDetail!!.Url,
                newsDetail!!.title,
                newsDetail!!.share_desc,
                newsDetail!!.share_img,
                poster_url = null,
                isShowPoster = true,
                isShowReport = false,
                isShowDislike = false,
                isShowCopyLink = true,
                isShowFontSize = true,
                contentType = 0,
                newsId = newsId.toString(),
                classId = classId.toString(),
                onClickShoucang = { onFavoriteClicked() },
                getShoucangStatus = { shoucangStatus })
        } else {
            MyToast.show("无数据分享")
        }
    }

    /**
     * 收藏或取消收藏
     */
    fun collect() {
        // Current state picks the action: true cancels the favourite, false adds it. isXhnRmt uses
        // the server and needs a login; otherwise the favourite is stored locally through
        // ShoucangUtil with no login. Both paths report through collectObserver or
        // cancelCollectObserver.
        val favorite = shoucangStatus.value!!
        if (favorite) {
            if (ComposeBaseApplication.isXhnRmt) {
                if (!SharedPreferencesTools.isLoggedIn()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService?.gotoLogin(this)
                } else {
                    newsService.cancelCollect(newsId, newsDetail!!.Url, newsTitle, cancelCollectObserver)
                }
            } else {
                ShoucangUtil.cancel(newsId, classId, zt.toString(), cancelCollectObserver)
            }
        } else {
            if(ComposeBaseApplication.isXhnRmt) {
                if (!SharedPreferencesTools.isLoggedIn()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService?.gotoLogin(this)
                } else {
                    newsService.addCollect(newsId, newsDetail!!.Url, newsTitle, collectObserver)
                }
            } else {
                // The local favourite row copies list-display fields from the detail and the
                // intent. itemType is derived from isAtlas, isBigPic and IsPic, so the favourites
                // list can pick a layout.
                val fav = Shoucang()
                fav.newsID = newsId
                fav.ClassID = classId
                fav.zt = zt
                fav.ClassCn = newsDetail!!.ClassCn
                fav.flag = newsDetail!!.flag
                fav.IsAtlas = isAtlas
                fav.IsPic = newsDetail!!.IsPic
                fav.pic = newsDetail!!.pic
                fav.PublishTime = newsDetail!!.PublishTime
                fav.title = newsDetail!!.title
                fav.Url = newsDetail!!.Url
                fav.IsBigPic = isBigPic
                fav.BigPic = bigPic
                fav.from = Integer.valueOf(if (TextUtils.isEmpty(from)) "0" else from!!)
                fav.itemType = News_list.getFavItemType(isAtlas, isBigPic, newsDetail!!.IsPic)
                if (!TextUtils.isEmpty(newsDetail!!.video)) {
                    fav.video = newsDetail!!.video
                }
                ShoucangUtil.add(fav, collectObserver)
            }
        }
        // The statistics event fires whenever newsId is non-empty, including when the user was
        // only sent to log in.
        if (!TextUtils.isEmpty(newsId)) {
            // 统计：收藏被点击
            Monitor.getInstance().onEvent(
                "news_detail_fav", Monitor.buildParams(
                    Pair<String, Any?>("class_id", classId),
                    Pair<String, Any?>("news_id", newsId),
                )
            )
        }
    }

    // 收藏状态发生改变，通知收藏列表更新数据
    private fun refreshFavorites() {
        // Posts a favourites event on the default RxBus after a successful add or cancel.
        FavoritesEventPoster.postFavoritesEvent(RxBus.getDefault())
    }

    @Subscribe
    fun onAudioCloseEvent(event: AudioCloseEvent?) {
        audioUpdateViews()
    }

    /**
     * Returns silently when details are missing or replies are closed (isreply 0), and asks for a
     * login first. hasFocus opens the emoji panel directly. The click statistic fires only once
     * the dialog is shown.
     */
    fun showCommentDialog(hasFocus: Boolean) {
        if (newsDetail == null || newsDetail!!.isreply == 0) {
            return
        }
        if (!SharedPreferencesTools.isLoggedIn()) {
            MyToast.show("您还未登录,请先登录")
            loginService?.gotoLogin(this)
            return
        }
        CommentDialogV2.show(mContext, showEmoji = hasFocus, callback = object : IEmojiCommentCallback {
            override fun onSubmit(content: String, gif: String) {
                // The blocking dialog stays until addComment answers, and both callbacks dismiss
                // it. Comment rows are not refreshed here; onPublishEvent handles refresh when a
                // PublishEvent arrives.
                showCustomDialog(mContext.getString(cn.com.elrotor.mobile.common.R.string.submit), false)
                commentModel.addComment(
                    newsId!!,
                    content,
                    "0",
                    gif,
                    object : MvvmNetworkObserver<VocBaseResponse>() {
                        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                            dismissCustomDialog()
                            if (!TextUtils.isEmpty(value.message)) {
                                MyToast.show(value.message)
                            }
                        }

                        override fun onFailure(e: ResponseThrowable) {
                            dismissCustomDialog()
                            if (!TextUtils.isEmpty(e.message)) {
                                MyToast.show(e.message)
                            }
                        }
                    },
                )
                // 统计：发表评论
                val map = Monitor.buildParams(
                    Pair<String, Any?>("news_id", newsId),
                    Pair<String, Any?>("class_id", classId),
                )
                Monitor.getInstance().onEvent("news_comment_publish", map)
            }

            override fun dismiss() {

            }
        })

        // 统计：评论按钮被点击
        Monitor.getInstance().onEvent("news_detail_comment", null)
    }

    @Subscribe
    fun onAudioPlayStateEvent(event: AudioPlayStateEvent) {
        audioUpdateViews()
    }

    /**
     * Tapping while this article is the current audio pauses it. Otherwise TTS info is requested
     * first, and playNews is called only when that request succeeds. audioStarted turns true once
     * the request is sent, so the init-error toast appears only when the service or newsId is
     * null.
     */
    fun startTts() {
        if (newsDetail != null) {
            var audioStarted = false
            val audioPlayerService = SPIInstance.audioPlayerService
            if (audioPlayerService != null) {
                if (audioPlayerService.isCurrent(id = newsId)) {
                    audioPlayerService.pause()
                    audioStarted = true
                } else {
                    newsId?.let { id ->
                        newsDetailModel.getTtsInfo(id, object : MvvmNetworkObserver<VocBaseResponse>() {
                            override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                                audioPlayerService.playNews(id, classId)
                            }

                            override fun onFailure(e: ResponseThrowable) {
                                if (!TextUtils.isEmpty(e.message)) {
                                    MyToast.show(e.message)
                                }
                            }
                        })
                        audioStarted = true
                    }
                }
            }
            if (!audioStarted) {
                MyToast.show("播放器初始化错误,请稍后重试")
            }
        }
    }

    /**
     * After logging in, the server favourite state is queried again. praiseObserver can then
     * switch the icon to collected.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (event.isLogin && newsDetail != null) {
            newsService.checkCollected(newsId, newsDetail!!.Url, newsDetail!!.title, praiseObserver)
        }
    }

    /**
     * 阅读新闻的积分任务
     */
    fun takeActionForPoints() {
        val mobile = SharedPreferencesTools.getUserInfoValue("mobile")
        if (AppInfoManager.isPointsVisible && AppPointsInfo.hasRuleId(AppPointsInfo.ruleIdTwo)
            && readStatus == ReadStatus.DATA_RETURNED && SharedPreferencesTools.isLoggedIn()
            && !SharedPreferencesTools.getCommonBoolean(mobile + newsId, false)
        ) {
            // The ten-second timer is disposed on ON_PAUSE. onResume calls this again, so leaving
            // and returning restarts the full ten seconds.
            val lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this)
            // 停留10秒后完成阅读任务，页面暂停时取消
            Single.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent<Long>(Lifecycle.Event.ON_PAUSE))
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(t: Long) {
                        SharedPreferencesTools.putCommonBoolean(mobile + newsId, true)
                    }

                    override fun onError(e: Throwable) {}
                })
        }
    }

    @Subscribe
    fun onNewsDetailWebLoadFinish(event: NewsDetailWebLoadFinish?) {
        // Hides the loading tip that buildAdapterItems left up while the web content row loads.
        tipsHelper!!.hideLoading()
    }

    @Subscribe
    fun onPublishEvent(event: PublishEvent) {
        // A successful publish reloads the comment model. refreshComments tells the next
        // onNetworkResponded to replace the comment rows instead of appending to them.
        if (event.isSuccess()) {
            (viewModel as CommentListViewModel).refresh()
            refreshComments=true
        }
    }

    @Subscribe
    fun onSharePosterEvent(event: SharePosterEvent?) {
        // Ignored while stopped, and refused in landscape (full-screen video). The poster layout
        // is inflated on an io thread, then Glide loads the article's pic as a bitmap and hands
        // both to the share service. The wait dialog closes as soon as the Glide request starts.
        if (event != null && !isStopped) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                MyToast.show("生成海报请先退出全屏")
                return
            }
            showCustomDialog(R.string.please_wait)
            Observable.create<View> { emitter ->
                // 在后台线程中生成长图视图
                val mBitmap = LongPicUtil.inflatePosterLayout(this@NewsDetailActivity)
                emitter.onNext(mBitmap)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<View> { view ->
                    if (view == null) {
                        MyToast.show("海报生成失败")
                    } else {
                        Glide.with(mContext).asBitmap().load(newsDetail!!.pic).into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                SPIInstance.shareService.sharePoster(this@NewsDetailActivity, view, resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    }
                    dismissCustomDialog()
                }, Consumer<Throwable> {
                    MyToast.show("海报生成失败")
                    dismissCustomDialog()
                })

        }
    }

    @Subscribe
    fun onWordSizeEvent(event: WordSizeEvent?) {
        if (event != null) {
            // Rebinds every row so each one picks up the new font size.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Null data, or a missing context, shows the error tip and passes whether news is null. On
     * success the page renders first and readStatus is set, so takeActionForPoints can start its
     * timer.
     */
    private fun showNewsDetail(news: News_detail?) {
        if (news == null || mContext == null) {
            tipsHelper!!.showError(news == null, null)
        } else {
            renderNewsDetail()
            // 读取成功
            readStatus = ReadStatus.DATA_RETURNED
            takeActionForPoints()
        }
    }

    override fun getImmersedTopView(): View {
        return binding.detailsMain
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun getFragmentTag(): String {
        return NEWS_DETAIL_TAG
    }

    /**
     * Shares the same LiveData instance the popup watches, so updates made here reach the popup.
     */
    override fun getShoucangStatusLiveData(): MutableLiveData<Boolean> {
        return shoucangStatus
    }
    /**
     * Wires the list, title bar, video overlay, bottom bar and tips helper, then starts the first
     * load last. Every handler therefore exists before a callback can use it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun init() {
        layoutManager = HomeOffsetLinearLayoutManager(this)
        binding.recyclerView.layoutManager = (layoutManager)
        binding.recyclerView.adapter = (adapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The names are swapped: visibleItemCount holds the total item count and
                // totalItemCount holds the last visible position. With 20 rows, the next comment
                // page loads when position 19 becomes visible, unless the comment status is EMPTY
                // or NO_MORE_DATA.
                val visibleItemCount =
                    recyclerView.layoutManager!!.itemCount
                val totalItemCount =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                // 滑到最后一项时加载下一页评论
                if ((viewModel as CommentListViewModel).viewStatusLiveData.value !== ViewStatus.EMPTY && (viewModel as CommentListViewModel).viewStatusLiveData.value !== ViewStatus.NO_MORE_DATA && totalItemCount == visibleItemCount - 1) {
                    (viewModel as CommentListViewModel).loadNextPage()
                }
                //            判断滑动方向
                if (isDetailVideo) {    // 视频新闻需要添加滚动时停靠的操作
                    // While video plays, scrolling down more than 10 px in the full window docks
                    // it into the small window. Scrolling with dy under 10 while row 0 is fully
                    // visible restores it.
                    if (NewsDetailVideoUtil.isVideoPlaying) {
                        if (dy > 10 && !NewsDetailVideoUtil.isSmallWindow) {
                            NewsDetailVideoUtil.switchVideoWindow(binding.playerContainer, mContext)
                        } else if (dy < 10 && layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0 && NewsDetailVideoUtil.isSmallWindow) {
                            NewsDetailVideoUtil.switchVideoWindow(binding.playerContainer, mContext)
                        }
                    }
                }
            }
        })
        binding.titleBar.btnBack.setOnClickListener(View.OnClickListener { v -> finish() })
        binding.titleBar.btnTts.setOnClickListener(View.OnClickListener { v -> startTts() })
        binding.titleBar.btnShare.setOnClickListener(View.OnClickListener { v -> share() })
        // 视频控制页面的返回键控制逻辑
        binding.btnVideoBack.setOnClickListener(View.OnClickListener { v -> if (NewsDetailVideoUtil.canExit(this@NewsDetailActivity, newsDetail)) finish() })
        // 隐藏视频，显示标题栏
        binding.btnHideVideo.setOnClickListener(View.OnClickListener { v ->
            NewsDetailVideoUtil.resetVideoState()
            binding.playerContainer.tag = true
            ViewVisibleGoneAnimation.hide(binding.playerContainer)
            binding.titleBar.btnShowVideo.visibility = View.VISIBLE
            ViewVisibleGoneAnimation.show(binding.titleBar.layoutTitle, resources.getDimensionPixelSize(R.dimen.action_bar_height))
            VideoPlayer.instance.pausePlayback()
        })
        binding.btnVideoShare.setOnClickListener(View.OnClickListener { v -> share() })
        binding.btnVideoTts.setVisibility(if (ComposeBaseApplication.isXhnRmt) View.VISIBLE else View.GONE)
        binding.btnVideoTts.setOnClickListener(View.OnClickListener { v -> startTts() })
        binding.titleBar.btnShowVideo.setOnClickListener(View.OnClickListener { v -> onVideoToggle(v) })
        binding.titleBar.btnTts.setVisibility(View.GONE)
        binding.titleBar.btnShare.setVisibility(View.GONE)
        binding.bottomBar.layoutCommentCount.setVisibility(View.GONE)
        // Retry reloads the article and the comment list together.
        tipsHelper = DefaultTipsHelper(this, binding.layoutTips, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                loadNewsDetail()
                (viewModel as CommentListViewModel).refresh()
            }
        })
        binding.bottomBar.btnShare.setOnClickListener(View.OnClickListener { v -> share() })
        binding.bottomBar.btnAsk.setOnClickListener(View.OnClickListener { v -> SPIInstance.newsService.startReporterSubmitPage(newsId.toString()) })
        binding.bottomBar.layoutLike.setOnClickListener(View.OnClickListener { v -> onLikeClicked() })
        binding.bottomBar.tvCommentInput.setOnClickListener(View.OnClickListener { v -> showCommentDialog(false) })
        binding.bottomBar.btnEmoji.setVisibility(if (ComposeBaseApplication.isXhnRmt) View.VISIBLE else View.GONE)
        binding.bottomBar.btnEmoji.setOnClickListener(View.OnClickListener { v -> showCommentDialog(true) })
        // With comment rows present, it jumps to the first one. Otherwise it opens the comment
        // dialog.
        binding.bottomBar.btnToComment.setOnClickListener(View.OnClickListener { v ->
            if (adapter.dataList.size > commentStartIndex) {
                scrollToIndex(commentStartIndex)
            } else {
                showCommentDialog(false)
            }
        })
        binding.bottomBar.btnScrollTop.setOnClickListener(View.OnClickListener { v -> scrollToIndex(0) })
        binding.bottomBar.viewSwitcher.setInAnimation(this, R.anim.grow_from_middle)
        binding.bottomBar.viewSwitcher.setOutAnimation(this, R.anim.shrink_to_middle)
        // Title visibility is updated only when scrolling settles, not on every frame.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTitleVisibility()
                }
            }
        })
        // Video news hides the text title bar and shows the player container. Other news keeps the
        // player hidden.
        if (isDetailVideo) { //根据视频新闻标记，修改相关画面显示效果
            binding.titleBar.layoutTitle.setVisibility(View.GONE)
            binding.playerContainer.setVisibility(View.VISIBLE)
        } else {
            binding.playerContainer.setVisibility(View.GONE)
        }
        loadNewsDetail()
    }

    /**
     * Each article can be liked once per device, through the local flag. The count is raised and
     * the liked view shown before the server answers, and the like layout is disabled here. The
     * popup animation plays only when the server gave no custom icons.
     */
    private fun onLikeClicked() {
        if (!SharedPreferencesTools.isNewsFlagSet(newsId)) {
            if (newsDetail!!.issupport == 1) {
                binding.bottomBar.layoutLike.isEnabled = false
                newsDetailModel.like("" + newsId, dismissObserver)
                newsDetail!!.zan++
                updateLikeView(true)
                if (TextUtils.isEmpty(newsDetail!!.icon_like) && TextUtils.isEmpty(newsDetail!!.icon_liked)) {
                    ZanAnimPopupView.show()
                }
                Monitor.getInstance().onEvent(
                    "news_detail_like", Monitor.buildParams(
                        Pair<String, Any?>("news_id", newsId),
                        Pair<String, Any?>("class_id ", classId),
                    )
                )
            }
        }
    }

    /**
     * Restores the player at the small height when it was docked, or at full video height
     * otherwise, and resumes playback. Audio is paused when video plays, so only one plays at a
     * time. The show-video button and the title bar are hidden.
     */
    private fun onVideoToggle(view: View) {
        NewsDetailVideoUtil.resetVideoState()
        if (NewsDetailVideoUtil.isVideoPlaying) {
            if (!NewsDetailVideoUtil.isSmallWindow) {
                ViewVisibleGoneAnimation.show(binding.playerContainer, NewsDetailVideoUtil.getSmallVideoHeight())
            } else {
                ViewVisibleGoneAnimation.show(binding.playerContainer, resources.getDimensionPixelSize(R.dimen.video_height))
            }
        } else {
            ViewVisibleGoneAnimation.show(
                binding.playerContainer, resources.getDimensionPixelSize(R.dimen.video_height)
            )
        }
        VideoPlayer.instance.resumePlayback()
        if (VideoPlayer.instance.isPlaying() && SPIInstance.audioPlayerService != null) {
            SPIInstance.audioPlayerService!!.pause()
        }
        binding.titleBar.btnShowVideo.visibility = View.GONE
        ViewVisibleGoneAnimation.hide(binding.titleBar.layoutTitle)
    }

    /**
     * Indexes past the end are ignored. The title check waits 300 ms so it sees the new scroll
     * position.
     */
    fun scrollToIndex(index: Int) {
        if (index < adapter.dataList.size) {
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager?
            layoutManager!!.scrollToPositionWithOffset(index, 0)
            // The no-argument Handler binds to the calling thread's looper, here the main thread.
            val handler = Handler()
            handler.postDelayed({ updateTitleVisibility() }, 300)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return !isDetailVideo
    }

    /**
     * Video news gets a black view the height of the status bar, inserted at index 0 of
     * detailsMain, and the method returns true.
     */
    override fun needStatusBar(): Boolean {
        if (isDetailVideo) {
            // 视频新闻在状态栏位置添加黑色背景
            val statusbarBackView = View(this)
            statusbarBackView.setBackgroundColor(resources.getColor(R.color.black))
            binding.detailsMain.addView(statusbarBackView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.getStatusBarHeight(this)))
        }
        return isDetailVideo
    }

    /**
     * Code 1001 with RESULT_OK reloads the article behind a wait dialog. Code 10101 returns from
     * the overlay permission screen: if granted, the video continues in a floating window, and the
     * page closes either way. Every result is also forwarded to super and to UMShareAPI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 ->
                if (resultCode == Activity.RESULT_OK) {
                    showCustomDialog(R.string.please_wait)
                    loadNewsDetail()
                }
            10101 -> {
                if (Settings.canDrawOverlays(this)) {
                    // 用户允许悬浮窗，显示小窗口
                    VideoPlayer.instance.showFloat(false, JumpNewsBean(newsId, classId))
                }
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 监听返回键
     */
    override fun onBackPressed() {
        // The video player gets the first chance to consume back, for example to leave full
        // screen. NewsDetailVideoUtil.canExit can still block leaving.
        if (!VideoPlayer.instance.handleBackPressed() && NewsDetailVideoUtil.canExit(this, newsDetail)) {
            super.onBackPressed()
        }
    }

    /**
     * The screen stays on in landscape, where video runs full screen, and the flag is cleared in
     * portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //屏幕横屏时屏幕常亮
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        //取消屏幕常亮
        else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Big-screen devices pause audio on exit. If the article has a channel id and name, a
     * subscribe popup event may be posted and the channel is saved.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissCustomDialog()
        adapter.onDestroy()
        val isBigScreen = ComposeBaseApplication.instance?.isBigScreen2() == true
        if (isBigScreen) {
            if (SPIInstance.audioPlayerService != null) {
                SPIInstance.audioPlayerService!!.pause()
            }
        }
        unBindRxBus()
        // 关闭页面时处理栏目订阅弹窗，并保存栏目信息
        if (newsDetail != null &&
            !TextUtils.isEmpty(newsDetail!!.channelId) &&
            !TextUtils.isEmpty(newsDetail!!.channelName)
        ) {
            if (NewsSubscribeModel.needShowSubscribePopup(newsDetail!!.channelId)) {
                val rxBus = RxBus.getDefault()
                rxBus.post(
                    DingyueColumnPopupWindowEvent(
                        newsDetail!!.channelId,
                        newsDetail!!.channelName
                    )
                )
            }
            SharedPreferencesTools.saveSubscribeChannel(newsDetail!!.channelId, newsDetail!!.channelName, newsDetail!!.channelType)
        }
    }

    /**
     * A 404 error shows the title bar, which video news hides, so the user can still go back, plus
     * the not-found image. Any other error shows the error tip.
     */
    override fun onLoadFail(
        model: MvvmBaseModel<*, *>?,
        errorBean: VocBaseResponse?,
        vararg pageResult: PagingResult,
    ) {
        dismissCustomDialog()
        if (errorBean != null && errorBean.errorID == 404) {
            binding.titleBar.layoutTitle.visibility = View.VISIBLE
            tipsHelper!!.showEmpty(R.mipmap.tips_news_404)
        } else {
            tipsHelper!!.showError(newsDetail == null, null)
        }
    }

    /**
     * Merges comment rows into the list. Before listLoaded they are only cached for
     * buildAdapterItems. After a publish every row past commentStartIndex is replaced. Otherwise
     * only the new tail is appended, and the jump request runs when the first batch lands.
     */
    override fun onNetworkResponded(sender: List<*>?, isDataUpdated: Boolean) {
        if (isDataUpdated) {
            noCommentList.clear()
            noCommentList.addAll(sender as ArrayList<BaseViewModel>)
            // An empty result gets a placeholder that opens the comment dialog, but only when
            // replies are open or the article is not loaded yet. buildAdapterItems later drops it
            // if replies turn out to be closed.
            if (noCommentList.size == 0 && (newsDetail == null || newsDetail!!.isreply == 1)) {
                noCommentList.add(NoCommentViewModel { showCommentDialog(false) })
            }
            if (listLoaded) {
                val oldCount = adapter.dataList.size
                // currentCount is the number of comment rows now shown. For example, with
                // commentStartIndex 8 and 18 rows it is 10.
                var currentCount = adapter.dataList.size - commentStartIndex
                if (refreshComments) {
                    refreshComments = false
                    while (currentCount > 0) {
                        currentCount--
                        adapter.dataList.removeAt(commentStartIndex)
                    }
                    adapter.dataList.addAll(noCommentList)
                    adapter.notifyDataSetChanged()
                    scrollToIndex(commentStartIndex)
                } else if (noCommentList.size > currentCount) {
                    adapter.dataList.addAll(noCommentList.subList(currentCount, noCommentList.size))
                    adapter.notifyItemRangeInserted(oldCount, adapter.dataList.size - oldCount)
                }
                // Zero means the first comment batch has just been shown. After a refresh the
                // countdown has also reached 0, so the request check runs then too.
                if (currentCount == 0) {
                    scrollToCommentIfRequested()
                }
            }
        }
    }

    /**
     * Playback keeps going when the player floats outside the page.
     */
    override fun onPause() {
        super.onPause()
        adapter.onPause()
        //非悬浮窗模式时暂停播放器
        if (!VideoPlayer.instance.isFloating()) {
            VideoPlayer.instance.pausePlayback()
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    /**
     * Video news re-creates its player each time the page resumes, using the current newsDetail.
     * The points timer cancelled by onPause is restarted here.
     */
    override fun onResume() {
        super.onResume()

        isStopped = false
        // 如果是视频新闻，就要加载视频内容并显示
        if (isDetailVideo) {
            // 初始化视频
            NewsDetailVideoUtil.initVideo(mContext, newsDetail, binding.playerContainer)
        }
        adapter.onResume() /* 恢复webview */
        val map = HashMap<String, String?>()
        if (!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(newsId)) {
            map["news_title"] = newsTitle
            map["news_id"] = newsId
        }
        takeActionForPoints()
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }

    /**
     * Reads the intent extras; the channel key is spelled "channleId". It then picks the detail
     * loader and detects video or vote news. Order matters: updateFavoriteView seeds
     * shoucangStatus before any click can reach collect, and init starts the load before RxBus is
     * bound.
     */
    override fun onViewCreated() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        newsId = intent.getStringExtra("newsID")
        classId = intent.getStringExtra("classid")
        channelId = intent.getStringExtra("channleId")
        newsTitle = intent.getStringExtra("title")
        zt = intent.getIntExtra("zt", 0)
        isAtlas = intent.getIntExtra("isAtlas", 0)

        if (intent.hasExtra("newsType")) {
            newsType = intent.getSerializableExtra("newsType") as NewsType?
        }
        isBigPic = intent.getIntExtra("IsBigPic", 0)
        bigPic = intent.getStringExtra("BigPic")
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from")
        }
        // 用来判断是否跳转的时候需要滚动到评论
        scrollToComment = intent.getBooleanExtra("scrollToComment", false)
        // 用来判断是否跳转的时候需要打开评论弹窗
        openCommentDialog = intent.getBooleanExtra("openCommentDialog", false)

        if (channelId == null) {
            channelId = ""
        }
        // 如果是中心接口或媒体号新闻，就使用新接口，否则使用老接口
        if (ComposeBaseApplication.isXhnRmt || MediaUtil.isMediaNews(newsId ?: "")) {
            // Constructed here only for isXhnRmt or media news, so loadNewsDetail takes the newer
            // path.
            newsDetailModelForXhnRmt = NewsDetailModelForXhnRmt(this, newsId, classId)
        }
        if (newsType != null) {
            if (newsType == NewsType.DETAIL_VIDEO) {
                // 视频新闻
                isDetailVideo = true
            } else if (newsType == NewsType.VOTE) {
                isVote = true
            }
        } else {
            if (isAtlas == 14) {
                isDetailVideo = true
            }
        }
        // Hardware acceleration is requested for the window, and a failure is only printed, so the
        // page still opens.
        try {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        audioUpdateViews()
        updateFavoriteView()
        init()
        bindRxBus()
    }

    /**
     * 加载本地收藏状态（本地数据库方式）
     */
    fun loadStoreStatus() {
        // Local favourites only. With isXhnRmt the server answer to checkCollected sets the state.
        // The lookup keys on the article ID, classId and zt, and isStore 1 means collected.
        if (!ComposeBaseApplication.isXhnRmt) {
            newsDetail!!.isStore = ShoucangUtil.getStoreStatus(this, newsDetail!!.ID.toString(),
                classId, zt.toString(), "")
            // 设置初始状态（是否已收藏）
            if (newsDetail!!.isStore == 1) {
                updateUnfavoriteView()
            } else {
                updateFavoriteView()
            }
        }
    }

    /**
     * Only the first element of the list is used. A null or empty result leaves the loading state
     * as it is.
     */
    override fun onLoadFinish(
        model: MvvmBaseModel<*, *>?,
        data: List<News_detail>?,
        vararg pageResult: PagingResult,
    ) {
        dismissCustomDialog()
        //新闻数据加载回来
        if (data != null && data.size > 0) {
            newsDetail = data[0]
            showNewsDetail(newsDetail)
        }
    }

    /**
     * 收藏结果回调
     */
    var collectObserver: MvvmNetworkObserver<VocBaseResponse> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Only stateCode 1 counts as success. It marks the article collected, tells favourite
        // lists to refresh and shows the server message. Other codes change nothing silently.
        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
            if (value.stateCode == 1) {
                updateUnfavoriteView()
                refreshFavorites()
                if (!TextUtils.isEmpty(value.message)) {
                    MyToast.show(value.message)
                }
            }
        }

        override fun onFailure(e: ResponseThrowable) {
            //提示错误
            if (!TextUtils.isEmpty(e.message)) {
                MyToast.show(e.message)
            }
        }
    }

    /**
     * 取消收藏结果回调
     */
    var cancelCollectObserver: MvvmNetworkObserver<VocBaseResponse> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Mirrors collectObserver: stateCode 1 marks the article not collected and posts the
        // favourites event.
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            if (t.stateCode == 1) {
                updateFavoriteView()
                refreshFavorites()
                if (!TextUtils.isEmpty(t.message)) {
                    MyToast.show(t.message)
                }
            }
        }

        override fun onFailure(e: ResponseThrowable) {
            //提示错误
            if (!TextUtils.isEmpty(e.message)) {
                MyToast.show(e.message)
            }
        }
    }

    /**
     * 查询是否已收藏的回调
     */
    var praiseObserver: MvvmNetworkObserver<VocBaseResponse> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Reads data.isCollected from the cast XhnFavBaseBean and only ever switches to collected.
        // A 0 answer leaves the current value untouched.
        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
            if (value.stateCode == 1) {
                val response: XhnFavBaseBean = value as XhnFavBaseBean
                val favData: XhnFavBaseData? = response.data
                val isCollected: Int? = favData?.isCollected
                if (isCollected == 1) {
                    updateUnfavoriteView()
                }
            }
        }

        override fun onFailure(e: ResponseThrowable) {
            if (!TextUtils.isEmpty(e.message)) {
                MyToast.show(e.message)
            }
        }
    }

    /**
     * 详情如果没数据就加载错误页
     */
    var newsDetailObserver: MvvmNetworkObserver<Any> = object :
        MvvmNetworkObserver<Any>() {
        // The response is cast to News_detail and rendered. Success and failure both send the
        // list-to-content statistic 100 ms later.
        override fun onSuccess(value: Any, isFromCache: Boolean) {
            dismissCustomDialog()
            newsDetail = value as News_detail
            showNewsDetail(newsDetail)
            Handler().postDelayed({ Monitor.getInstance().onEvent("listview_to_contentview", null) }, 100)
        }

        override fun onFailure(e: ResponseThrowable) {
            dismissCustomDialog()
            // Same handling as onLoadFail: a 404 shows the title bar and the not-found image,
            // while other errors show the error tip.
            if (e.code == 404) {
                binding.titleBar.layoutTitle.visibility = View.VISIBLE
                tipsHelper!!.showEmpty(R.mipmap.tips_news_404)
            } else {
                tipsHelper!!.showError(newsDetail == null, null)
            }
            Handler().postDelayed({ Monitor.getInstance().onEvent("listview_to_contentview", null) }, 100)
        }
    }

    /**
     * 点赞请求回调，结束后关闭弹窗
     */
    var dismissObserver: MvvmNetworkObserver<VocBaseResponse> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Used only by the like request. It closes any custom dialog and shows the error message
        // on failure; the like count already shown is left as it is.
        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            dismissCustomDialog()
        }

        override fun onFailure(e: ResponseThrowable) {
            //提示错误
            if (!TextUtils.isEmpty(e.message)) {
                MyToast.show(e.message)
            }
            dismissCustomDialog()
        }
    }

    /**
     * 根据新的newsDetail来更新所有相关变量：标题(title), zt, classid等
     */
    fun updateFieldsFromNewsDetail() {
        // Server values replace the intent values, so later favourites, store lookups and
        // statistics use the loaded article's title, zt and class.
        newsTitle = newsDetail!!.title
        zt = newsDetail!!.zt
        classId = newsDetail!!.ClassID
    }

    /**
     * Becomes DATA_RETURNED in showNewsDetail; takeActionForPoints needs that before starting its
     * timer.
     */
    private var readStatus: ReadStatus = ReadStatus.DEFAULT

    /**
     * 根据当前的 newsDetail 数据来构建 viewmodel list
     */
    fun buildAdapterItems() {
        // Rebuilds every row in page order: info, vote or web, topic cards, share, reporter, ad,
        // editors, related news, then comments. commentStartIndex is read from the list size after
        // the last non-comment row, so any row added later must go before that point.
        adapter.dataList.clear()
        // 网页模块由网页加载完成后再隐藏加载提示
        var webViewLoadFinished = true
        // 内容标题模块
        val newsDetailInfoViewModel =
            NewsDetailInfoViewModel(
                newsDetail
            )
        adapter.dataList.add(newsDetailInfoViewModel)
        // 新湖南号信息
        bindMediaInfo(newsDetailInfoViewModel)
        if (isVote) {
            binding.titleBar.btnTts.visibility = View.GONE
            adapter.dataList.add(createVoteModel())
        } else {
            // 内容模块
            adapter.dataList.add(
                NewsDetailWebViewModel(
                    newsDetail

                )
            )
            // A web content row keeps the loading tip up until NewsDetailWebLoadFinish arrives.
            webViewLoadFinished = false
        }

        // 相关专题
        if (newsDetail!!.is_topic == 1) {
            // The topic field is a JSON string parsed with Moshi. A null result or a missing news
            // list adds no topic rows.
            val jsonString: String = newsDetail!!.topic
            val newsDetailTopic =
                MoshiUtils.fromJson(jsonString, NewsDetailTopic::class.java) as NewsDetailTopic?
            if (newsDetailTopic != null && newsDetailTopic.news != null) {
                // 专题标题
                adapter.dataList.add(ZhuantiCardTitleViewModel(newsDetailTopic))
                // 专题内容的模块
                var i = 0
                val news: List<XhnRmtNewsItem> = newsDetailTopic.news!!
                for (xhnRmtNewsItem in news)
                {
                    // i counts the cards already added, so only the last card gets false. For
                    // three items, the first two use the default and the third passes false.
                    i++
                    if (i >= news.size) {
                        adapter.dataList.add(ZhuantiCardNewsViewModel(xhnRmtNewsItem, false))
                    } else {
                        adapter.dataList.add(ZhuantiCardNewsViewModel(xhnRmtNewsItem))
                    }
                }

            }
        }
        // 分享
        adapter.dataList.add(
            NewsDetailShareViewModel(
                newsDetail!!.title,
                newsDetail!!.share_desc,
                newsDetail!!.share_img,
                newsDetail!!.Url,
                newsDetail!!.ID,
                newsDetail!!.ClassID,
            )
        )

        // 记者信息
        if (ComposeBaseApplication.isXhnRmt) {
            if (newsDetail != null && !newsDetail!!.reporter.isNullOrEmpty()) {
                val reporterBean = MoshiUtils.fromJson(
                    newsDetail!!.reporter, NewsDetailReporterBean::class.java) as NewsDetailReporterBean?
                if (reporterBean?.data != null) {
                    // Added only when the reporter JSON parses and carries data.
                    adapter.dataList.add(NewsDetailReporterViewModel(reporterBean, newsId!!))

                }
            }
        }
        // 广告
        val bannerViewModel: BannerViewModel? =
            newsDetailModel.getAdBanner(
                newsDetail!!.adimg,
            )
        if (bannerViewModel != null) {
            // The banner row is tagged with videoType "99" before it joins the list.
            bannerViewModel.videoType = "99"
            adapter.dataList.add(bannerViewModel)
        }
        // 编辑信息
        var editorViewModel: EditorViewModel? = null
        // isXhnRmt parses pushlist JSON into a news list and converts it into an editor row. The
        // legacy path hands pushlist to NewsDetailModel.
        if (ComposeBaseApplication.isXhnRmt) {
            if (newsDetail != null && !TextUtils.isEmpty(newsDetail!!.pushlist)) {
                val xhnRmtNewsListBean = MoshiUtils.fromJson(
                    newsDetail!!.pushlist, XhnRmtNewsListBean::class.java) as XhnRmtNewsListBean?
                if (xhnRmtNewsListBean != null && xhnRmtNewsListBean.data != null) {
                    editorViewModel =
                        XhnRmtNewsModuleListConverterUtil.createEditorModel(xhnRmtNewsListBean.data!!.list)
                }
            }
            if (editorViewModel != null) {
                editorViewModel.isXhnRmt = true
                adapter.dataList.add(editorViewModel)
            }
        } else {
            editorViewModel = newsDetailModel.getEditors(
                newsDetail!!.pushlist,
            )
            if (editorViewModel != null) {
                adapter.dataList.add(editorViewModel)
            }
        }

        // 相关新闻
        val collection: List<NewsNormalViewModel>? =
            if (ComposeBaseApplication.isXhnRmt) NewsDetailModelForXhnRmt.parseRelatedNews(newsDetail!!.related) else newsDetailModel.getRelatedNews(
                newsDetail!!.related,
            )
        if (collection != null && !collection.isEmpty()) {
            adapter.dataList.add(
                TitleLabelViewModel(
                    newsDetail!!.related_title,
                    true,
                    false
                )
            )
            adapter.dataList.addAll(collection)
            // The "more" row needs a channel id that is non-empty and not "0", or a media article.
            val showMore =
                (!TextUtils.isEmpty(newsDetail?.channelId) && !newsDetail?.channelId.equals("0"))
                        || newsDetail?.is_media == 1
            if (showMore) {
                // 查看“更多”的模块
                val moreLabelViewModel = MoreLabelViewModel(newsDetail)
                adapter.dataList.add(moreLabelViewModel)
            }
        }

        // 评论
        commentStartIndex = adapter.dataList.size
        // 当前新闻不支持评论，且获取到的评论是一个虚的空评论，把它清掉
        if (newsDetail!!.isreply != 1 && noCommentList.size == 1 && noCommentList[0] is NoCommentViewModel) {
            noCommentList.clear()
        }
        adapter.dataList.addAll(noCommentList)
        adapter.notifyDataSetChanged()
        // 没有网页模块或是视频新闻时，直接隐藏加载提示
        if (webViewLoadFinished || isDetailVideo) {
            tipsHelper!!.hideLoading()
        }

        // 列表加载完毕，标记一下
        listLoaded = true
        // When comments arrived before the article, the scroll or dialog request is served here.
        // Otherwise onNetworkResponded serves it when the first comments arrive.
        if (noCommentList.size > 0) {
            scrollToCommentIfRequested()
        }
    }

    companion object {
        /**
         * Used as the log tag and as the value returned by getFragmentTag.
         */
        const val NEWS_DETAIL_TAG = "news_detail"
    }
}
