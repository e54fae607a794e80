/*
 * Lays out tab items side by side with equal widths and tracks which one is selected. Items added
 * with addItem get no click handling until refreshItems runs. refreshItems then selects the first
 * tab through setCurrentItem, which deselects the old item, selects the new one and notifies the
 * listener.
 */
package cn.com.elrotor.mobile.wxhn.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 底部 Tab 栏：横向平分的 {@link BottomBarItem}，点击某项即选中该项并通知监听者
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        /**
         * @param prePosition     之前选中的位置，第一次选中时为 -1
         * @param currentPosition 当前选中的位置
         */
        void onItemSelected(BottomBarItem bottomBarItem, int prePosition, int currentPosition);
    }

    private OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 means no tab is selected.
     */
    private int currentItem = -1;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void addItem(BottomBarItem item) {
        // A width of 0 with weight 1 gives every item an equal share of the width.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void removeItem(int index) {
        if (index >= 0 && index < getChildCount()) {
            removeViewAt(index);
            // currentItem is reset only when the old index now points past the end.
            if (currentItem >= getChildCount()) {
                currentItem = -1;
            }
        }
    }

    /**
     * 增删 Tab 后调用：重新设置点击事件，并重新选中第一个 Tab（之前的选中位置记为 -1）
     */
    public void refreshItems() {
        // This pass attaches the click listeners that addItem does not set.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> setCurrentItem(index));
            getBottomItem(i).setStatus(false);
        }
        // Clearing currentItem first makes the listener receive -1 as prePosition. With no
        // children, setCurrentItem(0) does nothing.
        currentItem = -1;
        setCurrentItem(0);
    }

    /**
     * 选中某个 Tab 并通知监听者，重复选中当前 Tab 时也通知（prePosition 与 currentPosition 相同）
     */
    public void setCurrentItem(int index) {
        // An out-of-range index changes nothing and calls no listener.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int prePosition = currentItem;
        if (prePosition >= 0 && prePosition < getChildCount()) {
            getBottomItem(prePosition).setStatus(false);
        }
        currentItem = index;
        BottomBarItem item = getBottomItem(index);
        item.setStatus(true);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item, prePosition, index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getItemView(int index) {
        return getChildAt(index);
    }

    public BottomBarItem getBottomItem(int index) {
        View view = getChildAt(index);
        return view instanceof BottomBarItem ? (BottomBarItem) view : null;
    }
}
