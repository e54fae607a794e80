/*
 * A BaseAdapter of fixed-size square ImageViews, one per path, loaded with Glide; an empty path
 * shows the add icon when showAdd is set, and nothing otherwise.
 */
package cn.com.elrotor.mobile.common.views.photo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import cn.com.elrotor.mobile.common.R
import com.bumptech.glide.Glide

/**
 * 照片网格：每格一张本地照片；路径为空的一格是“添加照片”（showAdd 时显示添加图标）
 */
class GridAdapter(private val activity: Activity, private var paths: List<String>, private val showAdd: Boolean) : BaseAdapter() {

    fun setData(list: List<String>) {
        // The list is kept as given, not copied.
        paths = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = paths.size

    override fun getItem(position: Int): Any = paths[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val size = activity.resources.getDimensionPixelSize(R.dimen.x60)
        // Only an ImageView convertView is reused; anything else is replaced.
        val imageView = (convertView as? ImageView) ?: ImageView(activity).apply {
            layoutParams = AbsListView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        if (paths[position].isEmpty()) {
            // A recycled view is cleared first, so a load still pending from its old path cannot
            // replace the add icon.
            Glide.with(activity).clear(imageView)
            imageView.setImageResource(if (showAdd) R.drawable.photo_add else 0)
        } else {
            Glide.with(activity).load(paths[position]).into(imageView)
        }
        return imageView
    }
}
