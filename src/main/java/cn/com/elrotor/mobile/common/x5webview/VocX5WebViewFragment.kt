/*
 * Shows a web page in a fragment by hosting X5WebViewComposable in a ComposeView. newInstance
 * stores the URL and refresh flag in arguments, onCreate reads them back, and onCreateView picks
 * the refresh type from the flag.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

class VocX5WebViewFragment : Fragment() {
    private lateinit var mUrl: String
    //是否支持native下拉刷新
    private var canNativeRefresh = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The fragment must be created with arguments, as newInstance does; a missing or null
            // "url" loads an empty page.
            mUrl = it.getString("url") ?: ""
            // Reading the flag only when the key is present keeps the default true for bundles
            // built without it.
            if (it.containsKey("can_native_refresh")) {
                canNativeRefresh = it.getBoolean("can_native_refresh")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The composition is disposed when the view tree's lifecycle, here the fragment's
                // view lifecycle, is destroyed rather than when the view is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                X5WebViewComposable(url = mUrl, refreshType = if (canNativeRefresh) X5WebViewRefreshType.SMART_REFRESH_LAYOUT else X5WebViewRefreshType.NONE)
            }
        }
    }

    companion object {

        /**
         *
         * @param url String 网页URL
         * @param canNativeRefresh Boolean 是否支持native下拉刷新
         * @return VocX5WebViewFragment
         */
        fun newInstance(url: String?, canNativeRefresh: Boolean = true) = VocX5WebViewFragment().apply {
            // Both keys are always written, so a null url is stored and later read back as an
            // empty string.
            arguments = Bundle().apply {
                putString("url", url)
                putBoolean("can_native_refresh", canNativeRefresh)
            }
        }
    }
}
