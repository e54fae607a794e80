/*
 * Key function that returns null for every item, whatever it is.
 */
package cn.com.elrotor.speech.audiodetail

object AudioSpeedItemKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
