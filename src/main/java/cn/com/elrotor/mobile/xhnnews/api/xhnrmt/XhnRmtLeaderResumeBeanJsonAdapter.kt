/*
 * Converts the leader-resume API response between JSON and XhnRmtLeaderResumeBean with Moshi.
 * fromJson matches each key by its position in options and hands the value to the adapter for its
 * type. Only data goes to the constructor; the other fields are set on the built object
 * afterwards. Absent keys keep the constructor's defaults, and a JSON null for an int key fails.
 * toJson writes all six keys back in a fixed order, including both statecode and state_code.
 */
package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class XhnRmtLeaderResumeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<XhnRmtLeaderResumeBean>() {
    /**
     * Index order matters: selectName returns the position in this list, and the when branches 0
     * to 5 depend on it, so a reordering must change both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_id", "message",
            "statecode", "request_time", "state_code")

    private val dataAdapter: JsonAdapter<Data> = moshi.adapter(Data::class.java, emptySet(), "data")

    /**
     * One Int adapter is shared by error_id, statecode and state_code.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "errorID")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    override fun fromJson(reader: JsonReader): XhnRmtLeaderResumeBean {
        var message: String? = null
        var oldStateCode: Int? = null
        var stateCode: Int? = null
        var errorID: Int? = null

        reader.beginObject()
        var messageSet = false
        var data: Data? = null
        var requestTime: String? = null
        var requestTimeSet = false
        while (reader.hasNext()) {
            // Unknown keys give -1; skipping both the name and its value keeps the reader aligned
            // on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = dataAdapter.fromJson(reader)
                // A JSON null here throws a JsonDataException naming both the property and the
                // JSON key, instead of storing null.
                1 -> errorID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorID", "error_id",
                        reader)
                2 -> {
                    message = stringAdapter.fromJson(reader)
                    // The flag tells an explicit null apart from an absent key: {"message":null}
                    // overwrites the default with null, while a missing key keeps it.
                    messageSet = true
                }
                // The older statecode key fills oldStateCode, and state_code fills stateCode, so a
                // response may carry either or both.
                3 -> oldStateCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldStateCode",
                        "statecode", reader)
                4 -> {
                    requestTime = stringAdapter.fromJson(reader)
                    requestTimeSet = true
                }
                5 -> stateCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stateCode",
                        "state_code", reader)
            }
        }
        reader.endObject()

        // The remaining fields are assigned after construction, so they must stay mutable
        // properties of the bean.
        val result = XhnRmtLeaderResumeBean(data)
        // If error_id never appeared, errorID is still null and the bean keeps the value its
        // constructor gave it.
        result.errorID = errorID ?: result.errorID
        if (messageSet) {
            result.message = message
        }
        result.oldStateCode = oldStateCode ?: result.oldStateCode
        if (requestTimeSet) {
            result.requestTime = requestTime
        }
        result.stateCode = stateCode ?: result.stateCode
        return result
    }

    override fun toJson(writer: JsonWriter, value_: XhnRmtLeaderResumeBean?) {
        // Only non-null beans are written; callers needing null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error_id")
        intAdapter.toJson(writer, value_.errorID)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        // Mirrors reading: oldStateCode goes out under statecode and stateCode under state_code.
        writer.name("statecode")
        intAdapter.toJson(writer, value_.oldStateCode)
        writer.name("request_time")
        stringAdapter.toJson(writer, value_.requestTime)
        writer.name("state_code")
        intAdapter.toJson(writer, value_.stateCode)
        writer.endObject()
    }

    /**
     * 44 is the exact length of "GeneratedJsonAdapter(XhnRmtLeaderResumeBean)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("XhnRmtLeaderResumeBean").append(')')
    }
}
