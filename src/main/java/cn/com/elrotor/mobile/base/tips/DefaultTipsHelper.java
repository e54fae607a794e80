/*
 * Shows loading, failure and empty tips in one overlay above a given view. The constructor inserts
 * the overlay, either by wrapping the view in a new FrameLayout or by adding it to the view
 * itself, and keeps references to its parts. The show and hide methods then switch the visibility
 * of the overlay and of its loading and error parts. If no overlay could be added, every method
 * does nothing, except showError, which falls back to a toast.
 */
package cn.com.elrotor.mobile.base.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.R;

/**
 * 加载中、加载失败的提示：盖在传入的视图上显示，加载失败时点击提示重试
 */
public class DefaultTipsHelper {

    /**
     * 点击失败提示时调用
     */
    public interface RefreshListener {
        void callRefresh();
    }

    private final Context context;
    private final RefreshListener listener;
    private View tipsView;
    private View loadingView;
    private View errorView;
    private TextView errorText;
    /**
     * The error text's original compound drawables, kept so showError can restore them after
     * showEmpty has replaced the image.
     */
    private Drawable[] errorDrawables;

    public DefaultTipsHelper(Context context, View view, RefreshListener listener) {
        this.context = context;
        this.listener = listener;
        if (view == null) {
            return;
        }
        ViewGroup host;
        // Wrapping keeps the view's place and layout params. A view at index 2 of its parent is
        // removed, a FrameLayout takes index 2 with the same params, and the view fills the frame
        // with the overlay on top.
        if (view.getParent() instanceof ViewGroup) {
            // 把 view 换成一个 FrameLayout，view 和提示都放在里面，提示在上层
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            host = new FrameLayout(context);
            host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(host, index, params);
        } else if (view instanceof ViewGroup) {
            // A view with no parent can only host the overlay itself, which requires it to be a
            // ViewGroup; otherwise no tips are shown.
            host = (ViewGroup) view;
        } else {
            return;
        }
        // Inflating against host gives the overlay LayoutParams of the host's type. It is added
        // last, so it draws above the content.
        tipsView = LayoutInflater.from(context).inflate(R.layout.layout_default_tips, host, false);
        loadingView = tipsView.findViewById(R.id.tips_loading);
        errorView = tipsView.findViewById(R.id.tips_error);
        errorText = tipsView.findViewById(R.id.tips_error_text);
        errorDrawables = errorText.getCompoundDrawables();
        // A click first switches to the loading tip, then asks the listener to reload.
        errorView.setOnClickListener(v -> {
            showLoading(true);
            if (this.listener != null) {
                this.listener.callRefresh();
            }
        });
        host.addView(tipsView);
    }

    /**
     * @param firstPage true 时盖住页面显示加载中（下拉刷新等不盖住页面）
     */
    public void showLoading(boolean firstPage) {
        // Non-first pages, such as pull-to-refresh, keep their own indicator, so nothing covers
        // the content.
        if (tipsView == null || !firstPage) {
            return;
        }
        tipsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (tipsView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // A visible error or empty tip keeps the overlay shown; only the loading part is hidden.
        if (errorView.getVisibility() != View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
        }
    }

    /** 加载中提示是否在显示 */
    public boolean isLoading() {
        return tipsView != null && tipsView.getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * 盖住页面显示空内容提示（图片 emptyImage），点击不刷新
     */
    public void showEmpty(int emptyImage) {
        if (tipsView == null) {
            return;
        }
        errorText.setText(R.string.tips_empty);
        // An emptyImage of 0, as passed by showEmpty(), shows no image.
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, emptyImage, 0, 0);
        // Making the view not clickable stops the retry click on the empty tip; showError and
        // hideEmpty make it clickable again.
        errorView.setClickable(false);
        tipsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * @param firstPage true 时盖住页面显示失败提示，否则弹出提示
     * @param message   失败原因，为空时显示默认文字
     */
    public void showError(boolean firstPage, String message) {
        // A null or empty message falls back to the default failure text.
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.tips_load_failed) : message;
        if (tipsView == null || !firstPage) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        errorText.setText(text);
        errorText.setCompoundDrawables(errorDrawables[0], errorDrawables[1], errorDrawables[2], errorDrawables[3]);
        errorView.setClickable(true);
        tipsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        showEmpty(0);
    }

    /** 收起空内容提示 */
    public void hideEmpty() {
        if (tipsView == null) {
            return;
        }
        errorView.setClickable(true);
        errorView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    public void showError(boolean firstPage) {
        showError(firstPage, null);
    }

    /** 提示盖住的区域从顶部留出 marginTop（留给标题栏） */
    public void setNoNetWorkMarginTop(int marginTop) {
        if (tipsView != null && tipsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).topMargin = marginTop;
        }
    }
}
