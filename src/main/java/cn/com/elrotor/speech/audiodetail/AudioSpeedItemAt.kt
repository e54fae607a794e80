/*
 * Turns an index into content(list[index]), and out-of-range indices throw from the list lookup.
 */
package cn.com.elrotor.speech.audiodetail

class AudioSpeedItemAt(
    private val content: (Any?) -> Any,
    private val list: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return content(list[index])
    }
}
