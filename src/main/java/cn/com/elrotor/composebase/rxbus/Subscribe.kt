package cn.com.elrotor.composebase.rxbus

/** Marks a one-argument method of a registered object as a receiver of that argument's event type. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe
