/*
 * Stand-in for AndroidTagView (co.lujun:androidtagview), which the Maven registry does not serve.
 */
package co.lujun.androidtagview

object TagView {
    interface OnTagClickListener {
        fun onTagClick(position: Int, text: String)

        fun onTagLongClick(position: Int, text: String)

        fun onSelectedTagDrag(position: Int, text: String?)

        fun onTagCrossClick(position: Int)
    }
}
