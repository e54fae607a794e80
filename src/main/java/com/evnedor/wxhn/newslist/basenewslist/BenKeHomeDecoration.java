/*
 * Adds spacing around list items that come after a fixed number of leading header items. Header
 * items get no offsets. The items after them alternate their larger and smaller side margins by
 * parity, and each of them gets a large bottom margin.
 */
package com.evnedor.wxhn.newslist.basenewslist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.evnedor.wxhn.newslist.R;

public class BenKeHomeDecoration extends RecyclerView.ItemDecoration {
    private int headerCount;
    /**
     * Pixel sizes are read once, when the decoration is constructed, from the x9 and x4 dimension
     * resources.
     */
    private final int itemSpacingLarge = BaseApplication.INSTANCE.getResources().getDimensionPixelOffset(R.dimen.x9);
    private final int itemSpacingSmall = BaseApplication.INSTANCE.getResources().getDimensionPixelOffset(R.dimen.x4);

    public BenKeHomeDecoration(int headerCount) {
        super();
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a view that
        // has no adapter position. That value is below any non-negative headerCount, so such views
        // also get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position < headerCount) {
            return;
        }
        // Items after the headers sit in two columns: the outer side gets the larger margin
        position = position - headerCount;
        // Example: with headerCount 2, adapter position 5 becomes index 3, which is odd, so left
        // gets the small x4 offset and right gets the large x9 offset.
        if (position % 2 == 0) {
            outRect.left = itemSpacingLarge;
            outRect.right = itemSpacingSmall;
        } else {
            outRect.left = itemSpacingSmall;
            outRect.right = itemSpacingLarge;
        }
        outRect.bottom = itemSpacingLarge;
    }
}
