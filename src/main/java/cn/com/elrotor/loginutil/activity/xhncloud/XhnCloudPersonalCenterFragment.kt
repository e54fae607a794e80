package cn.com.elrotor.loginutil.activity.xhncloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.elrotor.loginutil.R

/**
 * 首页底部“我的”Tab 的页面（云端版本）。个人中心（XhnCloudPersonalFragmentComposable）编入后由本页承载，目前显示页面标题（参数 title）
 */
class XhnCloudPersonalCenterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        view.findViewById<TextView>(R.id.tab_page_title).text = arguments?.getString("title")
        return view
    }
}
