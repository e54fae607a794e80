/*
 * Collection screen: it parses the benVideoParams extra, shows the collection title and lists the
 * collection's videos in a RecyclerView. The adapter is bound to the videos list, which is filled
 * in place from the first page of BenShiPinApi.getVideoList filtered by collection id, so the
 * adapter has to be notified after addAll. Tapping a row passes the whole list and the tapped
 * position to the personal works fragment's video opener.
 */
package com.example.benshipin.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal.BenKePersonalWorksFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenCompilationAdapter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams
import com.example.benshipin.R
import com.example.benshipin.api.BenShiPinApi

/**
 * 视频合集：参数 benVideoParams（BenVideoDetailParams 的 json）中 collectionId 的合集，标题为 collectionTitle；
 * 列出合集的视频，点击从这条开始翻页播放
 */
@Route(path = "/video/ben/compilation")
class BenCompilationActivity : AppCompatActivity() {

    /**
     * The adapter holds this same list, so it must be changed in place and never reassigned.
     */
    private val videos = ArrayList<BaseViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ben_compilation)
        // params is handled as nullable; when null, the title is set to null and the request
        // carries no topic id, which means no collection filter.
        val params = GsonUtils.fromLocalJson(intent.getStringExtra("benVideoParams"), BenVideoDetailParams::class.java)
        findViewById<TextView>(R.id.tv_title).text = params?.getCollectionTitle()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        val adapter = BenCompilationAdapter(R.layout.item_ben_compilation, videos)
        // The tapped position indexes the same list the adapter shows, so playback starts at the
        // tapped video.
        adapter.setOnItemClickListener { _, _, position -> BenKePersonalWorksFragment.openVideos(videos, position) }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BenCompilationActivity)
            this.adapter = adapter
        }
        // Only page 1 is fetched, with no start video; no further pages are requested here.
        BenShiPinApi.getVideoList(1, null, { bean ->
            videos.addAll(bean.data.list.orEmpty())
            // A full refresh is needed because items were appended to the list behind the adapter.
            adapter.notifyDataSetChanged()
            // An empty result after loading shows a toast, while a failed request shows a
            // different toast.
            if (videos.isEmpty()) MyToast.show("合集暂无视频")
        }, { MyToast.show("合集加载失败") }, params?.getCollectionId())
    }
}
