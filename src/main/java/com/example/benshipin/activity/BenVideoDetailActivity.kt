/*
 * Hosts the short-video pager. Page 0 is the playback fragment built from the benVideoParams
 * extra, and an account home page is added once an account id is known. Page changes pause or
 * resume the shared BenVideoPlayer. RxBus events drive the rest: BenkeUpdateEvent may add the
 * account page, JumpWitnessPersonal moves to it, and BackEvent steps back or closes the screen.
 * The activity registers with RxBus at the end of onCreate and unregisters in onDestroy.
 */
package com.example.benshipin.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent
import cn.com.elrotor.mobile.common.rxbusevent.BenkeUpdateEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpWitnessPersonal
import cn.com.elrotor.mobile.xhnmedia.benshipin.BenVideoPlayer
import com.alibaba.android.arouter.facade.annotation.Route
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams
import com.example.benshipin.adapter.BenVideoDetailFragmentAdapter
import com.example.benshipin.benke.BenKePersonalFragment
import com.example.benshipin.fragment.BenBokeDetailFragmentV2

/**
 * 短视频详情页：翻页播放（BenBokeDetailFragmentV2），参数 benVideoParams 为 BenVideoDetailParams 的 json；
 * 左滑或点击主播头像（JumpWitnessPersonal）到所播视频的本刻号主页（BenKePersonalFragment）。
 * 返回按钮（BackEvent）在本刻号主页时回到播放，在播放时关闭本页
 */
@Route(path = "/video/ben/detail")
class BenVideoDetailActivity : AppCompatActivity() {

    private lateinit var pager: ViewPager
    /**
     * The adapter shares this list, so adding a fragment here and notifying the adapter adds a
     * page.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ViewPager built in code has no id of its own, so one is generated for it.
        pager = ViewPager(this).apply { id = View.generateViewId() }
        setContentView(pager)
        val json = intent.getStringExtra("benVideoParams")
        val detail = BenBokeDetailFragmentV2()
        // The detail fragment gets the raw JSON string, not the parsed object.
        detail.arguments = Bundle().apply { putString("benVideoParams", json) }
        fragments.add(detail)
        pager.adapter = BenVideoDetailFragmentAdapter(supportFragmentManager, fragments)
        // 在本刻号主页时视频暂停，回到播放时继续
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position 0 is playback and resumes it; any other page pauses it.
                if (position == 0) BenVideoPlayer.getInstance().resume() else BenVideoPlayer.getInstance().pause()
            }
        })
        // 本刻号主页先显示打开时那条视频的本刻号，翻页后随 BenkeUpdateEvent 更新
        val params = GsonUtils.fromLocalJson(json, BenVideoDetailParams::class.java)
        // Uses the account of the video at the parsed index, or 0 when the index is missing or not
        // numeric; a missing list, an out-of-range index or absent media adds no page.
        params?.getVideoList()?.getOrNull(params.getPosition()?.toIntOrNull() ?: 0)?.media?.let { addPersonalPage(it.account_id) }
        RxBus.getDefault().register(this)
    }

    /** 第一次有了本刻号时加上它的主页 */
    private fun addPersonalPage(accountId: Int) {
        // Only the first account id ever adds a page; later ids, from events or otherwise, are
        // ignored.
        if (fragments.size > 1) return
        fragments.add(BenKePersonalFragment().apply { arguments = Bundle().apply { putInt("accountId", accountId) } })
        // The adapter is told the page count grew so the pager can show the new page.
        pager.adapter?.notifyDataSetChanged()
    }

    @Subscribe
    fun onBenkeUpdate(event: BenkeUpdateEvent) {
        addPersonalPage(event.accountId)
    }

    @Subscribe
    fun onJumpPersonal(event: JumpWitnessPersonal) {
        // Does nothing until the account page exists.
        if ((pager.adapter?.count ?: 0) > 1) pager.currentItem = 1
    }

    @Subscribe
    fun onBack(event: BackEvent) {
        // Back from any page past 0 returns to playback; on page 0 it closes the activity.
        if (pager.currentItem > 0) pager.currentItem = 0 else finish()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
