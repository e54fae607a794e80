// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which the Maven registry does not serve.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The classic header: a spinner while refreshing and a line of text telling the state.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        progress = new ProgressBar(context);
        int size = height / 3;
        addView(progress, new LayoutParams(size, size));
        progress.setVisibility(GONE);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(title, lp);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        progress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (newState) {
            case PullDownToRefresh:
                title.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                title.setText("释放立即刷新");
                break;
            case Refreshing:
                title.setText("正在刷新...");
                break;
            // None shows the finished text because this layout has no separate finish state; the
            // library's header also shows a turning arrow and the last update time.
            default:
                title.setText("刷新完成");
                break;
        }
    }
}
