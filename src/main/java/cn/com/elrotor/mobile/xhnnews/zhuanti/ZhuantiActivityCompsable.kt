/*
 * Shows one topic page and lets the user favourite and share it. onCreate reads the topic id and
 * picture extras, then either gets a per-topic ZhuantiRmtComposableModel (when
 * ComposeBaseApplication.isRmt) or starts ZhuantiModel.loadZhuanti with observer. observer stores
 * the loaded topic in zhuanti and posts a ZhuanTiUpdateEvent over RxBus. The object registered in
 * ZhuantiContent turns that event into its loading and content flags. The favourite state sits in
 * favoriteLiveData and is toggled by doCollect, through the news service in isRmt mode or the
 * local Shoucang table otherwise. share passes collect and favoriteLiveData to the share service,
 * so its favourite action takes the same path.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.util.Pair
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.newslist.basenewslist.composables.RenderLoading
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.XhnFavBaseBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.ZhuanTiUpdateEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.FavoritesEventPoster
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.Xhn_Zhuanti
import cn.com.elrotor.mobile.xhnnews.zhuanti.model.ZhuantiModel
import cn.com.elrotor.mobile.xhnnews.zhuanti.model.ZhuantiRmtComposableModel
import cn.com.elrotor.mobile.xhnnews.zhuanti.utils.ZhuantiUtil
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import java.lang.ref.WeakReference

/**
 * 专题
 */
class ZhuantiActivityCompsable : BaseComposeActivity() {
    /**
     * Assigned only in the isRmt branch of onCreate. Content and ActionBar dereference it with !!
     * in that mode, so onCreate must run first.
     */
    private var composableModel: ZhuantiRmtComposableModel? = null
    /**
     * Set by observer on a successful load, or from composableModel.dataList in ActionBar. Null
     * means there is no topic, and ZhuantiContent then shows the no-data image.
     */
    var zhuanti: Zhuanti? = null
    /**
     * Comes from the IsBigPic intent extra (default 0) and is copied into the local favourite
     * record and its item type.
     */
    var isBigPic = 0
    private var model = ZhuantiModel()
    /**
     * Holds whether the topic is favourited. doCollect reads it to choose between adding and
     * removing, and share exposes it to the share service. A null value is treated as not
     * favourited.
     */
    val favoriteLiveData = MutableLiveData<Boolean>()
    val newsService = VocServiceLoader.load(INewsService::class.java)
    val loginService: ILoginService = VocServiceLoader.load(ILoginService::class.java)
    /**
     * Read only once, as the first value of ZhuantiContent's showLoading, so the page starts on
     * the loading view until an update event arrives.
     */
    var hasMore: Boolean? = true   // 刚开始加载

    var topicId = ""         //  当前专题的id
    /**
     * Taken from the pic extra. Only whether it is empty matters, as the picture flag passed to
     * News_list.getFavItemType.
     */
    var pic = ""
    /**
     * Passed to loadZhuanti in the non-isRmt path. If nothing assigns it, it stays "".
     */
    var from = ""
    var BigPic = ""
    override fun getPageTitle(): String {
        return ""
    }

    @Composable
    override fun Content() {
        // In isRmt mode the model gets the scope remembered by this composition, so its coroutines
        // run in the page's scope.
        if (ComposeBaseApplication.isRmt) {
            composableModel!!.apply {
                mScope = rememberCoroutineScope()
            }
        }
        ZhuantiContent {}
    }

