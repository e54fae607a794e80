/*
 * Maps model class names to drawing services, built once on the first lookup from every service
 * the ServiceLoader finds. If two services share a type, associateBy keeps the last one.
 */
package cn.com.elrotor.composebase.newslist.composablemanager

import java.util.ServiceLoader

/**
 * 列表项绘制服务的查找：ServiceLoader 加载全部 INewsListComposableService，按 type 建表
 */
object NewsListComposableServiceManager {

    private val services: Map<String, INewsListComposableService<*>> by lazy {
        ServiceLoader.load(INewsListComposableService::class.java, INewsListComposableService::class.java.classLoader)
            .associateBy { it.type }
    }

    /** 按 model 的类名查找，没有注册时返回 null */
    fun findService(name: String): INewsListComposableService<*>? = services[name]
}
