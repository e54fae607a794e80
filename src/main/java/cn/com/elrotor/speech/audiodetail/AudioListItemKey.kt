/*
 * Ignores its argument and returns null for every input.
 */
package cn.com.elrotor.speech.audiodetail

object AudioListItemKey : (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
