/*
 * Does the same index-to-content mapping, but content may return null, which is passed straight
 * back.
 */
package cn.com.elrotor.speech.audiodetail

class AudioSpeedItemAtNullable(
    private val content: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return content(list[index])
    }
}
