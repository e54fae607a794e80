/*
 * Converts between JSON objects carrying an ImageUrl key and TujiItem instances. Reading walks the
 * object, hands the ImageUrl value to a nested string adapter and records in mask0 whether it
 * appeared, then builds TujiItem either directly or through a cached reflective constructor;
 * writing emits that same single key.
 */
package cn.com.elrotor.mobile.common.beans

import androidx.compose.runtime.internal.StabilityInferred
import cn.com.elrotor.mobile.common.beans.NewsListBeanKt.TujiItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class NewsListBeanKt_TujiItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<TujiItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("ImageUrl")

    private val imageUrlAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "imageUrl")

    /**
     * Filled the first time the else branch below needs it; volatile lets other threads see a
     * constructor once it is stored.
     */
    @Volatile
    private var constructorCache: Constructor<TujiItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NewsListBeanKt.TujiItem)"

    override fun fromJson(reader: JsonReader): TujiItem {
        var imageUrl: String? = null
        var mask0 = -1
        reader.g()
        while (reader.l()) {
            when (reader.F(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.L()
                    reader.M()
                }
                0 -> {
                    imageUrl = imageUrlAdapter.fromJson(reader)
                    // Clearing bit 0 records that ImageUrl was read: -1 becomes -2, which equals
                    // 0xfffffffe.toInt().
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.i()
        // The plain constructor is used only when ImageUrl appeared; for input {} mask0 stays -1,
        // and the else branch passes it, with bit 0 still set, to the three-argument constructor.
        if (mask0 == 0xfffffffe.toInt()) {
            return TujiItem(
                imageUrl
            )
        } else {
            val localConstructor: Constructor<TujiItem> = constructorCache ?: TujiItem::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                Util.c)
                .also { constructorCache = it }
            return localConstructor.newInstance(
                imageUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TujiItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.s("ImageUrl")
        imageUrlAdapter.toJson(writer, value.imageUrl)
        writer.m()
    }
}
