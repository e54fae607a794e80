/*
 * Receives the EmojiEntry chosen in the emoji panel.
 */
package cn.com.elrotor.mobile.common.views

import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiEntry

/**
 * 点击了表情面板里的表情
 */
interface EmojiCallBack {
    fun onEmojiClick(emoji: EmojiEntry)
}
