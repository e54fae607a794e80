/*
 * A fragment that shows a pull-to-refresh list of ZMTNews items loaded by XinHuNanHaoPresenter,
 * and offers a popup when a new URL is found on the clipboard. init sets up the loading tips, then
 * the list and its adapter, then a two-button header, then RxBus binding; the header must come
 * after the adapter because addHeaderView hands it to mRvAdapter. The presenter reports back
 * through showData, showNoDataToast, showCachedOrError and onLoadFinished. The last clipboard URL
 * handled is kept in copyUrl and in shared preferences, so one link prompts only once, and the
 * visibility and resume hooks run the check 100 ms after they fire.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.FoundDingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xhnh.XinHuNanHaoContract
import cn.com.elrotor.mobile.xhnnews.xhnh.XinHuNanHaoPresenter
import cn.com.elrotor.mobile.xhnnews.xhnh.ZmtCopyPop
import cn.com.elrotor.mobile.xhnnews.xhnh.adapter.FoundReadRvAdapter
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.ZMTNews
import cn.com.elrotor.mobile.xhnnews.xhnh.utils.ClipboardTools
import cn.com.elrotor.mobile.xhnnews.xhnh.utils.HtmlTools
import com.elrotor.xhn.social_sdk_library.WebPageActivity
import kotlinx.android.synthetic.main.fragment_found_read.*
import org.jetbrains.anko.startActivity

class XinHuNanHaoFragment : BaseMvpFragment<XinHuNanHaoPresenter>(), XinHuNanHaoContract.View, View.OnClickListener {

    private lateinit var mRvAdapter: FoundReadRvAdapter
    private lateinit var btnXhnh: View
    private lateinit var btnTuiJian: View
    private var goTop = false
    private var copyPop: ZmtCopyPop? = null
    private var isUserVisible = false
    /**
     * Runs only with a context, a network connection and the fragment marked visible to the user.
     * A clipboard URL that differs from the stored one is saved and offered in a ZmtCopyPop
     * anchored on btnTuiJian, so copying the same link twice shows the popup once. Empty or
     * non-URL clipboard text clears the stored value, so copying that link again later prompts
     * again.
     */
    private fun checkClipboardUrl(context: Context?) {
        if (mContext != null &&
                Tools.isNetworkConnected(context) && userVisibleHint) {
            var dataString = ClipboardTools.getClipboardText()
            if (!TextUtils.isEmpty(dataString) && HtmlTools.isUrl(dataString)) {
                copyUrl = SharedPreferencesTools.get_zmt_copy_url(context)
                if (dataString != copyUrl) {
                    copyUrl = dataString
                    SharedPreferencesTools.set_zmt_copy_url(context, copyUrl)
                    copyPop = ZmtCopyPop(context, copyUrl)
                    copyPop?.show(btnTuiJian)
                }
            } else {
                copyUrl = ""
                SharedPreferencesTools.set_zmt_copy_url(context, copyUrl)
            }
        }
    }

    private fun initLoadingTips() {
        // goTop defaults to true when the argument is absent; arguments itself must be non-null or
        // this line throws.
        goTop = arguments!!.getBoolean("goTop", true)
        initTips(mRecyclerView, { presenter.refreshData() }, true)
        showLoading(true)
    }

    private fun initRecyclerView() {
        mSmartRefreshLayout.R(false)
        mSmartRefreshLayout.F0 {
            presenter.refreshData()
        }
        // The adapter starts with an empty list; showData and showCachedOrError fill it later.
        mRvAdapter = FoundReadRvAdapter(R.layout.fragment_found_read_adapter_item, mutableListOf())
        mRvAdapter.apply {
            setOnLoadMoreListener({
                presenter.loadMoreData()
            }, mRecyclerView)
            f1(1)
        }
        mRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            // The clicked row is cast to ZMTNews; the subscription view opens FoundMyActivity with
            // the item's ID and logs an event, and the info view opens WebPageActivity with its
            // url, title, ID and picture.
            mRvAdapter.L1 { adapter, view, position ->
                val item = adapter.g0()[position] as ZMTNews
                when (view.id) {
                    R.id.fragment_found_read_adapter_item_dyh -> {
                        mContext.startActivity<FoundMyActivity>("id" to item.ID)
                        Monitor.getInstance().onEvent(" xhnh_reading_circle_one_more")
                    }
                    R.id.fragment_found_read_adapter_item_info -> {
                        mContext.startActivity<WebPageActivity>("url" to item.url,
                                "title" to item.title,
                                "id" to item.ID,
                                "img" to item.picurl)
                    }
                }
                CommonTools.doNothing(view)
            }
            adapter = mRvAdapter
        }

    }

    override fun init() {
        initLoadingTips()
        initRecyclerView()
        addHeaderView()
        bindRxBus()
    }

    private fun addHeaderView() {
        var head = View.inflate(mContext, R.layout.xhnh_head_layout, null)
        btnXhnh = head.findViewById(R.id.btnXhnh)
        btnTuiJian = head.findViewById(R.id.btnTuiJian)
        btnXhnh.setOnClickListener(this)
        btnTuiJian.setOnClickListener(this)
        mRvAdapter.H(head)
    }

    override fun createPresenter(): XinHuNanHaoPresenter {
        return XinHuNanHaoPresenter(this)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_found_read
    }

    /**
     * A subscription change and a login change are handled identically, through the same call on
     * the refresh layout.
     */
    @Subscribe
    fun onDingyueChanged(event: FoundDingyueChangeEvent) {
        mSmartRefreshLayout.i0()
    }

    @Subscribe
    fun onLoginChanged(event: LoginEvent) {
        mSmartRefreshLayout.i0()
    }

    override fun checkClipboardDelayed() {
        // The Handler is bound to the calling thread's looper, and context is read when the delay
        // ends, not when it is posted.
        Handler().postDelayed({ checkClipboardUrl(context) }, 100)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnXhnh -> mContext.startActivity<XHNHActivity>()
            R.id.btnTuiJian -> {
                // copyUrl is the last URL recorded by checkClipboardUrl, or empty when the
                // clipboard last held no URL.
                mContext.startActivity<FoundTuijianActivity>("url" to copyUrl)
                (mContext as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left)
                Monitor.getInstance().onEvent("toprightcorner_recommend")
            }
        }

    }

    /**
     * Shared by checkClipboardUrl, which writes it, and onClick, which sends it to
     * FoundTuijianActivity.
     */
    private var copyUrl = ""
    override fun onResume() {
        super.onResume()
        // The clipboard is checked again only if the fragment was last marked visible, and data is
        // reloaded whenever the list is empty, for example after a first load that failed with no
        // cache.
        if (isUserVisible) checkClipboardDelayed()
        if (mRvAdapter.g0().isEmpty()) presenter.refreshData()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        isUserVisible = visible
        if (visible) checkClipboardDelayed()
        else {
            if (null != copyPop) {
                try {
                    copyPop?.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun showData(r: Boolean, mutableList: List<ZMTNews>) {
        // r chooses between the J1 and D calls on the adapter, the same split showNoDataToast uses
        // for its two messages.
        if (r) mRvAdapter.J1(mutableList)
        else mRvAdapter.D(mutableList)
        // A page of fewer than 10 items, for example 7, takes the same v1(false) call that
        // showNoDataToast makes.
        if (mutableList.size < 10) {
            mRvAdapter.v1(false)
        }
    }

    override fun showNoDataToast(r: Boolean) {
        // r separates the empty first load from an empty load-more page.
        if (r) MyToast.show(mContext, "没有数据！")
        else MyToast.show(mContext, "没有更多了！")
        mRvAdapter.v1(false)
    }

    override fun showCachedOrError(cacheAndError: XhnhBean) {
        // Cached items fill the list only when it is empty, so shown items are never swapped for
        // cache; with no cached items the error tips appear instead. The message is toasted in
        // every case.
        if (mRvAdapter.g0().isEmpty()) {
            val parsedData = cacheAndError.data
            if (parsedData != null && parsedData.value.size > 0) {
                mRvAdapter.J1(parsedData.value)
            } else {
                tips.showError(true)
            }
        }
        MyToast.show(mContext, cacheAndError.message)
        mRvAdapter.Y0()
    }

    /**
     * Stops the refresh layout and the adapter only when their checks report them busy, then hides
     * the loading view.
     */
    override fun onLoadFinished() {
        if (mSmartRefreshLayout.b0()) mSmartRefreshLayout.z()
        if (mRvAdapter.R0()) mRvAdapter.V0()
        hideLoading()
    }
}
