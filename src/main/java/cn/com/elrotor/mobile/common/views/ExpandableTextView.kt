/*
 * A LinearLayout that, on each click anywhere on it, switches its expandable_text child between no
 * line limit and three lines.
 */
package cn.com.elrotor.mobile.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.elrotor.mobile.common.R

/**
 * 可展开的文字：子 View expandable_text 收起时最多显示三行，点击展开或收起
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var expanded = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener {
            expanded = !expanded
            // Until the first click, the limit is whatever the layout sets; the three-line cap is
            // applied only when a click collapses the text.
            findViewById<TextView>(R.id.expandable_text).maxLines = if (expanded) Int.MAX_VALUE else 3
        }
    }

    fun setText(text: CharSequence?) {
        findViewById<TextView>(R.id.expandable_text).text = text
    }

    /** 设置全文，收起时显示前三行 */
    fun setOriginalText(text: CharSequence) {
        setText(text)
    }
}
