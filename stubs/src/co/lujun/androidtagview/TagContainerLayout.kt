/*
 * Stand-in for AndroidTagView (co.lujun:androidtagview), which the Maven registry does not serve.
 * Tags are text chips laid out in rows that wrap; a tap on a tag calls the listener's onTagClick.
 */
package co.lujun.androidtagview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

open class TagContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var theme = Color.WHITE
    private var typeface: Typeface = Typeface.DEFAULT
    private var borderRadius = 0f
    private var borderColor = Color.WHITE
    private var listener: TagView.OnTagClickListener? = null
    private val gap = dp(8f)

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** the background colour of the tags */
    fun setTheme(theme: Int) {
        // AndroidTagView's setTheme takes one of its ColorFactory theme constants, not a colour;
        // this stub instead uses the value itself as the tags' background colour and picks dark
        // grey or white text from its luminance.
        this.theme = theme
    }

    fun setTagTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    fun setBorderRadius(radius: Float) {
        borderRadius = radius
    }

    fun setBorderColor(color: Int) {
        borderColor = color
    }

    fun setOnTagClickListener(listener: TagView.OnTagClickListener?) {
        this.listener = listener
    }

    fun removeAllTags() {
        removeAllViews()
    }

    fun setTags(tags: List<String>) {
        removeAllTags()
        tags.forEachIndexed { position, text ->
            addView(TextView(context).apply {
                this.text = text
                typeface = this@TagContainerLayout.typeface
                setTextColor(if (Color.luminance(theme) > 0.5f) Color.DKGRAY else Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setPadding(dp(10f), dp(5f), dp(10f), dp(5f))
                background = GradientDrawable().apply {
                    setColor(theme)
                    cornerRadius = borderRadius
                    setStroke(dp(1f), borderColor)
                }
                // Only taps are wired here, so onTagLongClick, onSelectedTagDrag and
                // onTagCrossClick are never called, whereas AndroidTagView calls onTagLongClick
                // when a tag is long-pressed.
                setOnClickListener { listener?.onTagClick(position, text) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > paddingLeft && x + child.measuredWidth > r - l - paddingRight) {
                x = paddingLeft
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
