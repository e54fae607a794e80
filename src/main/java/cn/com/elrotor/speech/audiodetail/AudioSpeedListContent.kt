/*
 * Fills the lazy column with one item per speed value and hands each index to a single shared
 * AudioSpeedItemRenderer.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.lazy.LazyListScope

internal class AudioSpeedListContent(private val list: List<Float>): (LazyListScope)->Unit{
    override fun invoke(SpeedLazyColumn: LazyListScope) {
        val itemsSize: Int = list.size
        val itemContent = AudioSpeedItemRenderer(list)
        // With a null key, items are identified by position. The content type lambda still reads
        // list[index], so an out-of-range index throws.
        SpeedLazyColumn.items(
            count = itemsSize,
            key = null,
            // Items carry no content type
            contentType = { index ->
                list[index]
                null
            }
        ) { index ->
            itemContent.apply { renderItem(index) }
        }
    }

}
