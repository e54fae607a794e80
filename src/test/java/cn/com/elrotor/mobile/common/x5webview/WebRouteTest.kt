package cn.com.elrotor.mobile.common.x5webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.TestServer
import com.elrotor.xhn.social_sdk_library.WebPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebRouteTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()

    @After
    fun leave() = driver.leave()

    @Test
    fun aPromotionCodeToJumpToOpensItsPageThroughTheWebRoute() {
        // a copied promotion code whose page opens at once (jumpNow 1): the route /social_sdk_library/web
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "XHN2024"))
        val main = driver.startMain()
        assertTrue(driver.until(main) { shadowOf(app).peekNextStartedActivity()?.component?.className == WebPageActivity::class.java.name })
        val intent = shadowOf(app).nextStartedActivity
        val url = System.getProperty("app.api.host") + "files/promotion.html?code=XHN2024"
        assertEquals(url, intent.getStringExtra("url"))
        // the web page shows that url in its fragment
        val page = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = page.get().supportFragmentManager.fragments.single() as WebPageFragment
        assertEquals(url, fragment.requireArguments().getString("url"))
        page.pause().stop().destroy()
    }
}
