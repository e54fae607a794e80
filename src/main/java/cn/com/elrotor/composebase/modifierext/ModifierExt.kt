/*
 * Helpers for Compose screens: color parsing with a black fallback, a shared Coil image loader
 * that can decode animated images, image prefetch, a click modifier with no ripple, and a walk up
 * context wrappers to reach an AppCompatActivity.
 */
package cn.com.elrotor.composebase.modifierext

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.ComposeBaseApplication
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

/**
 * A null, blank or unparseable string gives Color.Black, because the platform parser throws on bad
 * input and runCatching turns that into the default. "#FF0000" gives red, "#ZZ" gives black.
 */
fun String?.parseColor(): Color {
    if (isNullOrBlank()) return Color.Black
    return runCatching {
        Color(android.graphics.Color.parseColor(this))
    }.getOrDefault(Color.Black)
}

/**
 * Same as [String.parseColor], in function form.
 */
@JvmName("parseColorOf")
fun parseColor(hexString: String?): Color = hexString.parseColor()

/**
 * Built on first access, which needs ComposeBaseApplication.instance already set, or the !!
 * throws.
 */
val imageLoader = with(ImageLoader.Builder(ComposeBaseApplication.instance!!.applicationContext)) {
        components {
            // API 28 and above use the platform ImageDecoder path; older versions fall back to
            // Coil's GIF decoder.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        return@with build()
    }

fun String?.loadImage(){
    ComposeBaseApplication.instance?.also {
        // The request has no target, so the load only fills the loader's caches. Nothing happens
        // if the application instance is null.
        val coilRequest = ImageRequest.Builder(it).data(this).build()
        imageLoader.enqueue(coilRequest)
    }
}

fun Modifier.noAnimateClick(
    onClick: () -> Unit,
): Modifier {

    return composed {
        // remember keeps one interaction source across recompositions, and indication = null
        // removes the click ripple.
        val interactionSource = remember { MutableInteractionSource() }

        clickable(
            interactionSource = interactionSource, indication = null, onClick = onClick
        )
    }
}
/**
 * Recurses through the baseContext chain of wrappers and returns null once it reaches a context
 * that is neither an AppCompatActivity nor a ContextWrapper.
 */
fun Context.findAppCompatActivity(): AppCompatActivity? {
    if (this is AppCompatActivity) {
        return this
    }
    if(this is ContextWrapper){
        return baseContext.findAppCompatActivity()
    }
    return null
}
