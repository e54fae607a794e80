/*
 * Shows a simple tab page whose only content is the title passed in the arguments.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.xhnmedia.R

/**
 * 本视频 Tab 的页面（本视频版本的第二个 Tab，appid 122 的政务 Tab）。本视频首页编入后由本页承载，目前显示页面标题（参数 title）
 */
class BenShiPinFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        // With no arguments or no title, the text is set to null and the view shows nothing.
        view.findViewById<TextView>(R.id.tab_page_title).text = arguments?.getString("title")
        return view
    }
}
