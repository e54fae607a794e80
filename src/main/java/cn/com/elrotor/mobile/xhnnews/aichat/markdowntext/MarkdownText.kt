/*
 * Parses Markdown with commonmark and walks the tree with a visitor that writes plain text and
 * styles into an AnnotatedString for VocText. Block nodes add separators through block, list items
 * add their own markers, and inline emphasis nodes push a style, visit their children and pop it,
 * so styles nest. Node types without an override fall back to the visitor's default of visiting
 * their children.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.markdowntext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import cn.com.elrotor.composebase.composables.VocText
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import org.commonmark.parser.Parser

/**
 * Markdown 文本（智能体的回答）：标题、加粗为粗体，强调为斜体，列表加序号或圆点，段落之间空行
 */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, fontSize: TextUnit = TextUnit.Unspecified) {
    // Keyed on the markdown, so the tree is rebuilt whenever the text changes, which is after
    // every streamed chunk of an answer.
    val text = remember(markdown) { markdownToAnnotatedString(markdown) }
    VocText(text = text, modifier = modifier, color = color, fontSize = fontSize)
}

/**
 * One parser, built once and reused for every call.
 */
private val parser = Parser.builder().build()

private fun markdownToAnnotatedString(markdown: String): AnnotatedString = buildAnnotatedString {
    parser.parse(markdown).accept(object : AbstractVisitor() {
        private fun block(node: Node) {
            // Adds nothing at the very start or before a first child; otherwise it adds a single
            // newline inside a list item and a blank line elsewhere, so "# A\n\nB" becomes "A", a
            // blank line, then "B".
            if (length > 0 && node.previous != null) append(if (node.parent is ListItem) "\n" else "\n\n")
        }

        override fun visit(heading: Heading) {
            block(heading)
            pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            visitChildren(heading)
            pop()
        }

        override fun visit(paragraph: Paragraph) {
            block(paragraph)
            visitChildren(paragraph)
        }

        override fun visit(bulletList: BulletList) {
            block(bulletList)
            visitChildren(bulletList)
        }

        override fun visit(orderedList: OrderedList) {
            block(orderedList)
            visitChildren(orderedList)
        }

        override fun visit(listItem: ListItem) {
            // An item's first paragraph has no previous sibling, so block adds nothing and its
            // text follows the marker directly.
            if (listItem.previous != null) append("\n")
            val list = listItem.parent
            if (list is OrderedList) {
                // The number is the list's start marker, or 1 when it has none, plus the count of
                // earlier items; the third item of a list starting at 4 gets "6. ".
                var index = list.markerStartNumber ?: 1
                var item = list.firstChild
                while (item != null && item !== listItem) {
                    index++
                    item = item.next
                }
                append("$index. ")
            } else {
                append("• ")
            }
            visitChildren(listItem)
        }

        override fun visit(strongEmphasis: StrongEmphasis) {
            pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            visitChildren(strongEmphasis)
            pop()
        }

        override fun visit(emphasis: Emphasis) {
            pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
            visitChildren(emphasis)
            pop()
        }

        // Inline code keeps its literal text but gets no style.
        override fun visit(code: Code) {
            append(code.literal)
        }

        override fun visit(text: Text) {
            append(text.literal)
        }

        // Soft breaks become real newlines instead of spaces, so the source's line layout is kept.
        override fun visit(softLineBreak: SoftLineBreak) {
            append("\n")
        }

        override fun visit(hardLineBreak: HardLineBreak) {
            append("\n")
        }
    })
}
