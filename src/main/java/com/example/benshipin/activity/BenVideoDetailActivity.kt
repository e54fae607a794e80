package com.example.benshipin.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.router.loginutil.BackEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.benshipin.adapter.BenVideoDetailFragmentAdapter
import com.example.benshipin.fragment.BenBokeDetailFragmentV2

/**
 * 短视频详情页：翻页播放（BenBokeDetailFragmentV2），参数 benVideoParams 为 BenVideoDetailParams 的 json；
 * 页面的返回按钮（BackEvent）关闭本页
 */
@Route(path = "/video/ben/detail")
class BenVideoDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        setContentView(pager)
        val detail = BenBokeDetailFragmentV2()
        detail.arguments = Bundle().apply { putString("benVideoParams", intent.getStringExtra("benVideoParams")) }
        pager.adapter = BenVideoDetailFragmentAdapter(supportFragmentManager, arrayListOf<Fragment>(detail))
        RxBus.getDefault().register(this)
    }

    @Subscribe
    fun onBack(event: BackEvent) {
        finish()
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