    @Composable
    fun ZhuantiContent(content: @Composable () -> Unit) {
        // Both flags are captured once, when first composed. After that only onZhuantiUpdate
        // changes them, so setting zhuanti alone does not redraw the page.
        val showContent = remember { mutableStateOf(zhuanti != null) }
        val showLoading = remember { mutableStateOf(hasMore) }
        if (showLoading.value == true) {
            RenderLoading()
        } else {
            // zhuanti is checked again beside the flag, so the !! reads below only run with a
            // topic present.
            if (showContent.value && zhuanti != null) {
                val coroutineScope = rememberCoroutineScope()
                val lazyListState = rememberLazyListState()
                val lazyGridState = rememberLazyStaggeredGridState()
                val visibleState = remember { mutableStateOf(false) }
                // Nothing writes this index, so it stays 0. The tab row is shown once item 0 (the
                // header) has scrolled out, which means at first visible index 1.
                val offsetIndex = remember { mutableIntStateOf(0) }
                // The second argument is true when the topic has at most one tag.
                val tabRowViewModels: MutableList<BaseViewModel> = ZhuantiUtil.getTabViewModels(
                    zhuanti!!, zhuanti!!.tagList.size <= 1
                )
                val density = LocalDensity.current
                Column {
                    // The tab row slides down from 41 scaled dp above its place while fading in
                    // from 0.3 alpha. It is bound to lazyGridState, which only the staggered-grid
                    // layout scrolls.
                    AnimatedVisibility(visible = visibleState.value, enter = slideInVertically(
                        initialOffsetY = { with(density) { -scaledDp(41).roundToPx() } })
                            + expandVertically(expandFrom = Alignment.k)
                            + fadeIn(initialAlpha = 0.3f),
                        exit = slideOutVertically() + shrinkVertically() + fadeOut(),
                        content = {
                        ZhuantiTabRow(
                            tabViewModels = tabRowViewModels,
                            scope = coroutineScope,
                            lazyListState = lazyGridState
                        )
                    })
                    // A resource boolean picks the layout. When it is false, the page uses a
                    // single-column list. When it is true, it uses a two-column staggered grid.
                    val isBenShiPin =
                        ComposeBaseApplication.application!!.resources.getBoolean(R.bool.isBenShiPin)
                    if (!isBenShiPin) {
                        LazyColumn(
                            modifier = Modifier.background(Color.l()),
                            state = lazyListState
                        ) {
                            item {
                                headItem(lazyState = lazyListState)
                            }
                            val list = zhuanti!!.tagList
                            // A topic with exactly one tag gets one firstBodyItem. Otherwise each
                            // tag gets its own tagBodyItem, and with zero tags only the header
                            // shows.
                            if (list.size == 1) {
                                item(content = {
                                    firstBodyItem()
                                })
                            } else {
                                list.forEachIndexed { _, it ->
                                    item {
                                        tagBodyItem(it)
                                    }
                                }
                            }
                        }
                        // Re-runs whenever its key changes and recomputes whether the first
                        // visible index has passed offsetIndex.
                        LaunchedEffect(lazyListState.r()) {
                            visibleState.value =
                                lazyListState.firstVisibleItemIndex > offsetIndex.intValue
                        }
                    } else {
                        // Two fixed columns. Header, tag titles and "more" rows span both, while
                        // news items may take one lane.
                        LazyVerticalStaggeredGrid(
                            columns = StaggeredGridCells.Fixed(2),
                            state = lazyGridState
                        ) {
                            item(
                                span = StaggeredGridItemSpan.FullLine
                            )
                            {
                                benHeadItem(lazyState = lazyGridState)
                            }
                            val list = zhuanti!!.tagList
                            list.forEachIndexed { _, tagBean ->
                                item(
                                    span = StaggeredGridItemSpan.FullLine
                                ) {
                                    renderTagTitle(tagBean)
                                }
                                // Tags of type 2 are converted first with isLetTalkFullSpan =
                                // true. All other tags use their view models as they are.
                                val dataList =
                                    if (tagBean.tagType == 2)
                                        ZhuantiUtil.convertTagItems(tagBean.viewModels, isLetTalkFullSpan = true)
                                    else
                                        tagBean.viewModels
                                dataList!!.forEachIndexed { index, it ->
                                    if (it is VideoViewModel){
                                        it.isTwoComposableInOneColumn()
                                    }
                                    // Type 3 tags always use one lane, so 4 items fill two rows of
                                    // two. For other tags, an item takes one lane only when
                                    // isTwoComposableInOneColumn() is true, and the full width
                                    // otherwise.
                                    val cellSpanSize = if (tagBean.tagType == 3)
                                        StaggeredGridItemSpan.SingleLane
                                    else if (it.isTwoComposableInOneColumn()) {
                                        StaggeredGridItemSpan.SingleLane
                                    } else
                                        StaggeredGridItemSpan.FullLine
                                    item(span = cellSpanSize) {
                                        renderNewsItem(tagBean, index, it)
                                    }
                                }
                                item(span = StaggeredGridItemSpan.FullLine) {
                                    renderMoreRow(tagBean)
                                }

                            }
                        }
                        // Same rule as the list, but the tab row also stays hidden when there are
                        // no tab view models.
                        LaunchedEffect(lazyGridState.t()) {
                            visibleState.value = tabRowViewModels.isNotEmpty() &&
                                    lazyGridState.firstVisibleItemIndex > offsetIndex.intValue
                        }
                    }

                }

            } else {
                // Shown when loading has ended without a topic, which includes a failed load.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.f
                ) {
                    vocAsyncImage(
                        R.mipmap.tips_no_data,
                        null,
                        modifier = Modifier
                            .size(scaledDp(210), scaledDp(210))
                            .noAnimateClick {
                                // Only isRmt mode has a model to refresh. In the other mode
                                // composableModel is null and a tap does nothing.
                                composableModel?.refresh()
                            },
                        contentScale = ContentScale.c
                    )
                }
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Updates the screen state once the topic data has been loaded
        val rxBusObject = object {
            // Runs on each ZhuanTiUpdateEvent. A load that yields no topic therefore ends on the
            // no-data image rather than the loading view.
            fun onZhuantiUpdate(event: ZhuanTiUpdateEvent) {
                showContent.value = zhuanti != null
                showLoading.value = false
            }
        }
        // Keyed to the lifecycle owner, so the listener is registered once per owner and removed
        // when the composable leaves composition.
        DisposableEffect(lifecycleOwner) {
            RxBus.getInstance().register(rxBusObject)
            onDispose {
                RxBus.getInstance().unregister(rxBusObject)
            }
        }
    }


    /**
     * An empty topicId stops here with a toast. Otherwise the analytics events fire after
     * doCollect, even when doCollect returns early to ask for login.
     */
    fun collect(zhuanti: Zhuanti) {
        if (TextUtils.isEmpty(topicId)) {
            MyToast.show(this, "无内容收藏")
            return
        }
        doCollect(SharedPreferencesTools.getUserInfo("oauth_token"), zhuanti)
        Monitor.getInstance().onEvent("Categorylist_collect")
        Monitor.getInstance()
            .onEventWithParams(
                "zhuanti_fav",
                Monitor.buildParams(
                    Pair("topic_id", topicId)
                )
            )
    }

    /**
     * 收藏操作
     */
    fun doCollect(oauthToken: String, zhuanti: Zhuanti) {
        // A true value means the topic is already favourited, so this branch removes it. Both
        // false and null fall through to adding it.
        if (favoriteLiveData.value == true) {
            // The remote path needs a logged-in user. Without one it shows a toast, opens login
            // and returns without touching favoriteLiveData.
            if (ComposeBaseApplication.isRmt) {
                if (!SharedPreferencesTools.isLogin()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService.toLogin(this)
                    return
                }
                // Removal is keyed by topicId, while addFavorite below sends zhuanti.id. On
                // success false goes to favoriteLiveData and a favourites event is posted to
                // RxBus, so other screens can refresh.
                newsService.cancelFavorite(
                    topicId,
                    zhuanti.url,
                    zhuanti.title,
                    object : MvvmNetworkObserver<VocBaseResponse>() {
                        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                            favoriteLiveData.o(false)
                            FavoritesEventPoster.postFavoritesEvent(RxBus.getInstance())
                            MyToast.show(value.message)
                        }

                        override fun onFailure(e: ResponseThrowable?) {
                            // The failure's message is shown as the toast, and favoriteLiveData is
                            // left as it was.
                            MyToast.show(e!!.message)
                        }

                    })
            } else {
                // 删除收藏
                ShoucangUtil.deleteShoucang(
                    this, oauthToken, topicId,
                    "", "1", Messenger(
                        DelShoucangHandler(
                            activity = this
                        )
                    )
                )
            }
        } else {
            if (ComposeBaseApplication.isRmt) {
                if (!SharedPreferencesTools.isLogin()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService.toLogin(this)
                    return
                }
                newsService.addFavorite(
                    zhuanti.id,
                    zhuanti.url,
                    zhuanti.title,
                    object : MvvmNetworkObserver<VocBaseResponse>() {
                        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                            favoriteLiveData.r(true)
                            FavoritesEventPoster.postFavoritesEvent(RxBus.getInstance())
                            MyToast.show(value.message)
                        }

                        override fun onFailure(e: ResponseThrowable?) {
                            MyToast.show(e!!.message)
                        }

                    });
            } else {
                // Builds the local favourite record. PublishTime is first 0 and then replaced by
                // the publishTime extra, which also defaults to 0. IsPic follows zhuanti.picurl,
                // while the item type's picture flag follows the activity's pic extra.
                val shoucang = Shoucang().apply {
                    newsID = zhuanti.id
                    flag = 0
                    IsAtlas = 2
                    IsPic = if (!TextUtils.isEmpty(zhuanti.picurl)) 1 else 0
                    pic = zhuanti.picurl
                    PublishTime = 0
                    title = zhuanti.title
                    Url = zhuanti.url
                    IsBigPic = isBigPic
                    BigPic = this@ZhuantiActivityCompsable.BigPic
                    ClassCn = intent.getStringExtra("classCn")
                    PublishTime = intent.getLongExtra("publishTime", 0)
                    itemType = News_list.getFavItemType(
                        IsAtlas, isBigPic,
                        if (!TextUtils.isEmpty(this@ZhuantiActivityCompsable.pic)) 1 else 0
                    )
                }
                // The result arrives in AddShoucangHandler through the Messenger, not as a return
                // value.
                ShoucangUtil.addShoucang(
                    this,
                    SharedPreferencesTools.getUserInfo("oauth_token"), shoucang,
                    Messenger(AddShoucangHandler(activity = this))
                )
            }
        }
    }

    /**
     * Receives the result of a local add. arg1 of -99 or -1 shows the message in msg.obj. arg1 of
     * 1 passes true to favoriteLiveData, shows the message and posts a favourites event. Other
     * codes and messages that arrive after the activity is gone are ignored. The no-argument
     * Handler binds to the looper of the thread that creates it.
     */
    class AddShoucangHandler(activity: ZhuantiActivityCompsable) : Handler() {
        var activityRef //使用弱引用来处理handler避免内存泄露
                : WeakReference<ZhuantiActivityCompsable>

        init {
            activityRef =
                WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() != null) {
                if (msg.arg1 == -99 || msg.arg1 == -1) {
                    // msg.obj is cast to String, so the sender must put the message text there.
                    MyToast.show(activityRef.get(), msg.obj as String)
                } else if (msg.arg1 == 1) {
                    activityRef.get()!!.favoriteLiveData.r(true)
                    MyToast.show(activityRef.get(), msg.obj as String)
                    FavoritesEventPoster.postFavoritesEvent(RxBus.getInstance())
                }
            }
        }

    }

    /**
     * Mirrors AddShoucangHandler for a local delete, except that a result of 1 passes false to
     * favoriteLiveData.
     */
    class DelShoucangHandler
        (activity: ZhuantiActivityCompsable) : Handler() {
        var activityRef //使用弱引用来处理handler避免内存泄露
                : WeakReference<ZhuantiActivityCompsable>

        init {
            activityRef =
                WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() != null) {
                if (msg.arg1 == -99 || msg.arg1 == -1) {
                    MyToast.show(activityRef.get(), msg.obj as String)
                } else if (msg.arg1 == 1) {
                    activityRef.get()!!.favoriteLiveData.r(false)
                    MyToast.show(activityRef.get(), msg.obj as String)
                    FavoritesEventPoster.postFavoritesEvent(RxBus.getInstance())
                }
            }
        }

    }

    /**
     * In isRmt mode, false is passed to favoriteLiveData before the query, and true only when the
     * reply has stateCode 1 and favStatus 1. A failure shows its message only when it is
     * non-empty.
     */
    fun checkFavorite(zhuanti: Zhuanti) {
        if (ComposeBaseApplication.isRmt) {
            favoriteLiveData.o(false)
            newsService.queryFavorite(
                topicId,
                zhuanti.url,
                zhuanti.title,
                object : MvvmNetworkObserver<VocBaseResponse>() {
                    override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                        if (value.stateCode == 1) {
                            // The reply is cast to XhnFavBaseBean to reach favStatus, so the
                            // service must return that type here.
                            val value2 = (value as XhnFavBaseBean).data
                            if (value2?.favStatus == 1) {
                                favoriteLiveData.o(true)
                            }
                        }
                    }

                    override fun onFailure(e: ResponseThrowable?) {
                        if (e != null && !TextUtils.isEmpty(e.message)) {
                            MyToast.show(
                                e.message
                            )
                        }
                    }
                })
        } else {
            // The local query returns an Int, and only 1 counts as favourited.
            val Fav: Int = ShoucangUtil.queryShoucang(
                this, topicId,
                "", "1", ""
            )
            favoriteLiveData.r(Fav == 1)
        }
    }

    /**
     * canFav sends the share sheet's favourite action through collect. isFavGetter returns the
     * LiveData itself, so the sheet sees the current state.
     */
    fun share(zhuanti: Zhuanti, context: Context) {
        SPIInstance.shareService.share(
            context = context,
            url = zhuanti.url,
            title = zhuanti.title,
            description = zhuanti.share_desc,
            imageUrl = zhuanti.share_img,
            articleId = topicId,
            canFav = {
                collect(zhuanti)
            },    //  走app原生收藏路由
            isFavGetter = {
                favoriteLiveData
            }
        )
        Monitor.getInstance().onEvent("Categorylist_share")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string extras become "", so an absent id reaches collect as empty and is refused
        // there.
        topicId = intent.getStringExtra("id") ?: ""
        pic = intent.getStringExtra("pic") ?: ""
        isBigPic = intent.getIntExtra("IsBigPic", 0)
        val ex = intent.extras
        if (ex!!.containsKey("from")) {
            intent.getStringExtra("from")
        }
        BigPic = intent.getStringExtra("BigPic") ?: ""
        // The id goes into the default arguments of the SavedStateViewModelFactory, so the model
        // can read it from its saved state.
        val args = Bundle()
        args.putString("id", topicId)
        if (ComposeBaseApplication.isRmt) {
            // The key includes topicId, so each topic gets its own model instance within this
            // activity's store.
            composableModel = ViewModelProvider(
                this,
                SavedStateViewModelFactory(ComposeBaseApplication.application, this, args)
            ).get(
                "ZhuantiActivityCompsable_${topicId}",
                ZhuantiRmtComposableModel::class.java
            )
        } else {
            // observer is a property, so it is already built when onCreate runs even though it is
            // declared further down.
            model.loadZhuanti(topicId, observer, from)
        }
    }


    @Composable
    override fun ActionBar() {
        // In isRmt mode, zhuanti is taken from the first element of the model's dataList on each
        // composition of the bar.
        if (ComposeBaseApplication.isRmt) {
            if (!composableModel!!.dataList.isNullOrEmpty()) {
                zhuanti = composableModel!!.dataList.get(0) as Zhuanti
            }
        }
        // A 41 scaled dp bar with a back icon on the left and a share icon on the right, pushed
        // apart by the weighted spacer.
        Box(
            modifier = Modifier
                .height(scaledDp(41))
                .padding(start = scaledDp(13), end = scaledDp(13)),
            contentAlignment = Alignment.f
        ) {
            Row(
                modifier = Modifier
                    .height(scaledDp(41))
                    .fillMaxWidth(),
                verticalAlignment = Alignment.l
            ) {        //  left back
                Image(
                    painter = painterResource(id = R.mipmap.icon_back),
                    contentDescription = "back_btn",
                    modifier = Modifier
                        .height(scaledDp(23))
                        .width(scaledDp(23))
                        .align(Alignment.l)
                        .clickable {
                            finish()
                        },
                    contentScale = ContentScale.f
                )
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.mipmap.icon_more),
                    contentDescription = "back_btn",
                    modifier = Modifier
                        .height(scaledDp(23))
                        .width(scaledDp(23))
                        .align(Alignment.l)
                        .clickable {
                            // Does nothing until a topic has been loaded.
                            zhuanti?.let { share(it, this@ZhuantiActivityCompsable) }
                        },
                    contentScale = ContentScale.f
                )
            }
            VocText(
                text = "",
                modifier = Modifier,
                color = Color.a(),
                fontSize = scaledSp(15),
                fontWeight = FontWeight.b(),
                textAlign = TextAlign.a()
            )
        }
    }

    /**
     * Both outcomes post ZhuanTiUpdateEvent, which is the only signal that ends ZhuantiContent's
     * loading view.
     */
    val observer: MvvmNetworkObserver<Xhn_Zhuanti> = object : MvvmNetworkObserver<Xhn_Zhuanti>() {
        override fun onSuccess(value: Xhn_Zhuanti, isFromCache: Boolean) {
            val topicBean = value.topic
            if (topicBean != null) {
                zhuanti = topicBean
            }
            // The update event is sent with or without a topic, so the loading view always ends.
            RxBus.getInstance().post<ZhuanTiUpdateEvent?>(ZhuanTiUpdateEvent())
        }

        // A failure leaves zhuanti unchanged, so the page shows the no-data image unless a topic
        // was already set.
        override fun onFailure(e: ResponseThrowable) {     //  返回数据失败
            RxBus.getInstance().post<ZhuanTiUpdateEvent?>(ZhuanTiUpdateEvent())
        }

    }


}
