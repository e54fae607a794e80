/*
 * Base class for a network data model that a subclass drives. loadData and refresh run load() on
 * coroutineScope, and load reports through onSuccess or onFailure. The subclass calls
 * notifyResultToListener to save network data as JSON in a private preferences file. That copy is
 * parsed with the T found by reflection and delivered to onSuccess at most once per instance.
 * cancel drops every subscription added through addDisposable.
 */
package cn.com.elrotor.composebase.mvvm.model

import android.content.Context
import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.utils.GsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 网络数据模型的基类：子类在 load() 里发起请求，结果回到 onSuccess / onFailure（本类即是 MvvmNetworkObserver）。
 *
 * T 为接口返回的数据类型，D 为交给界面的数据类型。
 * - cachedPreferenceKey 不为空且 isCacheEnabled() 时，网络数据经 notifyResultToListener 存入缓存，
 *   loadData() 首次先把缓存（没有缓存时用 defaultData）以 isFromCache = true 交给 onSuccess；
 *   isRefreshAfterCache 为 false 时这一次不再请求网络。
 * - refresh() 总是请求网络。
 * - foregroundFlow 发出 true（回到前台）且 shouldRefreshOnForeground() 时自动 refresh()。
 */
abstract class MvvmBaseModel<T, D>(
    protected val isPaging: Boolean = false,
    protected val cachedPreferenceKey: String? = null,
    protected val defaultData: String? = null,
    protected val isRefreshAfterCache: Boolean = true,
    protected val initPageNumber: Int? = null,
    protected val coroutineScope: CoroutineScope = MainScope(),
    foregroundFlow: Flow<Boolean>? = null,
) : MvvmNetworkObserver<T>() {

    /** 当前页码，分页模型使用 */
    protected var pageNumber: Int? = initPageNumber

    /** 缓存是否已经交付过 */
    private var isCacheDelivered = false

    private val compositeDisposable = CompositeDisposable()

    /**
     * Collection starts in the constructor and lasts as long as coroutineScope. Only true values
     * trigger refresh, and only when shouldRefreshOnForeground allows it.
     */
    init {
        foregroundFlow?.let { flow ->
            coroutineScope.launch {
                flow.collect { resumed ->
                    if (resumed && shouldRefreshOnForeground()) {
                        refresh()
                    }
                }
            }
        }
    }

    /** 发起网络请求 */
    abstract suspend fun load()

    /** 是否使用缓存 */
    open fun isCacheEnabled(): Boolean = !TextUtils.isEmpty(cachedPreferenceKey)

    /** 回到前台时是否自动刷新 */
    open fun shouldRefreshOnForeground(): Boolean = true

    /** 先交付缓存（只一次），再按 isRefreshAfterCache 请求网络 */
    fun loadData() {
        coroutineScope.launch {
            // The flag is set before reading, so a cache that is missing or fails to parse is not
            // tried again on later calls.
            if (isCacheEnabled() && !isCacheDelivered) {
                isCacheDelivered = true
                // An empty cache falls back to defaultData. The non-null assertion relies on the
                // key being set whenever isCacheEnabled is true, which the default implementation
                // ensures.
                val cached = readConfigCache(cachedPreferenceKey!!).takeUnless { TextUtils.isEmpty(it) } ?: defaultData
                val data: T? = if (TextUtils.isEmpty(cached)) null else try {
                    GsonUtils.fromJson<T>(cached, dataType())
                } catch (e: Exception) {
                    null
                }
                if (data != null) {
                    onSuccess(data, true)
                    // Only a successfully parsed cache can skip the network; without one, loading
                    // always goes ahead.
                    if (!isRefreshAfterCache) return@launch
                }
            }
            safeLoad()
        }
    }

    /** 从第一页重新请求网络 */
    fun refresh() {
        // Resets paging to initPageNumber before loading, so a paging subclass starts over from
        // its first page.
        pageNumber = initPageNumber
        coroutineScope.launch {
            safeLoad()
        }
    }

    /** load() 抛出的异常交给 onFailure */
    private suspend fun safeLoad() {
        try {
            load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every exception other than cancellation becomes a ResponseThrowable with code
            // UNKNOWN.
            onFailure(ResponseThrowable(e.message, e, ResponseThrowable.UNKNOWN))
        }
    }

    /**
     * 数据处理完后调用：来自网络的数据写入缓存
     */
    fun notifyResultToListener(networkData: T, resultData: D?, isFromCache: Boolean) {
        // Only network results are written, so delivering cached data never rewrites the cache.
        if (!isFromCache && isCacheEnabled() && networkData != null) {
            preferences().edit().putString(cachedPreferenceKey, GsonUtils.toJson(networkData)).apply()
        }
    }

    /** 读取缓存的 json，没有时为 null */
    fun readConfigCache(key: String): String? = preferences().getString(key, null)

    /** 把错误信息交给 onFailure */
    fun showError(message: String?) {
        onFailure(ResponseThrowable(message, null, ResponseThrowable.UNKNOWN))
    }

    /**
     * Empty by default, so errors from safeLoad and showError have no effect unless a subclass
     * overrides this.
     */
    override fun onFailure(e: ResponseThrowable) {
    }

    /** BaseObserver 订阅时加入，cancel() 时一并取消 */
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /** 取消进行中的请求 */
    fun cancel() {
        compositeDisposable.clear()
    }

    private fun preferences() =
        ComposeBaseApplication.appContext.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE)

    /** 子类声明的 T 的类型，用于解析缓存 */
    private fun dataType(): Type {
        var cls: Class<*> = javaClass
        // Walks up to the class that directly extends MvvmBaseModel and takes its first type
        // argument. For a class extending MvvmBaseModel<NewsBean, List<Item>> that is NewsBean, so
        // that class must name a concrete type for T.
        while (cls.superclass != MvvmBaseModel::class.java) {
            cls = cls.superclass
        }
        return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    companion object {
        const val CACHE_PREFS = "mvvm_base_model_cache"
    }
}
