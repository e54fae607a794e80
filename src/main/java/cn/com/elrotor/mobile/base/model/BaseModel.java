/*
 * Base for request models, which collect their RxJava subscriptions so a page can cancel them all
 * at once.
 */
package cn.com.elrotor.mobile.base.model;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 接口模型的基类：记录发出的请求，{@link #cancel()} 时全部取消
 */
public class BaseModel {
    protected Context context;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * 取消未完成的请求，之后不再回调
     */
    public void cancel() {
        // clear disposes every subscription but leaves the container usable, so new requests can
        // still be added.
        compositeDisposable.clear();
    }
}
