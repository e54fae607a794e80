/*
 * Reads and drives what an activity shows under Robolectric, whether it is made of Android Views
 * or Compose content. Each function walks the view tree from a window's decor view and, at each
 * Compose root (RootForTest), continues into its semantics tree. png renders the window to a file,
 * layout forces Compose measurement so that its semantics are current, tap clicks by exact text,
 * and texts dumps the visible text. Callers run layout after idling the looper so that tap and
 * texts see the latest Compose state.
 */
package cn.com.elrotor.mobile.wxhn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File

/** Screenshots and a text dump of what an activity shows (Views and Compose semantics). */
object ScreenDump {
    /** Draws the window into a bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
    fun png(activity: Activity, file: File): File {
        val root = activity.window.decorView.rootView
        // A window that has not been laid out has a width or height of zero, and createBitmap
        // throws on that.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Missing parent directories are created, so a fresh target folder works.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Lays out the window's Compose content, which otherwise happens only when the window is drawn. */
    fun layout(activity: Activity?) {
        fun walk(v: View) {
            // Runs this Compose root's pending measure and layout, which would otherwise wait for
            // a draw.
            if (v is RootForTest) v.measureAndLayoutForTest()
            // Every descendant is visited, so Compose roots nested anywhere in the tree are laid
            // out.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // A null activity, as before the first launch, does nothing.
        activity?.window?.decorView?.let { walk(it) }
    }

    /** Clicks the first Compose node or View showing exactly this text or description (or its clickable parent). */
    fun tap(activity: Activity, text: String): Boolean = tap(activity.window.decorView, text)

    /** The same within one window's views (a dialog's). */
    fun tap(root: View, text: String): Boolean {
        fun semantics(node: SemanticsNode): Boolean {
            // A node matches on its Text entries or its content descriptions, compared in full, so
            // 跳过 2 does not match 跳过 3.
            val texts = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
            val click = node.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick)
            // A matching node without OnClick is passed over and the search goes on into its
            // children; when a node matches, the click action's own Boolean is returned.
            if (texts.contains(text) && click?.action != null) return click.action!!.invoke()
            return node.children.any { semantics(it) }
        }
        fun walk(v: View): Boolean {
            // Hidden and gone views are skipped together with everything under them, so text on a
            // hidden page cannot be tapped.
            if (v.visibility != View.VISIBLE) return false
            // This uses the merged tree, where a clickable row carries its children's text,
            // whereas texts reads the unmerged tree.
            if (v is RootForTest) return semantics(v.semanticsOwner.rootSemanticsNode)
            if (v is TextView && v.text.toString() == text) {
                var target: View? = v
                // Climbs to the nearest clickable ancestor; if there is none, the TextView itself
                // is clicked.
                while (target != null && !target.isClickable) target = target.parent as? View
                return (target ?: v).performClick()
            }
            // The first match in tree order wins, since any stops at the first true.
            return v is ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) }
        }
        return walk(root)
    }

    /** The texts on screen, one line each, indented by depth. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The same within one window's views (a dialog's). */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun semantics(node: SemanticsNode, depth: Int) {
            // Text takes precedence over content description, and several entries are joined with
            // a space.
            val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val role = node.config.getOrNull(SemanticsProperties.Role)
            val click = node.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
            // Clickable nodes and nodes with a role are marked, for example "[compose] 同意
            // (Button)" for a button, or "(clickable)" when there is no role.
            if (text != null) out += "  ".repeat(depth) + "[compose] " + text + (if (click || role != null) " (${role ?: "clickable"})" else "")
            node.children.forEach { semantics(it, depth + 1) }
        }
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            when {
                v is RootForTest -> semantics(v.semanticsOwner.unmergedRootSemanticsNode, depth)
                v is TextView && v.text.isNotEmpty() -> out += "  ".repeat(depth) + "[${v.javaClass.simpleName}] ${v.text}"
            }
            // Children are one level deeper than their parent, so the indent shows the tree's
            // nesting.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        // Shifts every line left by the smallest indent, since the first text sits several levels
        // below the decor view; an empty dump gives 0.
        val indent = out.minOfOrNull { it.length - it.trimStart().length } ?: 0
        return out.map { it.substring(indent) }
    }
}
