/*
 * Hosts NewspaperFragment in newspaper_content and passes it isShowBack set to true. The activity
 * registers on the RxBus in onCreate and unregisters in onDestroy, so a NewsPaperBackEvent posted
 * while it is alive triggers back navigation. A click on the guide overlay clears the "paper_help"
 * flag and hides the overlay. Activity results are also forwarded to UMShareAPI.
 */
package cn.com.elrotor.mobile.xhnnews.newspaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.NewsPaperBackEvent
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityNewsPaperBinding
import com.umeng.socialize.UMShareAPI

/**
 * 报纸主页面
 */
public class NewsPaperActivity : BaseSlideBackActivity(), View.OnClickListener {
    private lateinit var viewBinding: ActivityNewsPaperBinding

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK after the default handling, so its flows receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_left -> finish()
            R.id.guide_view -> {
                // Clears the stored help flag, then hides the overlay.
                SharedPreferencesTools.clearPaperHelpFlag(mContext, "paper_help")
                viewBinding.guideView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityNewsPaperBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Registers before the fragment is added, so back events posted from it reach
        // onNewsPaperBackEvent.
        bindRxBus()
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, viewBinding.topView)
        showNewspaperFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so no more events are delivered to this activity after it is destroyed.
        unBindRxBus()
    }

    /**
     * 收到报纸返回事件时执行返回操作
     */
    @Subscribe
    fun onNewsPaperBackEvent(event: NewsPaperBackEvent) {
        // Treated like a Back press, which normally finishes this activity.
        onBackPressed()
    }

    /**
     * 加载报纸Fragment
     */
    fun showNewspaperFragment() {
        val bd = Bundle()
        val fragment = NewspaperFragment()
        // Read by the fragment.
        bd.putBoolean("isShowBack", true)
        fragment.setArguments(bd)
        var fragmentManager = supportFragmentManager
        var transaction = fragmentManager.beginTransaction()
        // Replace rather than add, so newspaper_content holds only this fragment.
        transaction.replace(R.id.newspaper_content, fragment)
        transaction.commit()
    }
}
