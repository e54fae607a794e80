package cn.com.elrotor.composebase.splashactivity.rxbusevent

/** Posted when a splash activity is created and again when it is destroyed. */
class NewSplashActivityEvent
