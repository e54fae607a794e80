/*
 * Heuristic device checks. Root means the build tags contain test-keys or one of the listed su or
 * Superuser paths exists. Emulator means a known emulator marker appears in the build fingerprint,
 * model, hardware or product.
 */
package cn.com.elrotor.composebase.utils

import android.os.Build
import java.io.File

/** 设备是否 root、是否模拟器 */
object RootUtil {
    private val suPaths = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su")

    @JvmStatic
    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    @JvmStatic
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")
}
