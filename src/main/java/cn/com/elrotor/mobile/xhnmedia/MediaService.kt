/*
 * Opens short-video, collection and witness video pages for other modules. Detail and collection
 * parameters arrive as JSON, are parsed into BenVideoDetailParams and are passed on as JSON
 * through ARouter by navigate. Witness videos start WitnessDetailActivity directly with intent
 * extras.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.IMediaService
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.BenVideoDetailParams
import com.example.benshipin.api.BenShiPinApi
import com.google.auto.service.AutoService

/**
 * 视听服务：短视频详情（/video/ben/detail）、主播合集（/video/ben/compilation）、目击者视频
 */
@AutoService(IMediaService::class)
class MediaService : IMediaService {

    override fun openVideoDetail(params: String) {
        val detailParams = GsonUtils.fromLocalJson(params, BenVideoDetailParams::class.java)
        // If the parameters already carry a video list, the detail page opens at once with them.
        if (!detailParams.getVideoList().isNullOrEmpty()) {
            navigate("/video/ben/detail", detailParams)
            return
        }
        // 从新闻列表打开只带视频 id：先取这条视频和其后的短视频，从它开始播放
        BenShiPinApi.getVideoList(1, detailParams.videoId, { bean ->
            val list = bean.data.list.orEmpty()
            // An empty result, or a failed request, shows a toast and opens nothing.
            if (list.isEmpty()) {
                MyToast.show("视频数据出错")
            } else {
                detailParams.setVideoList(list)
                // The fetched list starts with the requested video, so playback starts at position
                // "0".
                detailParams.setPosition("0")
                navigate("/video/ben/detail", detailParams)
            }
        }, { MyToast.show("视频数据出错") })
    }

    override fun openCollectionVideo(params: String) {
        navigate("/video/ben/compilation", GsonUtils.fromLocalJson(params, BenVideoDetailParams::class.java))
    }

    /**
     * If the id is not found, indexOfFirst gives -1, which is raised to 0 so the first video
     * opens. The index is passed as a string.
     */
    override fun openWitnessVideo(id: String?, classId: String?, witnessList: ArrayList<Witness>, single: Boolean) {
        val context = ComposeBaseApplication.appContext ?: return
        // NEW_TASK is required because the activity is started from the application context.
        val intent = Intent(context, WitnessDetailActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("index", witnessList.indexOfFirst { it.id == id }.coerceAtLeast(0).toString())
            .putExtra("classId", classId)
            .putExtra("videoList", witnessList)
        context.startActivity(intent)
    }

    /**
     * Both routes receive the whole parameter object as one JSON string under the same key.
     */
    private fun navigate(path: String, params: BenVideoDetailParams) {
        //benVideoParams是视频详情统一使用此参数传输
        ARouter.getInstance().build(path).withString("benVideoParams", GsonUtils.toJson(params))
            .navigation(ComposeBaseApplication.appContext)
    }
}
