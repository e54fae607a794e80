/*
 * Shows a newspaper screen: onCreate requests the paper list, and onSuccess builds one equal-width
 * clickable tab per paper in paperTabs, each tagged with its NewsPaper object, then selects the
 * first. setSelected is the single path for tab clicks, refresh and the initial load. For an
 * http(s) URL it puts a fresh Compose-hosted X5WebView into webViewContainer, highlights only the
 * matching tab and records the paper in selectedPaper. Any other URL is handed to
 * SchemeUtil.openScheme instead. The WebView reported by the composable is kept so the share
 * button can run a script on the loaded page.
 */
package cn.com.elrotor.mobile.xhnnews.newspaper

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.theme.ComposeTheme
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.databinding.CommonBindingAdapters
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import cn.com.elrotor.mobile.common.x5webview.VocX5WebViewState
import cn.com.elrotor.mobile.common.x5webview.X5WebView
import cn.com.elrotor.mobile.common.x5webview.X5WebViewRefreshType
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.NewsPaperBean
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtApiInterface
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityNewsPaperV2Binding
import com.tencent.smtt.sdk.WebView

/**
 * 报纸主页面
 */
class NewsPaperActivitV2 : BaseSlideBackActivity(), View.OnClickListener, MvvmNetworkObserver<NewsPaperBean> {
    /**
     * Assigned in onCreate before the network request starts, because onSuccess and setSelected
     * read it.
     */
    lateinit var mBinding: ActivityNewsPaperV2Binding
    /**
     * Filled only by the onWebViewCreated callback, so it stays null until a paper page has been
     * created, and sharing does nothing until then.
     */
    var webView: WebView? = null
    /**
     * The last paper loaded in-app; refresh passes it back to setSelected, and while it is null
     * setSelected ignores it because the type check fails.
     */
    private var selectedPaper: NewsPaperBean.NewsPaper? = null

    /**
     * 数据请求加载成功。
     */
    override fun onSuccess(data: NewsPaperBean?, isFromCache: Boolean) {
        // A null or empty list leaves the tab bar empty and no page loaded.
        if (data?.data != null && data.data.list.size > 0) {
            for (paper in data.data.list) {
                val layout = RelativeLayout(this)
                // Zero width with weight 1 splits the bar evenly, e.g. four papers each get a
                // quarter of its width.
                val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1.0f
                // onClick reads this tag back for tabs, and setSelected matches tabs against it by
                // identity.
                layout.tag = paper //增加「报纸tab」点击事件
                layout.layoutParams = layoutParams
                layout.isClickable = true
                // These tabs get no view id, so their clicks reach the else branch of onClick.
                layout.setOnClickListener(this)

                val imageView = ImageView(applicationContext)
                val x54 = resources.getDimensionPixelOffset(R.dimen.x56)
                val params = RelativeLayout.LayoutParams(x54, ViewGroup.LayoutParams.MATCH_PARENT)
                // -1 is RelativeLayout.TRUE, which turns the centering rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                imageView.layoutParams = params
                // Tabs added after the first keep their unselected image from here, since
                // setSelected runs only for the first paper, when no later tab exists yet.
                CommonBindingAdapters.setImageUrl(imageView, if (data.data.list.indexOf(paper) == 0) paper.selectedImage else paper.image)
                imageView.requestLayout()
                layout.addView(imageView)

                mBinding.paperTabs.addView(layout) //加入父背景View

                if (data.data.list.indexOf(paper) == 0) {
                    // Runs after the first tab is added, so the loop in setSelected can find it.
                    setSelected(paper) //默认显示第一个Tab
                }
            }
        }
    }

    fun setSelected(tag: Any?) {
        if (tag is NewsPaperBean.NewsPaper) {
            // Only http and https addresses are shown in-app; every other value goes to the else
            // branch and leaves the tabs and page unchanged.
            if (tag.url != null
                    && (tag.url.startsWith("http://") || tag.url.startsWith("https://"))) {
                val count = mBinding.paperTabs.childCount
                for (i in 0 until count) {
                    val child = mBinding.paperTabs.getChildAt(i) as RelativeLayout
                    // Identity comparison: only the exact object stored as a tab's tag counts as
                    // selected.
                    if (tag === child.tag) {
                        // Dropping the old ComposeView means every selection, refresh included,
                        // builds a new web view and state.
                        mBinding.webViewContainer.removeAllViews()
                        val composeView: ComposeView = ComposeView(this).apply {
                            setContent {
                                ComposeTheme {
                                    val vocX5WebViewState = VocX5WebViewState()
                                    X5WebView(
                                            url = tag.url,
                                            refreshType = X5WebViewRefreshType.NONE,
                                            isStickyRefresh = false,
                                            x5WebViewState = vocX5WebViewState,
                                            onWebViewCreated = { webView ->
                                                this@NewsPaperActivitV2.webView = webView
                                            }
                                    )
                                }
                            }
                        }

                        mBinding.webViewContainer.addView(composeView)
                        val imageView = child.getChildAt(0) as ImageView
                        // The matched tab shows selectedImage while the others are reset below, so
                        // one tab is highlighted.
                        CommonBindingAdapters.setImageUrl(imageView, (child.tag as NewsPaperBean.NewsPaper).selectedImage)
                        this@NewsPaperActivitV2.selectedPaper = tag
                    } else {
                        val imageView = child.getChildAt(0) as ImageView
                        CommonBindingAdapters.setImageUrl(imageView, (child.tag as NewsPaperBean.NewsPaper).image)
                    }
                }
            } else {
                // Non-web URLs are opened as a scheme, and selectedPaper is not updated.
                SchemeUtil.openScheme(tag.url)
            }
        }
    }

    /**
     * 数据请求错误。
     */
    override fun onError(e: ResponseThrowable) {
        // Request failures only show the message, and the tab bar stays empty.
        MyToast.show(e.message)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_left -> finish()
            // Reselecting the stored paper rebuilds the web view, which reloads the page.
            R.id.iv_refresh_r -> setSelected(selectedPaper)
            R.id.iv_share_r -> shareCurrentPaper()
            R.id.btnAiBroadcast -> {
                // 显示AI录播
                SPIInstance.newsService.openNewsTab(3, 0)
            }
            else -> setSelected(v.tag)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the request below, since the response callbacks use mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_news_paper_v2)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, mBinding.root)
        // The !! throws if the application instance is not set, and the request is never sent.
        XhnRmtApi.create(XhnRmtApiInterface::class.java).getNewsPaper(ComposeBaseApplication.instance!!.appId)
                .subscribe(BaseObserver(null, this))

        mBinding.commonLeft.setOnClickListener(this)
        mBinding.ivRefreshR.setOnClickListener(this)
        mBinding.ivShareR.setOnClickListener(this)
        mBinding.btnAiBroadcast.setOnClickListener(this)
    }

    fun shareCurrentPaper() {
        // Runs a function defined by the loaded page; with no page created, webView is null and
        // nothing happens.
        webView?.loadUrl("javascript:startPaperShare()") //调用H5 分享方法
    }

}
