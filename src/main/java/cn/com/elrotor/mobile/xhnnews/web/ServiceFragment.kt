/*
 * Displays only the title argument in the shared tab page layout; other arguments such as url or
 * isDingzhi are not read here.
 */
package cn.com.elrotor.mobile.xhnnews.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnnews.R

/**
 * 首页底部“服务”Tab 的页面（参数 title；作为问政页时还有 url，appid 28 的政务 Tab 有 isDingzhi）。服务页编入后由本页承载，目前显示页面标题
 */
class ServiceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        // A missing title sets null, which leaves the text view empty.
        view.findViewById<TextView>(R.id.tab_page_title).text = arguments?.getString("title")
        return view
    }
}
