/*
 * Installs a process-wide default handler for uncaught exceptions and routes each one to an
 * ExceptionHandler, keeping main-thread exceptions apart from those on other threads.
 */
package cn.com.elrotor.mobile.base.noforceclose.cockroach;

import android.app.Application;
import android.os.Looper;

/**
 * 防崩溃：子线程的未捕获异常交给 ExceptionHandler，应用不退出；
 * 主线程的异常按可能黑屏处理（onMayBeBlackScreen）。
 */
public final class Cockroach {

    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled = false;
    private static boolean sIsSafeMode = false;

    private Cockroach() {
    }

    public static synchronized void install(Application application, ExceptionHandler exceptionHandler) {
        // Together with synchronized, this flag lets only the first install take effect; later
        // calls keep the first handler.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (sExceptionHandler == null) {
                    return;
                }
                // The main thread is recognised by comparing with the main Looper's thread. With
                // no handler set, the method returns before this point without doing anything.
                if (t == Looper.getMainLooper().getThread()) {
                    sExceptionHandler.onMayBeBlackScreen(e);
                } else {
                    sExceptionHandler.onUncaughtExceptionHappened(t, e);
                }
            }
        });
    }

    /** 主线程是否已在崩溃后恢复运行（安全模式） */
    public static boolean isSafeMode() {
        return sIsSafeMode;
    }
}
