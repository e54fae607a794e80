/*
 * Adds APNG support to coil: the factory sniffs each fetched image, and only APNG data gets this
 * decoder, which builds an animated APNGDrawable.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.Options
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.apng.decode.APNGParser
import com.github.penfeizhou.animation.io.StreamReader
import com.github.penfeizhou.animation.loader.ByteBufferLoader
import java.nio.ByteBuffer

/**
 * coil 的 APNG 解码：APNG 动图解成会播放的 APNGDrawable，其他图片交给后面的解码器
 */
class AnimatedPngDecoder(private val source: ImageSource) : Decoder {

    override suspend fun decode(): DecodeResult {
        // Reads the whole source into memory once.
        val bytes = ByteBuffer.wrap(source.source().use { it.readByteArray() })
        val drawable = APNGDrawable(object : ByteBufferLoader() {
            // Each call gets a duplicate, so every reader has its own position and limit over the
            // same shared bytes.
            override fun getByteBuffer(): ByteBuffer = bytes.duplicate()
        })
        return DecodeResult(drawable = drawable, isSampled = false)
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            // peek() reads ahead without consuming the source, so when this returns null a
            // non-APNG image is still intact for coil's next decoder factory.
            val isApng = StreamReader(result.source.source().peek().inputStream()).use { APNGParser.isAPNG(it) }
            return if (isApng) AnimatedPngDecoder(result.source) else null
        }
    }
}
