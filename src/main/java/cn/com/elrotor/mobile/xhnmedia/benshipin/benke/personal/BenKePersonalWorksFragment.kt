/*
 * Shows one account's works in a two-column grid and opens a swipeable player starting at the
 * tapped work. The fragment owns a plain list that the adapter renders and the click handler
 * reads. A BenKePersonalViewModel of type 1 refills that list each time its data changes.
 * openVideos is also static, so any caller can open a list of items at a given position.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenCompilationAdapter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams

/**
 * 本刻号的作品：两列，点击从这条作品开始翻页播放
 */
class BenKePersonalWorksFragment : Fragment() {

    /**
     * Shared by the adapter and the click handler; it is only replaced inside the dataList
     * observer.
     */
    private val works = ArrayList<BaseViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = BenCompilationAdapter(R.layout.item_ben_compilation, works)
        adapter.setOnItemClickListener { _, _, position -> openVideos(works, position) }
        // The view model is constructed here directly, so each onCreateView makes a new one and
        // starts a new request; -1 is used if the argument is missing.
        val viewModel = BenKePersonalViewModel(requireArguments().getInt("accountId", -1), 1)
        viewModel.dataList.observe(viewLifecycleOwner) {
            // The whole list is replaced rather than merged, then the adapter is redrawn in full.
            works.clear()
            works.addAll(it)
            adapter.notifyDataSetChanged()
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 2)
            this.adapter = adapter
        }
    }

    companion object {
        /** 从第 position 条开始翻页播放这些视频，不再加载更多 */
        @JvmStatic
        fun openVideos(videos: List<BaseViewModel>, position: Int) {
            // Position is applied to this filtered list, so it points at the tapped item only
            // while every entry is a VideoViewModel.
            val list = videos.filterIsInstance<VideoViewModel>()
            val params = BenVideoDetailParams()
            params.setNewsId(list[position].news_id)
            params.setVideoList(list)
            // The detail params carry the start position as a string, and load-more is switched
            // off so only these videos are paged.
            params.setPosition(position.toString())
            params.setLoadMoreEnabled(false)
            // The params travel as JSON to the media service, which opens the detail screen.
            SPIInstance.mediaService.openVideoDetail(GsonUtils.toJson(params))
        }
    }
}
