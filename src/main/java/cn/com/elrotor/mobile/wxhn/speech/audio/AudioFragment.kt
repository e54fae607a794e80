/*
 * Shows a list of audio news items under a "换一换" header and drives a SoundManager that plays them.
 * The presenter's results arrive in showNewsList. cacheData holds the list the player is bound to,
 * and after a refresh it can lag behind the adapter's list until the user taps an item. RxBus
 * events stop playback when audio is closed or a video starts, and play-state events highlight the
 * item being read by looking up its id in cacheData. init must build the adapter before the sound
 * manager, because the first load is fired from initSoundManager and its results touch both.
 */
package cn.com.elrotor.mobile.wxhn.speech.audio

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.AudioCloseEvent
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.VideoPlayEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.wxhn.speech.audio.bean.TodayNews
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnmedia.audio.AudioContract
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.benshipin.R

@Route(path = "/speech/audio_fragment")
class AudioFragment : BaseMvpFragment<AudioPresenter>(), AudioContract.View {
    private lateinit var mRvAdapter: AudioRvAdapter
    private lateinit var soundManager: SoundManager //控制语音播放的类
    /**
     * The same list object is given to SoundManager at construction and again through
     * setDataSource, so it is cleared and refilled in place and never replaced.
     */
    private val cacheData = ArrayList<TodayNews>()  //缓存适配器数据源，供音频播放界面连接使用
    /**
     * Each read of this property calls findViewById again.
     */
    private val audio_recyclerview get() = contentView.findViewById<RecyclerView>(com.evnedor.wxhn.activity.R.id.audio_recyclerview)
    private val audio_fragment_content_ll get() = contentView.findViewById<LinearLayout>(com.evnedor.wxhn.activity.R.id.audio_fragment_content_ll)

    protected override fun setContentView() = com.evnedor.wxhn.activity.R.layout.fragment_audio

    /**
     * The order matters. showNewsList and showLoading use mRvAdapter, and the first loadData call
     * is made inside initSoundManager, so the adapter must exist before that call. RxBus is bound
     * last, after soundManager has been set.
     */
    override fun init() {
        initRecyclerView()
        initSoundManager()
        bindRxBus()
    }

    protected override fun createPresenter(): AudioPresenter {
        return AudioPresenter(this)
    }

    private fun initRecyclerView() {
        val audioHead = View.inflate(mContext, R.layout.item_audio_top_layout, null)
        //头部换一换
        audioHead.findViewById<View>(R.id.change_list_ll).setOnClickListener {
            presenter.loadData()
            Monitor.getInstance().onEvent("audio_change", null)
        }
        audio_recyclerview.setHasFixedSize(true)
        audio_recyclerview.layoutManager = LinearLayoutManager(mContext)
        mRvAdapter = AudioRvAdapter(com.evnedor.wxhn.activity.R.layout.item_audio_list_layout, ArrayList())
        mRvAdapter.addHeaderView(audioHead)
        mRvAdapter.setOnItemClickListener { _, v, pos ->
            // 处理条目点击事件
            //缓存集合和，当前播放的集合一致、即播放暂停,反之则设置数据源，并播放资源
            if (mRvAdapter.data == cacheData) {
                soundManager.playOrPause(pos)
            } else {
                cacheData.clear()
                cacheData.addAll(mRvAdapter.data)
                soundManager.setDataSource(cacheData, 0)
                soundManager.playOrPause(pos)
            }
            CommonTools.onViewClicked(v)
        }
        audio_recyclerview.adapter = mRvAdapter
    }


    private fun initSoundManager() {
        soundManager = SoundManager(mContext, contentView, cacheData, 0)
        // The tips view's retry action repeats the load.
        initTips(audio_fragment_content_ll) {
            presenter.loadData()
        }
        presenter.loadData()
    }

    @Subscribe
    fun onAudioStopEvent(audioStopEvent: AudioCloseEvent) {
        soundManager.stop()
    }

    @Subscribe
    fun onVideoPlayEvent(videoPlayEvent: VideoPlayEvent) {
        if (videoPlayEvent.isPlaying) {
            soundManager.stop()
        }
    }


    override fun showError2(error: String) {
        //如果列表数据源为空,则显示错误，否则正常显示列表
        if (mRvAdapter.data.size > 0) {
            getTips().showError(false, error)
        } else {
            getTips().showError(true, error)
        }
        // The toast is shown whether or not the list already has items.
        MyToast.show(mContext, error)
    }

    override fun showNewsList(list: List<TodayNews>) {
        //缓存为空时,同步音频播放器的数据源
        val replaceData = cacheData.isEmpty()
        if (replaceData) {
            cacheData.addAll(list)
            soundManager.setDataSource(cacheData, 0)
        }
        mRvAdapter.setNewData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view, since it was built on contentView.
        soundManager.release()
    }

    @Subscribe
    fun onAudioPlayEvent(audioPlayEvent: AudioPlayStateEvent) {
        // 服务在朗读本列表时才标出正在读的一条
        if (SPIInstance.audioPlayerService?.isPlaying() == true && soundManager.curPlayPosition >= 0) {
            val data = mRvAdapter.data
            if (!data.isEmpty()) {
                val data2 = cacheData
                val index = soundManager.curPlayPosition
                showNewsById(data2[index].id)
            }
        } else {
            // An empty id clears the highlight.
            showNewsById("")
        }
    }

    override fun showNewsById(id: String) {
        //显示新的Id
        if (!TextUtils.isEmpty(mRvAdapter.currentPlayId())) {
            if (id == mRvAdapter.currentPlayId()) return
        }
        mRvAdapter.updatePlayId(id)
        mRvAdapter.refreshPlayState()
    }

    override fun showLoading() {
        // When items are already shown, a dialog overlays them; an empty list shows the tips
        // view's loading state instead.
        if (mRvAdapter.data.size > 0) {
            showCustomDialog(com.chad.library.R.string.loading)
        } else {
            getTips().showLoading(true)
        }
    }

    fun refreshList() {}
}
