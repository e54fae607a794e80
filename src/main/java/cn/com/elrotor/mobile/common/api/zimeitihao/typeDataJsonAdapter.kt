/*
 * Reads and writes typeData as a JSON object with the keys "type" and "name", sharing one String
 * adapter for both. Unknown keys are skipped. A missing key leaves its field null. Both keys are
 * always written.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class typeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<typeData>(){

    val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "name"
    )

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): typeData {
        var type: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The indices 0 and 1 follow the order of names in options. When a key repeats, its
            // last value wins.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return typeData(
        type =type,
        name =name,
        )
    }

    /**
     * A null typeData throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: typeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 equals the text's length: 21 characters for "GeneratedJsonAdapter(",
        // 8 for "typeData" and 1 for ")".
        return buildString(30) { append("GeneratedJsonAdapter(typeData)") }
    }
}
