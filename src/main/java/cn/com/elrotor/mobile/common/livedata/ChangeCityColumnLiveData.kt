/*
 * A process-wide LiveData singleton for the chosen city column. The private constructor means
 * every caller shares the one instance. The static helpers read its current value and return ""
 * before anything is posted or when the field is null.
 */
package cn.com.elrotor.mobile.common.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 当前选择的城市栏目，市州卡片和按城市缓存的列表读取它
 */
class ChangeCityColumnLiveData private constructor() : MutableLiveData<ChangeCityColumnLiveData.CityColumn>() {

    /** 城市栏目：城市名、栏目 id */
    class CityColumn(val cityName: String?, val columnId: String? = null)

    companion object {
        private val instance = ChangeCityColumnLiveData()

        @JvmStatic
        fun getInstance(): ChangeCityColumnLiveData = instance

        /** 列表缓存按城市区分用的键，没有选择城市时为空 */
        @JvmStatic
        fun getCityKey(): String = instance.value?.cityName ?: ""

        /** 当前城市栏目的 id，没有选择城市时为空 */
        @JvmStatic
        fun getCityColumnId(): String = instance.value?.columnId ?: ""
    }
}
