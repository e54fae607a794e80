/*
 * Reads the list element at the given Int index and returns what function produces for it.
 */
package cn.com.elrotor.speech.audiodetail

class AudioListItemGetter(
    private val function: Function1<Any?, Any?>,
    private val list: List<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return function.invoke(list[p1 as Int])
    }

}
