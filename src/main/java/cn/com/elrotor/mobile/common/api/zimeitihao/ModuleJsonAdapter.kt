/*
 * Reads and writes the Module family polymorphically. fromJson loads the whole object as a map,
 * looks up module_type in TYPES, and hands the map to Moshi's adapter for that subclass. toJson
 * reverses this and adds the matching module_type key.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Module 的 Moshi 解析：按模块的 module_type 选择子类型，未知类型解析为 DefaultModuleData
 */
internal class ModuleJsonAdapter(
    private val moshi: Moshi
) : JsonAdapter<Module>() {

    override fun fromJson(reader: JsonReader): Module? {
        // A JSON null, or any value that is not an object, gives null rather than an error.
        val value = reader.readJsonValue() as? Map<*, *> ?: return null
        // A missing, non-string or unlisted module_type falls back to DefaultModuleData. Example:
        // "hour24" selects TwentyForHoursListCard, while "foo" selects DefaultModuleData.
        val type = TYPES[value["module_type"] as? String] ?: Module.DefaultModuleData::class.java
        return moshi.adapter(type).fromJsonValue(value)
    }

    override fun toJson(writer: JsonWriter, value_: Module?) {
        if (value_ == null) {
            writer.nullValue()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val map = (moshi.adapter(value_.javaClass) as JsonAdapter<Module>).toJsonValue(value_) as Map<String, Any?>
        // The reverse lookup by class takes the first matching entry, so each class should appear
        // in TYPES only once. Example: a News value gets "news", and BaseModule gets "title".
        val moduleType = TYPES.entries.firstOrNull { it.value == value_.javaClass }?.key
        // The TYPES key replaces any module_type the subclass adapter wrote. A class not listed in
        // TYPES is written without module_type and reads back as DefaultModuleData.
        moshi.adapter(Map::class.java).toJson(writer, if (moduleType == null) map else map + ("module_type" to moduleType))
    }

    override fun toString(): String = "GeneratedJsonAdapter(Module)"

    companion object {
        /** module_type 与模块类型 */
        val TYPES: Map<String, Class<out Module>> = mapOf(
            "news" to Module.News::class.java,
            "banner" to Module.BannerBean::class.java,
            "hexinyaowen" to Module.HeXinYaoWen::class.java,
            "hour24" to Module.TwentyForHoursListCard::class.java,
            "main_editor" to Module.MainEditorCard::class.java,
            "city_list" to Module.CityListCard::class.java,
            "jingxuan" to Module.JingXuan::class.java,
            "function" to Module.FunctionEntrances::class.java,
            "duanshipin" to Module.DuanShiPin::class.java,
            "xinhunanhao_recommend" to Module.XinHuNanHaoRecommend::class.java,
            "jinrilaping" to Module.JinRiLaPing::class.java,
            "cutdown_timer" to Module.CutdownTimerModule::class.java,
            "service" to Module.ServiceModule::class.java,
            "ai_broadcast" to Module.AiBroadcastModule::class.java,
            "xiangwen" to Module.XiangWenModule::class.java,
            "morning" to Module.MorningModule::class.java,
            "gov_dept_publish" to Module.GovDeptPublishModule::class.java,
            "reporter_ask" to Module.ReporterAskComponentModule::class.java,
            "title" to Module.BaseModule::class.java,
            "default" to Module.DefaultModuleData::class.java,
        )
    }
}
