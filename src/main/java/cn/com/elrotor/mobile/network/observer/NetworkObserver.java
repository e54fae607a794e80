/*
 * RxJava Observer for old-style APIs. Subclasses supply onSuccess and onFailure, and can override
 * onFinish as an end-of-stream hook.
 */
package cn.com.elrotor.mobile.network.observer;

import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.beans.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * 旧接口的 Observer：成功时 onSuccess，出错（网络错误或 statecode 不为 1）时 onFailure，两者之后都会 onFinish。
 * 订阅交给发起请求的 BaseModel 管理
 */
public abstract class NetworkObserver<T> implements Observer<T> {

    private final BaseModel baseModel;

    public NetworkObserver(BaseModel baseModel) {
        this.baseModel = baseModel;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(BaseBean errorBean);

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // With a null model, nothing tracks or disposes the subscription.
        if (baseModel != null) {
            baseModel.addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        // Only BaseBean results are checked. Any other type always goes to onSuccess.
        if (t instanceof BaseBean && ((BaseBean) t).statecode != 1) {
            onFailure((BaseBean) t);
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseBean errorBean = new BaseBean();
        // An IOException, such as a network failure, gets a fixed message. Any other error keeps
        // its own message, which may be null.
        errorBean.message = e instanceof IOException ? "网络不给力，请稍后重试" : e.getMessage();
        onFailure(errorBean);
        // RxJava calls only one of onError and onComplete, so onFinish runs once per stream either
        // way.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
