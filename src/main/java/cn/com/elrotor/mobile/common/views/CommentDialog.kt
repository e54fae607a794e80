/*
 * Accepts comment input unless it is one surrogate pair that the emoji library lacks.
 */
package cn.com.elrotor.mobile.common.views

import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtilsV2

/**
 * 评论输入的规则
 */
object CommentDialog {
    /**
     * 两个字符的输入：表情字符（代理对）只支持表情库里的，其他字符都支持
     */
    fun isSupportedEmoji(text: String): Boolean {
        // Anything else, such as "ab", skips the lookup.
        if (text.length != 2 || !Character.isSurrogatePair(text[0], text[1])) {
            return true
        }
        return EmojiConversionUtilsV2.findEmoji(text) != null
    }
}
