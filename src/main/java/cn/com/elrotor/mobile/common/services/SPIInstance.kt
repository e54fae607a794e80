/*
 * Holds one instance of each module service, looked up through VocServiceLoader the first time the
 * object is accessed. Nullable properties take the loader's result directly. Lateinit properties
 * are assigned only when the loader returns an implementation, through the ?.let calls in init.
 * IntentUtil reads newsService, mediaService, umengService and zhengWuService from here to open
 * pages.
 */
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
     * Property initializers and the init block run in source order, so these two are loaded before
     * every service in init.
     */
    val xhnVideoService = VocServiceLoader.load(IXhnVideoService::class.java)
    val audioRecorderService = VocServiceLoader.load(IAudioRecorderService::class.java)
    /**
     * Nullable properties may have no implementation registered, so callers must check them;
     * non-null ones are set only when an implementation is registered, and reading one that is
     * not throws UninitializedPropertyAccessException.
     */
    val localService: ILocalService?
    val xiangWenService: XiangWenService?
    lateinit var messageService: IMessageService
    /**
     * Every property declared var here, nullable or lateinit, can be replaced by other code after
     * init. The four vals cannot.
     */
    var locationService: ILocationService?
    var audioPlayerService: IAudioPlayerService?
    lateinit var splashService: ISplashService
    lateinit var monitorService: MonitorService
    lateinit var shareService: ShareService
    lateinit var updateAppService: UpdateAppService
    lateinit var xinHuNanHaoService: IXinHuNanHaoService
    /**
     * IntentUtil dereferences this with !! for routerType 16, so that route needs an
     * implementation registered.
     */
    var zhengWuService: IZhengWuService?
    lateinit var mediaService: IMediaService
    var unityArService: IUnityArService?
    lateinit var newsService: INewsService
    lateinit var searchService: ISearchService
    /**
     * IntentUtil opens every url route through this field, so reading it with no implementation
     * loaded throws.
     */
    lateinit var umengService: IUmengService
    lateinit var commonService: ICommonService
    lateinit var loginService: ILoginService
    lateinit var scanService: IScanService
    lateinit var newsListFragmentService: INewsListFragmentService
    var gaodeMapService: IGaodeMapService?
    var shortVideoService: IShortVideoService?
    var unimpService: IUnimpService?

    init {
        localService = VocServiceLoader.load(ILocalService::class.java)
        xiangWenService = VocServiceLoader.load(XiangWenService::class.java)
        // A missing implementation leaves the lateinit field unset instead of failing here; the
        // error appears only when the field is first read.
        VocServiceLoader.load(IMessageService::class.java)?.let { messageService = it }
        locationService = VocServiceLoader.load(ILocationService::class.java)
        audioPlayerService = VocServiceLoader.load(IAudioPlayerService::class.java)
        VocServiceLoader.load(ISplashService::class.java)?.let { splashService = it }
        VocServiceLoader.load(MonitorService::class.java)?.let { monitorService = it }
        VocServiceLoader.load(ShareService::class.java)?.let { shareService = it }
        VocServiceLoader.load(UpdateAppService::class.java)?.let { updateAppService = it }
        VocServiceLoader.load(IXinHuNanHaoService::class.java)?.let { xinHuNanHaoService = it }
        zhengWuService = VocServiceLoader.load(IZhengWuService::class.java)
        VocServiceLoader.load(IMediaService::class.java)?.let { mediaService = it }
        unityArService = VocServiceLoader.load(IUnityArService::class.java)

        // newsService is used by most IntentUtil routes, so its load result decides whether those
        // routes can run.
        VocServiceLoader.load(INewsService::class.java)?.let { newsService = it }
        VocServiceLoader.load(ISearchService::class.java)?.let { searchService = it }
        VocServiceLoader.load(IUmengService::class.java)?.let { umengService = it }
        VocServiceLoader.load(ICommonService::class.java)?.let { commonService = it }
        VocServiceLoader.load(ILoginService::class.java)?.let { loginService = it }
        VocServiceLoader.load(IScanService::class.java)?.let { scanService = it }
        VocServiceLoader.load(INewsListFragmentService::class.java)?.let { newsListFragmentService = it }
        // These optional services stay null when nothing is registered, and callers must check
        // them before use.
        gaodeMapService = VocServiceLoader.load(IGaodeMapService::class.java)
        shortVideoService = VocServiceLoader.load(IShortVideoService::class.java)
        unimpService = VocServiceLoader.load(IUnimpService::class.java)
    }
}
