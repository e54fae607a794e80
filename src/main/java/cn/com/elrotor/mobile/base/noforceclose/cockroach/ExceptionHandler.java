package cn.com.elrotor.mobile.base.noforceclose.cockroach;

/**
 * 异常回调：Cockroach 拦截到的异常交给它处理
 */
public abstract class ExceptionHandler {

    /** 子线程未捕获的异常，应用继续运行 */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** 已被处理、不影响业务的异常 */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** 进入安全模式 */
    protected abstract void onEnterSafeMode();

    /** 主线程崩溃，界面可能已黑屏 */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
