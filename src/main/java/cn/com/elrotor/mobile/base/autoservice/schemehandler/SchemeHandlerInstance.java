/*
 * Creates one shared SchemeHandlerInstance lazily, the first time getInstance is called.
 */
package cn.com.elrotor.mobile.base.autoservice.schemehandler;

/**
 * scheme 处理的单例，同意隐私协议后创建
 */
public class SchemeHandlerInstance {
    private static volatile SchemeHandlerInstance instance;

    private SchemeHandlerInstance() {
    }

    public static SchemeHandlerInstance getInstance() {
        // Double-checked locking: the volatile field lets threads skip the lock once it is set,
        // and the inner check stops two threads from both constructing.
        if (instance == null) {
            synchronized (SchemeHandlerInstance.class) {
                if (instance == null) {
                    instance = new SchemeHandlerInstance();
                }
            }
        }
        return instance;
    }
}
