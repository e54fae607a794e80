/*
 * Draws an image in Compose and picks a renderer from the model's type. ImageVector models, and
 * Int resource ids when loadRemote is false, are drawn at once; every other model goes through
 * Coil's AsyncImage with the shared imageLoader. Remote loads take one of three styles, in this
 * order: a plain AsyncImage, a tinted box with a scaled default icon that stays until Coil reports
 * Success, or Coil's own placeholder and error painter built from a drawable. Placeholder
 * drawables other than the default are held in the top-level drawableCache map, which every call
 * shares.
 */
package cn.com.elrotor.mobile.common.views

import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.imageLoader
import cn.com.elrotor.mobile.common.R
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

// 非默认占位图按资源id缓存Drawable
val drawableCache = HashMap<Int, Drawable>()

/**
 * On API 31 and up, draws the painter cropped and blurred by 25dp to fill the parent; below that
 * it draws a white box instead, because Modifier.blur only has an effect from Android 12. The
 * blurred branch sizes itself with fillMaxSize, so the passed modifier only shapes the white
 * fallback.
 */
@Composable
fun BlurCoverComposable(modifier: Modifier, painter: AsyncImagePainter) {
    if (Build.VERSION.SDK_INT >= 31) {
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .blur(25.dp)
        )
    } else {
        Box(modifier.background(Color.White))
    }
}

/**
 * Checks the model in a fixed order (ImageVector, then local Int id, then Coil), and for Coil
 * checks useLocalDefault and then the SVG flag together with placeholderRes to choose how loading
 * looks.
 */
@Composable
fun VocAsyncImage(
    model: Any?,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    placeholderRes: Int = R.drawable.default_pic,
    useLocalDefault: Boolean = false,
    size: PICTURE_SIZE = PICTURE_SIZE.MIDDLE,
    showBlurCover: Boolean = false,
    loadRemote: Boolean = false,
) {

    // Vectors come first, so they never reach Coil even when loadRemote is set.
    if (model is ImageVector) {
        Image(
            imageVector = model,
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = modifier
        )
    } else if (model is Int && !loadRemote) {
        // An Int is read as a drawable resource id here; with loadRemote true the same Int goes to
        // Coil instead.
        Image(
            painter = painterResource(id = model),
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = modifier
        )
    } else {
        // Without a local default, Coil shows nothing until the image loads, and this is the only
        // branch that passes the caller's onState on.
        if (!useLocalDefault) {
            AsyncImage(
                model = model,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                modifier = modifier,
                onState = onState,
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter,
                filterQuality = filterQuality
            )
        } else if (ComposeBaseApplication.instance!!.resources.getBoolean(R.bool.is_use_svg_default) && placeholderRes == R.drawable.default_pic) {
            // 加载成功前显示底色和居中的默认图标
            var loaded by remember { mutableStateOf(false) }
            // Scales the icon's base 67x160 size, after the Int conversion, e.g. BIG gives 40x96,
            // MIDDLE gives 30x72, and any other size gives 20x48.
            val scaledSize = when (size) {
                PICTURE_SIZE.BIG -> 0.6f
                PICTURE_SIZE.MIDDLE -> 0.45f
                else -> 0.3f
            }
            // The light backdrop only fills the space while loading, so a loaded image with
            // transparent areas is not tinted.
            val background = if (loaded) {
                modifier
            } else {
                modifier.background(Color(0xFFF9FAF9))
            }
            Box(
                modifier = background,
                contentAlignment = Alignment.Center
            ) {
                // The icon is dropped once the state below reports Success; on error it stays,
                // since loaded only turns true on Success.
                if (!loaded) {
                    Image(
                        painter = painterResource(id = ComposeBaseApplication.instance!!.getDefaultPicRes()),
                        contentDescription = contentDescription,
                        contentScale = contentScale,
                        modifier = Modifier
                            .width((67 * scaledSize).toInt().dimenDp)
                            .height((160 * scaledSize).toInt().dimenDp)
                    )
                }
                // The blur layer is drawn under the AsyncImage below and uses a painter of its own
                // for the same model.
                if (showBlurCover) {
                    val backgroundModifier =
                        Modifier
                            .fillMaxSize()
                    BlurCoverComposable(
                        backgroundModifier,
                        rememberAsyncImagePainter(model = model)
                    )
                }
                // The onState handler here replaces the caller's and only switches loaded to true,
                // which recomposes the Box without the backdrop and icon.
                AsyncImage(
                    model = model,
                    contentDescription = contentDescription,
                    imageLoader = imageLoader,
                    modifier = modifier,
                    onState = { state ->
                        run {
                            // Loading and Error states leave loaded false, so the placeholder icon
                            // keeps showing.
                            if (state is AsyncImagePainter.State.Success) {
                                loaded = true
                            }
                        }
                    },
                    alignment = alignment,
                    contentScale = contentScale,
                    alpha = alpha,
                    colorFilter = colorFilter,
                    filterQuality = filterQuality
                )

            }

        } else {
            // The default picture is fetched anew on each composition; only other ids go through
            // drawableCache.
            var drawable = if (placeholderRes == R.drawable.default_pic) {
                ContextCompat.getDrawable(
                    LocalContext.current,
                    R.drawable.default_pic
                )
            } else {
                // On a cache miss the drawable is loaded and stored under its id, and the !!
                // throws if getDrawable returns null for that id.
                drawableCache[placeholderRes]
                    ?: ContextCompat.getDrawable(LocalContext.current, placeholderRes).apply {
                        drawableCache[placeholderRes] = this!!
                    }
            }
            // One painter serves as both placeholder and error, so a failed load looks the same as
            // one still in progress.
            val placeholder = rememberAsyncImagePainter(
                drawable
            )
            AsyncImage(
                model = model,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                modifier = modifier,
                placeholder = placeholder,
                error = placeholder,
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter,
                filterQuality = filterQuality
            )
        }
    }
}
