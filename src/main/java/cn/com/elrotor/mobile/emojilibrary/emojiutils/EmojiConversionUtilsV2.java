/*
 * Maps emoji characters to local drawables and turns them into ImageSpans. EMOJI_LIST is the only
 * table: findEmoji looks up by character, createEmojiSpannable looks up by code, and
 * parseEmojiText scans a whole text for every character in the table. All spans are made by
 * setImageSpan, which draws each image as a square of 20dp.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import cn.com.elrotor.mobile.emojilibrary.R;

/**
 * 表情库：文字里的表情字符显示为表情图片
 */
public class EmojiConversionUtilsV2 {

    /** 支持的表情，按表情面板的顺序 */
    public static final List<EmojiEntry> EMOJI_LIST = Arrays.asList(
            new EmojiEntry("emoji_1", "\uD83D\uDE00", R.drawable.emoji_1),
            new EmojiEntry("emoji_2", "\uD83D\uDE02", R.drawable.emoji_2),
            new EmojiEntry("emoji_3", "\uD83D\uDE0D", R.drawable.emoji_3),
            new EmojiEntry("emoji_4", "\uD83D\uDE2D", R.drawable.emoji_4),
            new EmojiEntry("emoji_5", "\uD83D\uDE21", R.drawable.emoji_5),
            new EmojiEntry("emoji_6", "\uD83D\uDE31", R.drawable.emoji_6),
            new EmojiEntry("emoji_7", "\uD83D\uDE18", R.drawable.emoji_7),
            new EmojiEntry("emoji_8", "\uD83D\uDC4D", R.drawable.emoji_8),
            new EmojiEntry("emoji_9", "\uD83D\uDC4F", R.drawable.emoji_9),
            new EmojiEntry("emoji_10", "\uD83D\uDE4F", R.drawable.emoji_10),
            new EmojiEntry("emoji_11", "\uD83C\uDF39", R.drawable.emoji_11));

    /** 表情字符对应的表情，不支持时为 null */
    public static EmojiEntry findEmoji(String character) {
        // Scans in list order and returns the first match. A null argument matches nothing and
        // returns null, because equals is called on the entry's character.
        for (EmojiEntry entry : EMOJI_LIST) {
            if (entry.getCharacter().equals(character)) {
                return entry;
            }
        }
        return null;
    }

    /** 一个表情字符，显示为 code 对应的图片 */
    public static SpannableString createEmojiSpannable(Context context, String code, String character) {
        SpannableString spannable = new SpannableString(character);
        for (EmojiEntry entry : EMOJI_LIST) {
            if (entry.getCode().equals(code)) {
                // The span covers the whole string. If the code matches no entry, the text comes
                // back with no image.
                setImageSpan(context, spannable, entry.getResId(), 0, character.length());
            }
        }
        return spannable;
    }

    /** 文字里支持的表情字符都显示为图片 */
    public static SpannableStringBuilder parseEmojiText(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (EmojiEntry entry : EMOJI_LIST) {
            // Each entry is searched separately in the original text, so the spans for different
            // emojis do not depend on each other.
            int index = text.indexOf(entry.getCharacter());
            while (index >= 0) {
                // The end is the index plus the character's length, which is two chars for these
                // surrogate pairs, so the span covers the whole emoji.
                setImageSpan(context, builder, entry.getResId(), index, index + entry.getCharacter().length());
                // The search resumes after the match. For example, a two-char emoji found at index
                // 3 makes the next search start at 5.
                index = text.indexOf(entry.getCharacter(), index + entry.getCharacter().length());
            }
        }
        return builder;
    }

    private static void setImageSpan(Context context, Spannable spannable, int resId, int start, int end) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A missing drawable leaves that range as plain text instead of failing.
        if (drawable == null) {
            return;
        }
        // Converts 20dp to pixels. Density 3.0 gives 60 px; density 2.625 gives 52.5, which the
        // cast truncates to 52.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // EXCLUSIVE_EXCLUSIVE stops text typed right next to the emoji from joining the span.
        spannable.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
