/*
 * Fills the news-detail header from the view model's newsDetailBean: title, channel label, publish
 * time, read count, related topics, editor note and an optional AI summary panel. Each area's
 * click leads elsewhere through VocServiceLoader services or SPIInstance. setDataToView does all
 * the binding and must run before any click handler, because the handlers read the same viewModel
 * and the tips helper it creates. The AI summary loads only on demand. Expanding the panel calls
 * getAiSummary, which posts the news id and opens a server-sent-event stream that reports back to
 * this view, and each streamed message appends to viewModel.aiSummary.
 */
package cn.com.elrotor.mobile.xhnnews.detail.newsinfo

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.customview.BaseCustomView
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.NewsDetailItemInfoBinding
import cn.com.elrotor.mobile.xhnnews.detail.aidialog.api.AiApi
import cn.com.elrotor.mobile.xhnnews.detail.aidialog.api.ISSECallBack
import cn.com.elrotor.mobile.xhnnews.detail.aidialog.bean.AISummaryViewModel
import cn.com.elrotor.mobile.xhnnews.detail.bean.Huati
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService

import com.google.gson.reflect.TypeToken

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource

import org.json.JSONObject

/**
 * Implements ISSECallBack so the summary stream's open, message, completion and failure events
 * arrive here, and each of them updates tips, viewModel or the summary labels.
 */
