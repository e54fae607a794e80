/*
 * Converts XinHuNanHaoRecommendItem to and from a JSON object with ten fields, using Moshi's
 * streaming reader and writer. Nine fields are read and written through one shared String adapter
 * and "unread" through an Int adapter; both are built once from the Moshi instance given to the
 * constructor. Reading matches each key against a prebuilt options table and skips keys it does
 * not know. Writing always emits all ten keys in a fixed order.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class XinHuNanHaoRecommendItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<XinHuNanHaoRecommendItem>(){

    /**
     * The position of each name here is the index that selectName returns, so the cases in
     * fromJson must keep the same order; inserting a name shifts every later case.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "group_id",
        "group_name",
        "account_id",
        "account_name",
        "avatar",
        "describe",
        "desc",
        "is_focus",
        "style",
        "unread"
    )

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "group_id")

    /**
     * The boxed Integer type is used so that a missing or null count can be held as a nullable
     * Int.
     */
    val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "unread")

    /**
     * A key that never appears leaves its field null. If a key repeats, the last value wins.
     * "describe" and "desc" are separate keys and fill separate fields.
     */
    override fun fromJson(reader: JsonReader): XinHuNanHaoRecommendItem {
        var groupId: String? = null
        var groupName: String? = null
        var accountId: String? = null
        var accountName: String? = null
        var avatar: String? = null
        var describe: String? = null
        var desc: String? = null
        var isFocus: String? = null
        var style: String? = null
        var unread: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupId = stringAdapter.fromJson(reader)
                1 -> groupName = stringAdapter.fromJson(reader)
                2 -> accountId = stringAdapter.fromJson(reader)
                3 -> accountName = stringAdapter.fromJson(reader)
                4 -> avatar = stringAdapter.fromJson(reader)

                5 -> describe = stringAdapter.fromJson(reader)
                6 -> desc = stringAdapter.fromJson(reader)
                7 -> isFocus = stringAdapter.fromJson(reader)
                8 -> style = stringAdapter.fromJson(reader)
                9 -> unread = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The item is built only after endObject, so every field reflects the complete object.
        return XinHuNanHaoRecommendItem(
        groupId =groupId,
        groupName =groupName,
        accountId =accountId,
        accountName =accountName,
        avatar =avatar,
        describe =describe,
        desc =desc,
        isFocus =isFocus,
        style =style,
        unread =unread,
        )
    }

    /**
     * Null fields are still passed to the adapters, so each key is written even when its value is
     * missing.
     */
    override fun toJson(writer: JsonWriter, value_: XinHuNanHaoRecommendItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("group_id")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("group_name")
        stringAdapter.toJson(writer, value_.groupName)
        writer.name("account_id")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("account_name")
        stringAdapter.toJson(writer, value_.accountName)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("describe")
        stringAdapter.toJson(writer, value_.describe)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("is_focus")
        stringAdapter.toJson(writer, value_.isFocus)
        writer.name("style")
        stringAdapter.toJson(writer, value_.style)
        writer.name("unread")
        integerAdapter.toJson(writer, value_.unread)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 46 is the exact length of the text: 21 characters for
        // "GeneratedJsonAdapter(", 24 for the type name and 1 for ")".
        return buildString(46) { append("GeneratedJsonAdapter(XinHuNanHaoRecommendItem)") }
    }
}
