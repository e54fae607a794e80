/*
 * Shows a tab page that displays only the title passed in the fragment arguments, using the shared
 * tab page layout.
 */
package cn.com.elrotor.mobile.xhnnews.iyuetangshiting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnnews.R

/**
 * H5 模式下原生的视听 Tab 页面（isUseNativeShitingFragmentForH5Model 为 true 时）。目前显示页面标题（参数 title）
 */
class IYuetangShitingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        // With no arguments or no "title" key the text is set to null, which leaves the title view
        // empty.
        view.findViewById<TextView>(R.id.tab_page_title).text = arguments?.getString("title")
        return view
    }
}
