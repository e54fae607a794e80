package cn.com.elrotor.mobile.xhnnews.detail

import android.app.Activity
import android.view.ViewGroup
import android.view.View
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import cn.com.elrotor.mobile.xhnnews.detail.morelableview.MoreLabelViewModel
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelViewModel
import org.robolectric.shadows.util.DataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }

        const val VIDEO_NEWS = "视频｜无人驾驶公交驶上湘江新区街头"
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private val pages = mutableListOf<ActivityController<NewsDetailActivity>>()

    @After
    fun leave() {
        pages.forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    /** Taps the item in the home list and opens the page its tap starts. */
    private fun openFromList(title: String): NewsDetailActivity {
        val main = driver.startMain()
        assertTrue(driver.until(main) { driver.scrollTo(main, 0) && driver.texts(main).contains(title) })
        assertTrue(ScreenDump.tap(main, title))
        shadowOf(Looper.getMainLooper()).idle()
        return open(shadowOf(app).nextStartedActivity)
    }

    private lateinit var main: Activity

    /** Opens the video news of 推荐 (a 科技 video) from the list. */
    private fun openVideoNews(): NewsDetailActivity {
        // Robolectric's media player: the served video lasts a minute
        val host = System.getProperty("app.api.host")!!.trimEnd('/')
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$host/files/video_2643026.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "推荐") })
        assertTrue(driver.until(main) { driver.texts(main).contains(VIDEO_NEWS) })
        assertTrue(ScreenDump.tap(main, VIDEO_NEWS))
        shadowOf(Looper.getMainLooper()).idle()
        return open(shadowOf(app).nextStartedActivity)
    }

    private fun open(intent: Intent): NewsDetailActivity {
        val page = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup()
        pages += page
        return page.get()
    }

    private fun list(page: Activity) = page.findViewById<RecyclerView>(R.id.recycler_view)

    @Test
    fun tappingANewsItemShowsTheServedArticleAndItsComments() {
        val page = openFromList("全省经济运行稳中向好")
        // header from the served article: title, channel, read count; related news of the channel
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("全省经济运行稳中向好", "头条", "阅读1", "责任编辑：湖南日报")) })
        val adapter = list(page).adapter as NewsDetailAdapter
        (list(page).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapter.dataList.indexOfFirst { it is TitleLabelViewModel }, 0)
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("相关新闻", "湖南推进新型工业化")) })
        // comments, newest first, ten a page; scrolling to the end loads the next page
        val total = 12 + (TestServer.server.comments["1001"]?.size ?: 0)
        assertTrue(driver.until(page) { adapter.dataList.count { it is CommentViewModel } == 10 })
        list(page).scrollToPosition(adapter.itemCount - 1)
        list(page).scrollBy(0, 10)
        assertTrue(driver.until(page) { adapter.dataList.count { it is CommentViewModel } == total })
        list(page).scrollToPosition(adapter.itemCount - 1)
        assertTrue(driver.until(page) { driver.texts(page).contains("经济稳中向好，点赞！") })
    }

    @Test
    fun theAiSummaryStreamsFromTheArticleAndCollapses() {
        val page = openFromList("湖南推进新型工业化")
        assertTrue(driver.until(page) { driver.texts(page).contains("以下摘要由AI根据原文生成") })
        assertTrue(ScreenDump.tap(page, "以下摘要由AI根据原文生成"))
        // the article's three sentences, streamed one a message, with the note of the last
        val summary = "湖南把推进新型工业化作为现代化建设的关键任务，聚焦先进制造业高地建设。工程机械、轨道交通装备、中小航空发动机三大产业集群加快壮大，一批重点项目建成投产。全省将持续优化营商环境，支持企业加大研发投入，推动产业向高端化、智能化、绿色化迈进。"
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf(summary, "摘要共3句", "与小辣萌聊一聊")) })
        // in the summary's colour, not the red of the apology shown while none had come
        assertEquals(page.getColor(R.color.dark_gray), page.findViewById<TextView>(R.id.tv_ai_summary).currentTextColor)
        assertTrue(ScreenDump.tap(page, "以下摘要由AI根据原文生成"))
        assertTrue(driver.until(page) { !driver.texts(page).contains(summary) })
    }

    @Test
    fun aCommentPostedFromThePageIsListedAndAnEmptyOneIsRefused() {
        // a rerun starts without the comment an earlier try posted
        TestServer.server.comments.remove("1003")
        val page = openFromList("长株潭一体化迈出新步伐")
        assertTrue(driver.until(page) { driver.texts(page).contains("长株潭一体化迈出新步伐") })
        // signed in (the login screen stores the token)
        app.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit().putString("oauth_token", "token-5678").commit()
        assertTrue(ScreenDump.tap(page, "说点什么吧"))
        assertTrue(driver.until(page) { page.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content) != null })
        assertTrue(ScreenDump.tap(page, "发布"))
        assertEquals(null, TestServer.server.comments["1003"])
        page.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content).setText("城际铁路坐起来真方便")
        assertTrue(ScreenDump.tap(page, "发布"))
        // the list reloads and shows the comment first
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("城际铁路坐起来真方便", "用户5678")) })
    }

    @Test
    fun likeAndFavouriteChangeStateAndPersistAcrossReopening() {
        val page = openFromList("湖南推进新型工业化")
        assertTrue(driver.until(page) { driver.texts(page).contains("湖南推进新型工业化") })
        val intent = page.intent
        page.findViewById<android.view.View>(R.id.layout_like).performClick()
        assertTrue(driver.until(page) { page.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1" })
        // the share panel's favourite button calls onShoucangClick
        page.onShoucangClick()
        assertEquals(true, page.shoucangStatus.value)
        pages.removeAt(0).pause().stop().destroy()

        val again = open(intent)
        assertTrue(driver.until(again) { again.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1" })
        // liked on this device: the like is not counted twice
        again.findViewById<android.view.View>(R.id.layout_like).performClick()
        assertTrue(driver.until(again) { again.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1" })
        assertEquals(true, again.shoucangStatus.value)
        // a second tap on the favourite button removes it
        again.onShoucangClick()
        assertEquals(false, again.shoucangStatus.value)
    }
    @Test
    fun theVoteNewsPageDrawsTheServedVoteAndVotes() {
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "长沙") })
        val title = "城市更新，你最希望家门口添哪些设施？"
        fun shows(a: Activity) = driver.texts(a).map { it.trim() }.contains(title)
        assertTrue((0..40).any { i -> var polls = 0
            driver.until(main) { runCatching { driver.scrollTo(main, i) }.getOrDefault(false) } && driver.until(main) { ++polls > 5 || shows(main) } && shows(main) })
        assertTrue(ScreenDump.tap(main, "  $title"))
        shadowOf(Looper.getMainLooper()).idle()
        val page = open(shadowOf(app).nextStartedActivity)
        // the vote card of the served article, voted as in the list: the server's counts show
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("社区食堂", "提交投票（多选）")) })
        assertTrue(ScreenDump.tap(page, "社区食堂"))
        assertTrue(ScreenDump.tap(page, "提交投票（多选）"))
        val votes = TestServer.server.votes
        assertTrue(driver.until(page) { votes["2388902"]?.lastOrNull() == listOf("12") })
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("${615 + votes["2388902"]!!.count { "12" in it }}票", "感谢参与")) })
    }

    @Test
    fun theVideoNewsPlaysAndMovesToTheSmallWindowWhenScrolled() {
        val page = openVideoNews()
        val player = page.findViewById<ViewGroup>(R.id.player_container)
        assertTrue(driver.until(page) { VideoPlayer.instance.isPlaying() })
        assertEquals(View.VISIBLE, player.visibility)
        val full = player.layoutParams.height
        // scrolled down, the playing video moves to the small window; back at the top it is full size again
        list(page).scrollBy(0, 400)
        assertTrue(driver.until(page) { player.layoutParams.height == full / 2 })
        list(page).scrollBy(0, -400)
        assertTrue(driver.until(page) { player.layoutParams.height == full })
        // leaving the page while it plays: the video goes on in the floating window
        ShadowSettings.setCanDrawOverlays(true)
        page.onBackPressed()
        assertTrue(VideoPlayer.instance.isFloating() && VideoPlayer.instance.isPlaying() && page.isFinishing)
        VideoPlayer.instance.stop()
    }

    @Test
    fun closingAnArticleOfAnUnsubscribedChannelOffersToSubscribeIt() {
        val page = openVideoNews()
        assertTrue(driver.until(page) { page.newsDetail != null })
        assertTrue(!driver.texts(main).contains("科技"))
        pages.removeAt(0).pause().stop().destroy()
        // the article is 科技's, which is not subscribed: back on the news tab, subscribing is offered
        assertTrue(driver.until(main) { driver.texts(main).contains("订阅「科技」频道，不错过更多资讯") })
        main.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(driver.until(main) { driver.texts(main).contains("科技") })
    }

    @Test
    fun theAdTheEditorsPicksAndRelatedMoreUnderTheArticle() {
        val page = openFromList("全省经济运行稳中向好")
        val adapter = list(page).adapter as NewsDetailAdapter
        assertTrue(driver.until(page) { adapter.dataList.any { it is EditorViewModel } })
        list(page).scrollToPosition(adapter.dataList.indexOfFirst { it is BannerViewModel })
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("国产大模型新版本开放体验 点击预约", "广告")) })
        // the picks are the channel's most-read other items; 更多 opens the editors' list
        list(page).scrollToPosition(adapter.dataList.indexOfFirst { it is EditorViewModel })
        assertTrue(driver.until(page) { driver.texts(page).any { it.contains("湘江保护治理十年成效") } })
        assertTrue(ScreenDump.tap(page, "更多"))
        assertEquals("主编推荐", shadowOf(app).nextStartedActivity.getStringExtra("title"))
        // the related news' 查看更多 goes back to the news tab at the article's channel
        (list(page).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapter.dataList.indexOfFirst { it is MoreLabelViewModel }, 0)
        assertTrue(driver.until(page) { ScreenDump.tap(page, "查看更多") })
        assertTrue(page.isFinishing)
        assertEquals("1", app.getSharedPreferences(SharedPreferencesTools.MAIN_TAB_PREFS, 0).getString("jump_news_channel", null))
    }
}
