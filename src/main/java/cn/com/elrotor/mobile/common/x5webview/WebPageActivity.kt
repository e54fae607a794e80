package cn.com.elrotor.mobile.common.x5webview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.elrotor.xhn.social_sdk_library.WebPageFragment

/**
 * 应用内网页：extras 中的 url 为地址，title 为标题，网页由 WebPageFragment 显示。
 * 网页通过 JS 接口（"vmobile"）设置分享内容（setShare），分享成功后回传给网页（setShareResult）。
 */
@Route(path = "/social_sdk_library/web")
class WebPageActivity : AppCompatActivity() {
    /** 网页设置了分享内容 */
    var posterShare = false
    var shareTitle = ""
    var shareContent = ""
    var shareUrl = ""
    var shareFallbackPic = ""
    var sharePic = ""

    /** 收藏状态 */
    val shoucangStatus = MutableLiveData(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title") ?: ""
        if (savedInstanceState == null) {
            val fragment = WebPageFragment()
            fragment.arguments = Bundle().apply {
                putString("url", intent.getStringExtra("url"))
                putString("title", intent.getStringExtra("title"))
            }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, FRAGMENT_TAG).commit()
        }
    }

    /** 分享成功：告知网页 */
    fun onShareSuccess() {
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? WebPageFragment)?.jsObject?.sendShareResult(1)
    }

    companion object {
        private const val FRAGMENT_TAG = "web_page"
    }
}
