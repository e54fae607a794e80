package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.splashactivity.ISplashService
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.services.audiorecord.IAudioRecorderService
import cn.com.elrotor.mobile.common.services.gaodemapservice.IGaodeMapService
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.scan.IScanService
import cn.com.elrotor.mobile.common.services.search.ISearchService
import cn.com.elrotor.mobile.common.services.share.ShareService
import cn.com.elrotor.mobile.common.services.shortvideo.IShortVideoService
import cn.com.elrotor.mobile.common.services.unityar.IUnityArService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService

/**
 * 服务单体类，业务功能模块服务实例放在这里
 */
object SPIInstance {
    /**
     * These two are loaded in their initializers, which run before init; the rest load in init in
     * declaration order.
     */
    val xhnVideoService = VocServiceLoader.load(IXhnVideoService::class.java)
    val audioRecorderService = VocServiceLoader.load(IAudioRecorderService::class.java)
    /**
     * Nullable properties may have no implementation registered, so callers must check them;
     * non-null ones are typed as if a lookup always succeeds.
     */
    val localService: ILocalService?
    val xiangWenService: XiangWenService?
    val messageService: IMessageService
    /**
     * Declared var so a service can be replaced after startup; nothing here reloads them.
     */
    var locationService: ILocationService?
    var audioPlayerService: IAudioPlayerService?
    var splashService: ISplashService
    var monitorService: MonitorService
    var shareService: ShareService
    var updateAppService: UpdateAppService
    var xinHuNanHaoService: IXinHuNanHaoService
    var zhengWuService: IZhengWuService?
    var mediaService: IMediaService
    var unityArService: IUnityArService?
    var newsService: INewsService
    var searchService: ISearchService
    var umengService: IUmengService
    var commonService: ICommonService
    var loginService: ILoginService
    var scanService: IScanService
    var newsListFragmentService: INewsListFragmentService
    var gaodeMapService: IGaodeMapService?
    var shortVideoService: IShortVideoService?
    var unimpService: IUnimpService?

    init {
        localService = VocServiceLoader.load(ILocalService::class.java)
        xiangWenService = VocServiceLoader.load(XiangWenService::class.java)
        messageService = VocServiceLoader.load(IMessageService::class.java)
        locationService = VocServiceLoader.load(ILocationService::class.java)
        audioPlayerService = VocServiceLoader.load(IAudioPlayerService::class.java)
        splashService = VocServiceLoader.load(ISplashService::class.java)
        monitorService = VocServiceLoader.load(MonitorService::class.java)
        shareService = VocServiceLoader.load(ShareService::class.java)
        updateAppService = VocServiceLoader.load(UpdateAppService::class.java)
        xinHuNanHaoService = VocServiceLoader.load(IXinHuNanHaoService::class.java)
        zhengWuService = VocServiceLoader.load(IZhengWuService::class.java)
        mediaService = VocServiceLoader.load(IMediaService::class.java)
        unityArService = VocServiceLoader.load(IUnityArService::class.java)

        // All lookups run once when SPIInstance is first touched, so a module registered later is
        // not seen through these fields.
        newsService = VocServiceLoader.load(INewsService::class.java)
        searchService = VocServiceLoader.load(ISearchService::class.java)
        umengService = VocServiceLoader.load(IUmengService::class.java)
        commonService = VocServiceLoader.load(ICommonService::class.java)
        loginService = VocServiceLoader.load(ILoginService::class.java)
        scanService = VocServiceLoader.load(IScanService::class.java)
        newsListFragmentService = VocServiceLoader.load(INewsListFragmentService::class.java)
        gaodeMapService = VocServiceLoader.load(IGaodeMapService::class.java)
        shortVideoService = VocServiceLoader.load(IShortVideoService::class.java)
        unimpService = VocServiceLoader.load(IUnimpService::class.java)
    }
}
