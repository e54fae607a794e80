/*
 * Declares a fragment that holds a nullable emoji adapter, initially null, and a resetState method
 * with an empty body.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.ui

import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiAdapter

class EmojiFragment :BaseFragment(){

    private var emojiAdapter:EmojiAdapter?=null

    fun resetState(){

    }
}
