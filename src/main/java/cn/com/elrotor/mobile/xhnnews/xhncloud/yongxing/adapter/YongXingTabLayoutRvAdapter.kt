/*
 * Binds each subscribed channel to one tab item of a BaseQuickAdapter list, showing its title.
 * Once setTextColor has been given a colour string, that colour is applied on every bind.
 */
package cn.com.elrotor.mobile.xhnnews.xhncloud.yongxing.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.xhnnews.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 县级首页顶部的栏目 Tab：每项显示订阅栏目的标题；setTextColor 设置文字颜色（如 "#FFFFFF"），未设置时用布局的颜色
 */
class YongXingTabLayoutRvAdapter(layoutResId: Int, data: List<Dingyue_list>?) :
    BaseQuickAdapter<Dingyue_list, BaseViewHolder>(layoutResId, data) {

    private var textColor: String? = null

    fun setTextColor(textColor: String?) {
        this.textColor = textColor
    }

    override fun convert(helper: BaseViewHolder, item: Dingyue_list) {
        helper.setText(R.id.tv_yongxing_tab, item.title)
        // Colour strings go through Color.parseColor, for example "#FFFFFF"; null or empty skips
        // the call.
        if (!TextUtils.isEmpty(textColor)) {
            helper.getView<TextView>(R.id.tv_yongxing_tab).setTextColor(Color.parseColor(textColor))
        }
    }
}
