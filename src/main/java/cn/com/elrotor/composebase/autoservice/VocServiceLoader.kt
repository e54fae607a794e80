package cn.com.elrotor.composebase.autoservice

import java.util.ServiceLoader

/** 通过 ServiceLoader（@AutoService 注册）取得接口的第一个实现，没有时为 null。 */
object VocServiceLoader {
    @JvmStatic
    fun <S> load(service: Class<S>): S? = ServiceLoader.load(service, service.classLoader).firstOrNull()
}
