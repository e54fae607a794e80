/*
 * Looks up a service object registered with ARouter under a route path.
 */
package cn.com.elrotor.mobile.base.route;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 按路由路径取模块提供的服务（ARouter 的 IProvider 实现）
 */
public class RouteServiceManager {

    /**
     * @return 路径对应的服务；没有注册该路径或类型不符时为 null
     */
    public static <T> T provide(Class<T> clazz, String path) {
        Object provider = ARouter.getInstance().build(path).navigation();
        // The isInstance check returns null, rather than throwing, when nothing is found or the
        // type differs.
        return clazz.isInstance(provider) ? clazz.cast(provider) : null;
    }
}
