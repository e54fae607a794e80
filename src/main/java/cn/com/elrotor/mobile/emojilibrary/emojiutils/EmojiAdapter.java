/*
 * Binds each EmojiEntry to one cell of item_emoji by putting its drawable into the iv_emoji
 * ImageView. The list passed to the constructor becomes the adapter's data.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.com.elrotor.mobile.emojilibrary.R;

/**
 * 表情面板的表情格子
 */
public class EmojiAdapter extends BaseQuickAdapter<EmojiEntry, BaseViewHolder> {

    public EmojiAdapter(List<EmojiEntry> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiEntry item) {
        ((ImageView) helper.getView(R.id.iv_emoji)).setImageResource(item.getResId());
    }
}
