/*
 * Keeps one process-wide list of entries built by reflection at register time, each holding an
 * object, a method and a parameter type. post always dispatches on the main thread, running at
 * once if already there, and invokes every entry whose type accepts the event.
 */
package cn.com.elrotor.composebase.rxbus

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 事件总线：register 的对象中带 [Subscribe] 的单参数方法，收到参数类型（或其子类）的事件。
 * 事件在主线程派发。
 */
class RxBus private constructor() {

    private class Receiver(val target: Any, val method: Method, val type: Class<*>)

    private val receivers = CopyOnWriteArrayList<Receiver>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(target: Any) {
        /**
         * A second register of the same object is ignored, so its methods never run twice for one
         * event.
         */
        if (receivers.any { it.target === target }) return
        var cls: Class<*>? = target.javaClass
        /**
         * Walking superclasses picks up inherited subscriber methods, and stopping at Any skips
         * Object.
         */
        while (cls != null && cls != Any::class.java) {
            cls.declaredMethods.filter { it.isAnnotationPresent(Subscribe::class.java) && it.parameterTypes.size == 1 }
                .forEach {
                    // Allows private subscriber methods to be invoked.
                    it.isAccessible = true
                    receivers.add(Receiver(target, it, it.parameterTypes[0]))
                }
            cls = cls.superclass
        }
    }

    fun unregister(target: Any) {
        receivers.removeAll { it.target === target }
    }

    fun isRegistered(target: Any): Boolean = receivers.any { it.target === target }

    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event)
        } else {
            mainHandler.post { dispatch(event) }
        }
    }

    private fun dispatch(event: Any) {
        // Membership is checked again, so a receiver unregistered by an earlier handler in the
        // same dispatch is skipped.
        receivers.filter { it.type.isInstance(event) }.forEach { receiver ->
            if (receivers.contains(receiver)) receiver.method.invoke(receiver.target, event)
        }
    }

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = instance
    }
}