class NewsDetailInfoView @JvmOverloads constructor(
    context: Context?
) : BaseCustomView<NewsDetailItemInfoBinding, NewsDetailInfoViewModel>(
    context
), ISSECallBack {

    /**
     * Assigned in setDataToView only when the AI summary panel is shown. Its retry action
     * reconnects the stored realEventSource instead of building a new request.
     */
    lateinit var tips: DefaultTipsHelper
    /**
     * Assigned by getAiSummary before it connects; the tips retry action reads it, so a fetch must
     * have started before a retry runs.
     */
    lateinit var realEventSource:RealEventSource
    /**
     * Builds the channel label and sets channelLayout visibility. If both values are empty, the
     * layout is hidden and "" is returned. Two different values give "chanel|class", e.g.
     * ("News","Local") gives "News|Local", and equal values give a single copy. Otherwise the
     * non-empty value is returned.
     */
    fun joinChannelInfo(chanelName: String?, className: String?): String {
        if (TextUtils.isEmpty(chanelName) && TextUtils.isEmpty(className)) {
            dataBinding.channelLayout.visibility = View.GONE
            return ""
        }
        dataBinding?.channelLayout?.visibility = VISIBLE
        if (!TextUtils.isEmpty(chanelName) && !TextUtils.isEmpty(className)) {
            return if (chanelName != className) {
                "${chanelName}|${className}"
            } else {
                className!!
            }
        } else if (!TextUtils.isEmpty(chanelName)) {
            return chanelName!!
        }
        // Reached only when chanelName is empty and className is not, so the non-null assertion
        // holds.
        return className!!
    }

    override fun setDataToView(data: NewsDetailInfoViewModel?) {
        // Reads the stored viewModel rather than the data argument, and binds nothing while it or
        // its newsDetailBean is null.
        if (viewModel == null || null == viewModel!!.newsDetailBean) {
            return
        }
        dataBinding!!.setViewModel(viewModel!!)
        viewModel?.newsDetailBean?.let { it ->
            if (it.news_type != NewsType.VOTE.type.toInt()) {
                dataBinding!!.tvTitle.visibility = VISIBLE
                dataBinding!!.tvTitle.text = it.title
            } else {
                dataBinding!!.tvTitle.visibility = View.GONE
            }
            // is_media == 1 marks a media-account article, which gets the follow button, the media
            // header click and the fixed channel label below.
            if (it.is_media == 1) {
                viewModel?.initFollowState(dataBinding!!.ivNewsMediaFollow)
                dataBinding!!.ivNewsMediaFollow.setOnClickListener(::onMediaFollowClick)
                dataBinding!!.mediaLayout.setOnClickListener(::onMediaShareClick)
                dataBinding!!.mediaLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // the height logger built here is never registered
                        ViewTreeObserver.OnGlobalLayoutListener {
                            val height: Int = dataBinding!!.mediaLayout.getHeight()
                            val measureHeight: Int = dataBinding!!.mediaLayout.getMeasuredHeight()
                            Logcat.D("newsdetail", "height = $height measureHeight = $measureHeight")
                        }
                    }
                })
            }
            // When the app id equals "143", media articles hide the channel row entirely.
            // Otherwise media articles show the fixed label, and other articles use
            // joinChannelInfo.
            if (ComposeBaseApplication.instance!!.getAppId() == "143" && it.is_media == 1
            ) {
                dataBinding.channelLayout.visibility = View.GONE
            } else {
                val chanelName: String? = if (it.is_media == 1) {
                    "新湖南号"
                } else {
                    joinChannelInfo(
                        it.channelName,
                        it.ClassCn
                    )
                }
                dataBinding.tvChannelName.text = chanelName
            }
            val channelId = it.channelId
            // A non-empty channelId that does not start with "0" shows the arrow, e.g. "xhn_2736"
            // shows it while "0123" or "" hides it unless the article is a media one.
            val notClassId =
                !TextUtils.isEmpty(channelId) && !channelId.startsWith("0")
            if (notClassId) {
                dataBinding.ivChannelArrow.visibility = VISIBLE
            } else {
                if (it.is_media == 1) {
                    dataBinding?.ivChannelArrow?.visibility = View.VISIBLE
                } else {
                    dataBinding?.ivChannelArrow?.visibility = View.GONE
                }
            }
            // The listener is attached even when the row is hidden; onChannelClick decides what,
            // if anything, opens.
            dataBinding.channelLayout.setOnClickListener(::onChannelClick)

            dataBinding.tvPublishTime.text = DateUtil.formatTime(it.PublishTime, "yyyy-MM-dd HH:mm")
            // A zero or negative hit count leaves the read label empty instead of printing "阅读0".
            if (it.Hits > 0) {
                dataBinding.tvReadCount.text =
                    "阅读" + CommonTools.formatCount(it.Hits)
            } else {
                dataBinding.tvReadCount.text = ""
            }
            dataBinding.goushouTag.visibility = if (it.isGoushou == 1) VISIBLE else View.GONE
            var huati = it.huati
            // "[]" is treated like an empty string, so an empty JSON array hides the topic row
            // instead of parsing to an empty list.
            if (!TextUtils.isEmpty(huati) && "[]" != huati) {
                dataBinding.huatiLayout.visibility = VISIBLE
                // Cleared before refilling, so binding a second time does not stack duplicate
                // topic rows.
                dataBinding.huatiLayout.removeAllViews()
                val huatiList = GsonUtils.fromJson<List<Huati>>(
                    huati,
                    object :
                        TypeToken<List<Huati?>?>() {}.type
                )
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                for (ha in huatiList) {
                    val layoutView: View =
                        inflater.inflate(R.layout.news_detail_item_huati, null)
                    val tv_news_huati: TextView =
                        layoutView.findViewById(R.id.tv_news_huati)
                    tv_news_huati.text = ha.title
                    // Each row's listener captures its own Huati, so clicks open that row's
                    // router.
                    layoutView.setOnClickListener { onHuatiClick(ha, it) }
                    dataBinding.huatiLayout.addView(layoutView)
                }
            } else {
                dataBinding?.huatiLayout?.visibility = GONE
            }

            dataBinding.editorLayout.setOnClickListener(::onEditorClick)
            if (TextUtils.isEmpty(it.editor_text)) {
                dataBinding.editorLayout.visibility = View.GONE
            } else {
                dataBinding.editorLayout.visibility = VISIBLE
                dataBinding.tvEditorText.text = it.editor_text
            }
            dataBinding.topicLayout.setOnClickListener(::onTopicClick)
            dataBinding.themeLayout.setOnClickListener(::onThemeClick)
            // The panel needs ai_summary == 1 and a non-empty notice. Without both, the block is
            // skipped and tips stays unassigned.
            if (viewModel?.newsDetailBean?.ai_summary == 1 &&
                !viewModel?.newsDetailBean?.ai_summary_notice.isNullOrEmpty()
            ) {

                tips = DefaultTipsHelper(context, dataBinding.aiSummaryContent, {
                    // Retry reuses the last event source, which repeats the same POST for this
                    // article.
                    realEventSource.connect(AiApi.instance.createHttpClient())
                })
                // The arrow follows the saved expansion state, so rebinding keeps the panel's
                // expanded or collapsed look.
                dataBinding.ivAiSummaryArrow.setImageResource(if (viewModel!!.isAiSummaryExpanded) R.mipmap.ic_ai_summary_shouqi else R.mipmap.ic_ai_summary_zhankai)
                dataBinding.aiSummaryLayout.visibility = VISIBLE
                val agent = AppConfigInstance.appConfigData?.agent
                CommonTools.loadImage(
                    context, agent?.homeIcon ?: "", dataBinding.ivAgentIcon
                )
                dataBinding.aiSummaryToggle.setOnClickListener(::onAiSummaryToggleClick)
                dataBinding.tvAiSummaryNotice.text = viewModel!!.newsDetailBean?.ai_summary_notice ?: ""
                dataBinding.tvAiChat.text = "与" + (agent?.agentName ?: "小辣萌") + "聊一聊"
                dataBinding.aiChatLayout.setOnClickListener(::onLoginClick)
            }
        }
    }

    /* 媒体关注 */
    private fun onMediaFollowClick(view: View) {
        viewModel?.onFollowClick(view)
    }

    /* 进入媒体模块 */
    private fun onMediaShareClick(v: View) {
        // The media home opens only when id, name and type are all non-null; otherwise the click
        // does nothing.
        val mediaId = viewModel?.media?.id
        val mediaName = viewModel?.media?.name
        val mediaType = viewModel?.media?.type
        if (mediaId != null && mediaName != null && mediaType != null) {
            VocServiceLoader.load(IXinHuNanHaoService::class.java)
                ?.openMediaHome(mediaId, mediaName, mediaType)
        }
    }

    /**
     * 二级频道点击
     */
    private fun onChannelClick(v: View?) {
        // Media articles open the media hub. Otherwise channel "xhn_2736" goes to
        // openNewsWithSource, any other non-empty channelId opens the column list, and an empty
        // channelId opens nothing.
        if((viewModel!!.newsDetailBean)?.is_media == 1) {
            VocServiceLoader.load(IXinHuNanHaoService::class.java)
                ?.openXinHuNanHaoHome()
        } else {
            if (!TextUtils.isEmpty((viewModel!!.newsDetailBean)?.channelId)) {
                if((viewModel!!.newsDetailBean)?.channelId == "xhn_2736"){
                    SPIInstance.newsService.openNewsWithSource((viewModel!!.newsDetailBean)?.channelName?:"", (viewModel!!.newsDetailBean)?.channelId?:"")
                }else{
                    SPIInstance.newsService.startColumnListActivity(
                        null,
                        (viewModel!!.newsDetailBean)?.channelName,
                        (viewModel!!.newsDetailBean)?.channelId, null, (viewModel!!.newsDetailBean)?.channelType,
                        null, (viewModel!!.newsDetailBean)?.ClassCn, null)

                }
            }
        }
        // Logged on every click, including those that opened nothing.
        Monitor.getInstance().onEvent("detail_secondchannel_entrance", null)
    }

    /**
     * Requires tips to be assigned, which setDataToView does when the panel is shown; this method
     * is called only from the panel's toggle.
     */
    private fun getAiSummary() {
        val viewModel = viewModel ?: return
        // A non-empty accumulated summary means an earlier stream already delivered text, so
        // collapsing and re-expanding reuses it without a new request.
        if (viewModel.aiSummary.isNotEmpty()) {
            return
        }
        // The loading state is shown before the request and cleared only by onSSEComplete or
        // onSSEFailure.
        tips.showLoading(true)
        val jsonBody = JSONObject()
        jsonBody.put("news_id", viewModel.newsDetailBean?.ID)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = jsonBody.toString().toRequestBody(mediaType)

        val aiApi = AiApi.instance
        val request: Request.Builder = aiApi.createRequestBuilder("api/app/v1/ai/summary")
        request.method("POST", requestBody)
        val realEventSource = aiApi.initSSE(
            request.build(),
            this
        )
        // Kept so the tips retry action can reconnect the same stream.
        this.realEventSource = realEventSource
        realEventSource.connect(aiApi.createHttpClient())
    }

    private fun onAiSummaryToggleClick(it: View) {
        // Toggling is ignored while loading, so a second stream cannot start over a running one.
        if (tips.isLoading()) {
            return
        }
        val viewModel = viewModel!!
        if (viewModel.isAiSummaryExpanded) {
            viewModel.isAiSummaryExpanded = false
            dataBinding.ivAiSummaryArrow.setImageResource(R.mipmap.ic_ai_summary_zhankai)
            dataBinding.aiSummaryContent.visibility = GONE
        } else {
            viewModel.isAiSummaryExpanded = true
            dataBinding.ivAiSummaryArrow.setImageResource(R.mipmap.ic_ai_summary_shouqi)
            dataBinding.aiSummaryContent.visibility = VISIBLE
            // Runs after the content is made visible, so streamed text appears as it arrives; it
            // returns early if a summary is already cached.
            getAiSummary()
        }
    }

    /**
     * Shows the red apology only while nothing has been accumulated; a stream that fails after
     * partial text keeps that text.
     */
    private fun onSSEShowEmptyText() {
        val viewModel = viewModel!!
        if (viewModel.aiSummary.isNotEmpty()) {
            return
        }
        dataBinding.tvAiSummary.text = "抱歉，" + (AppConfigInstance.appConfigData?.agent?.agentName
            ?: "小辣萌") +
                "还在学习，请稍后再试。"
        dataBinding.tvAiSummary.setTextColor(ContextCompat.getColor(context, R.color.red))
    }

    private fun onLoginClick(it: View) {
        // A logged-in user opens the AI chat (the news service's reloadNews); anyone else is sent
        // to login first.
        if (SharedPreferencesTools.isLoggedIn()) {
            SPIInstance.newsService.reloadNews()
        } else {
            VocServiceLoader.load(ILoginService::class.java)?.gotoLogin(context)
        }
    }

    /* 相关话题 */
    private fun onHuatiClick(huati: Huati, v: View?) {
        IntentUtil.open(context, huati.router)
    }

    /* 点击编务 */
    private fun onEditorClick(v: View?) {
        // The editor list is started by its class name string, so no compile-time reference to
        // that activity is needed here.
        val editorListIntent = Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.editor.EditorListActivity")
        context.startActivity(editorListIntent)
    }

    private fun onTopicClick(v: View?) {
        // Opens the topic only when is_topic == 1 and the view model holds a topic; otherwise the
        // click does nothing.
        val newsDetailBean = (viewModel!!.newsDetailBean) ?: return
        val topic = viewModel!!.topic
        if (newsDetailBean?.is_topic == 1) {
            if (topic != null) {
                SPIInstance.newsService.openZhuanti(topic.id, topic.name)
            }
        }
    }

    private fun onThemeClick(v: View?) {
        val newsDetailBean = (viewModel!!.newsDetailBean) ?: return
        // Opens a link only when is_theme == 1, a theme is present and its url is non-empty.
        if (newsDetailBean?.is_theme == 1) {
            val theme = viewModel!!.theme
            if (null != theme) {
                if (!TextUtils.isEmpty(theme.url)) {
                    SPIInstance.umengService.openLink(ComposeBaseApplication.instance, theme.url)
                }
            }
        }
    }

    override fun setViewLayoutId(): Int {
        return R.layout.news_detail_item_info
    }

    /**
     * Root clicks are deliberately left without any action.
     */
    override fun onRootClick(v: View?) {

    }

    /**
     * On open the placeholder apology shows only while no chunk has arrived; the first message
     * overwrites its text and red colour.
     */
    override fun onSSEOpen(eventSource: EventSource) {
        onSSEShowEmptyText()
    }

    override fun onSSEComplete(eventSource: EventSource, response: Response) {
        // Completion only clears the loading state, because the text was already written message
        // by message.
        tips.hideLoading()
    }

    override fun onSSEMessage(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        // Each event's data is a JSON chunk whose answer is appended to the running summary, e.g.
        // "Hello" then " world" gives "Hello world". The note is replaced by the latest chunk's
        // value.
        val aiSummaryViewModel =
            GsonUtils.fromJson(data, AISummaryViewModel::class.java)
        viewModel!!.updateAiSummary(viewModel!!.aiSummary + aiSummaryViewModel.answer)
        dataBinding.tvAiSummary.text = viewModel!!.aiSummary
        // Resets the colour because onSSEOpen may have painted the placeholder red.
        dataBinding.tvAiSummary.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        dataBinding.tvAiSummaryNote.text = aiSummaryViewModel.note
    }

    override fun onSSEFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?
    ) {
        // The loading state is cleared first; the apology then appears only if no chunk arrived
        // before the failure.
        tips.hideLoading()
        onSSEShowEmptyText()
    }
}
