/*
 * Immutable value for one emoji. EmojiConversionUtilsV2 matches entries on code or character and
 * turns them into image spans, and EmojiAdapter shows resId in the panel.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils;

/**
 * 一个表情：code 为表情图片的名字，character 为发送出去的表情字符
 */
public class EmojiEntry {

    private final String code;
    private final String character;
    private final int resId;

    public EmojiEntry(String code, String character, int resId) {
        this.code = code;
        this.character = character;
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public String getCharacter() {
        return character;
    }

    public int getResId() {
        return resId;
    }
}
