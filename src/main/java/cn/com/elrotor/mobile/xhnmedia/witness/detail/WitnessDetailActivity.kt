/*
 * Hosts the witness detail pager. It turns the launching intent's string extras and the already
 * loaded video list into WitnessDetailParams, then hands them to WitnessDetailFragmentV2 as a
 * serialized argument. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores it.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.com.elrotor.mobile.common.beans.Witness

/**
 * 目击者详情页：竖向翻页播放视频（WitnessDetailFragmentV2）。
 * extras：index 起始位置，page 已加载页码，classId，order（"0" 最新，"1" 最热），uid，videoList 已加载的视频
 */
class WitnessDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is given an id so the fragment transaction can find it.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Adding the fragment again after a restore would stack a second copy over the restored
        // one.
        if (savedInstanceState != null) return
        val params = WitnessDetailParams().apply {
            startPosition = intent.getStringExtra("index") ?: "0"
            startPage = intent.getStringExtra("page") ?: "1"
            classId = intent.getStringExtra("classId")
            filter = intent.getStringExtra("order")
            userId = intent.getStringExtra("uid") ?: "0"
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            (intent.getSerializableExtra("videoList") as? ArrayList<Witness>)?.let { witnessList = it }
        }
        val fragment = WitnessDetailFragmentV2()
        fragment.arguments = Bundle().apply { putSerializable("witnessParams", params) }
        supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
    }
}
