/*
 * Builds news titles with leading tags. The plain-text version puts each tag in 【】; the Compose
 * version builds an AnnotatedString whose tags are inline coloured boxes. Both take their tag list
 * from allTags. setTitleTag writes the text and its inline content map onto the model together,
 * because a tag id placed in the text is drawn only when the matching map entry is passed with it.
 */
package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 新闻标题前的标签（如“热”“置顶”）
 */
object TagUtil {

    /** 默认标签色 */
    private const val DEFAULT_TAG_COLOR = "#E53929"

    /**
     * 文字标题：标签用【】括起放在标题前，有副标题时接在标题后
     */
    @JvmStatic
    @JvmOverloads
    fun buildTitle(tagName: String?, title: String?, tagColor: String?, tags: List<String>?, subTitle: String? = null): String {
        val builder = StringBuilder()
        // Example: tagName 热, tags [置顶], title T and subTitle S give 【热】【置顶】T S.
        allTags(tagName, tags).forEach { builder.append("【").append(it).append("】") }
        builder.append(title ?: "")
        if (!subTitle.isNullOrEmpty()) {
            builder.append(" ").append(subTitle)
        }
        return builder.toString()
    }

    /**
     * 给 model 设置带标签的标题：每个标签是一个内嵌的色块，后接标题文字
     * @param tagFontSize 标签文字大小（sp）
     */
    @JvmStatic
    @JvmOverloads
    fun setTitleTag(
        model: BaseViewModel,
        tagName: String?,
        tagColor: String?,
        tags: List<String>?,
        tagFontSize: Int,
        title: String?,
        subTitle: String = "",
    ) {
        val allTags = allTags(tagName, tags)
        // A null or empty tagColor falls back to DEFAULT_TAG_COLOR before parseColor.
        val color = (if (tagColor.isNullOrEmpty()) DEFAULT_TAG_COLOR else tagColor).parseColor()
        val inlineContent = HashMap<String, InlineTextContent>()
        model.composeTitleText = buildAnnotatedString {
            allTags.forEachIndexed { index, tag ->
                val id = "tag$index"
                // The id links this spot to its inlineContent entry; the tag text is kept as
                // alternate text.
                appendInlineContent(id, tag)
                // The space keeps each box apart from the next box or from the title.
                append(" ")
                // The width assumes each character is about one font size wide plus 6 sp of
                // padding, and the height adds 7 sp. Example: a two-character tag at 12 sp gets a
                // 30 by 19 sp box.
                inlineContent[id] = InlineTextContent(
                    Placeholder(
                        width = (tag.length * tagFontSize + 6).sp,
                        height = (tagFontSize + 7).sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(color, RoundedCornerShape(2.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // A line height equal to the font size keeps the single line inside the
                        // placeholder height.
                        Text(tag, color = Color.White, fontSize = tagFontSize.sp, lineHeight = tagFontSize.sp, maxLines = 1)
                    }
                }
            }
            append(title ?: "")
            if (subTitle.isNotEmpty()) {
                append(" ")
                append(subTitle)
            }
        }
        model.composeTagInlineTextContent = inlineContent
    }

    /**
     * tagName comes first, then tags; null and empty entries are dropped and duplicates are kept.
     */
    private fun allTags(tagName: String?, tags: List<String>?): List<String> =
        (listOf(tagName) + (tags ?: emptyList())).filterNotNull().filter { it.isNotEmpty() }
}
