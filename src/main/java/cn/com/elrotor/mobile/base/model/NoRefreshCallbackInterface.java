/*
 * Request callback that can also report that the data has not changed.
 */
package cn.com.elrotor.mobile.base.model;

/**
 * 接口模型的回调，数据没有变化时调用 onNoRefresh 而不是 onSuccess
 */
public interface NoRefreshCallbackInterface<T> extends BaseCallbackInterface<T> {
    void onNoRefresh();
}
