/*
 * Converts Data to and from a JSON object for Moshi, using two delegate adapters built once from
 * the Moshi instance. Reading maps each key through the options table to a branch that sets one
 * local, then builds Data from the locals, so missing keys stay null and unknown keys are skipped.
 * Writing emits all nine keys in table order.
 */
package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [Data].
 */
class DataJsonAdapter(
        moshi: Moshi
): JsonAdapter<Data>() {
    /**
     * selectName returns a key's index in this table, so the order must match the when branches in
     * fromJson; swapping two names would route values into the wrong fields. Matching is exact, so
     * "content" would not hit "Content".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "absContent",
            "Content",
            "ID",
            "pic",
            "title",
            "show_resume",
            "class_status",
            "topic_id",
            "url"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "absContent")
    /**
     * The boxed Integer adapter turns JSON null into null where a primitive int adapter would
     * fail; an ID of 12 or "12" gives 12, and 1.5 throws.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "iD")

    /**
     * Consumes one object and throws if the next token is not its start, JSON null included; a key
     * seen twice keeps its last value, so {"ID":1,"ID":2} yields iD 2.
     */
    override fun fromJson(reader: JsonReader): Data {
        var absContent: String? = null
        var content: String? = null
        var iD: Int? = null
        var pic: String? = null
        var title: String? = null
        var show_resume: String? = null
        var class_status: String? = null
        var topic_id: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> absContent = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                2 -> iD = integerAdapter.fromJson(reader)
                3 -> pic = stringAdapter.fromJson(reader)
                4 -> title = stringAdapter.fromJson(reader)
                5 -> show_resume = stringAdapter.fromJson(reader)
                6 -> class_status = stringAdapter.fromJson(reader)
                7 -> topic_id = stringAdapter.fromJson(reader)
                8 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned; otherwise the unmatched
                    // value would be read as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Data(
                absContent = absContent,
                content = content,
                iD = iD,
                pic = pic,
                title = title,
                showResume = show_resume,
                classStatus = class_status,
                topicId = topic_id,
                url = url
        )
    }

    /**
     * Key order here is fixed by these calls rather than by the input, and keys skipped in
     * fromJson are not written back.
     */
    override fun toJson(writer: JsonWriter, value: Data?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("absContent")
        stringAdapter.toJson(writer, value.absContent)
        writer.name("Content")
        stringAdapter.toJson(writer, value.content)
        writer.name("ID")
        integerAdapter.toJson(writer, value.iD)
        writer.name("pic")
        stringAdapter.toJson(writer, value.pic)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("show_resume")
        stringAdapter.toJson(writer, value.showResume)
        writer.name("class_status")
        stringAdapter.toJson(writer, value.classStatus)
        writer.name("topic_id")
        stringAdapter.toJson(writer, value.topicId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * Capacity 26 is the exact length of GeneratedJsonAdapter(Data).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Data").append(')')
    }
}
