/*
 * Result callback for a request: onSuccess or onFailure with a T, then onFinish.
 */
package cn.com.elrotor.mobile.base.model;

/**
 * 接口模型的回调：成功或失败后都会调用 onFinish
 */
public interface BaseCallbackInterface<T> {
    void onSuccess(T data);

    /**
     * @param cacheAndError 失败信息（或缓存的数据）
     */
    void onFailure(T cacheAndError);

    void onFinish();
}
