package cn.com.elrotor.mobile.xhnmedia.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnmedia.R

/**
 * 首页底部“视听”Tab 的页面。视听首页（MediaHomeComposable：视频、音频、直播、目击者）编入后由本页承载，目前显示页面标题（参数 title）
 */
class MediaFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        view.findViewById<TextView>(R.id.tab_page_title).text = arguments?.getString("title")
        return view
    }
}
