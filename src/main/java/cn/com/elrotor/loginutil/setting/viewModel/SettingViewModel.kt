/*
 * Holds settings values as Compose mutable state, so composables that read them recompose on
 * change. The four switches can be written publicly. reportName, version and cacheSize change only
 * through their update methods.
 */
package cn.com.elrotor.loginutil.setting.viewModel

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel

/**
 * 设置页的状态：各开关、新闻播报员、版本、缓存大小
 */
class SettingViewModel(application: Application) : AndroidViewModel(application) {
    var isSubscribed by mutableStateOf(false)
    var isAcceptAuth by mutableStateOf(false)
    var isFunctionLabOpen by mutableStateOf(false)
    var isAutoUpdate by mutableStateOf(false)
    var reportName by mutableStateOf("")
        private set
    var version by mutableStateOf("")
        private set
    var cacheSize by mutableStateOf("")
        private set

    /**
     * Stores the text as given, such as a formatted result from DataCleanManager.getCacheSize.
     */
    fun updateCacheSize(size: String) {
        cacheSize = size
    }

    fun updateVersion(version: String) {
        this.version = version
    }

    fun updateReportName(name: String) {
        reportName = name
    }
}
