/*
 * Base fragment that keeps the context from onAttach, an optional DefaultTipsHelper overlay, a
 * single progress dialog and RxBus registration. The tips methods do nothing until initTips has
 * created the helper. initTips needs mContext, so it must run after onAttach. hideLoading also
 * closes the progress dialog, so one call ends both kinds of waiting.
 */
package cn.com.elrotor.mobile.base.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;

/**
 * Fragment 基类：子类在 onCreateView 中给出 contentView；
 * initTips 之后可显示加载中、加载失败的提示
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /** 页面的根视图 */
    protected View contentView;
    private DefaultTipsHelper tips;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Used by the tips helper, the dialog and the toast; it stays null until the fragment is
        // attached.
        mContext = context;
    }

    /**
     * 提示盖在 view 上显示；加载失败时点击提示调用 listener 重试
     */
    protected void initTips(View view, DefaultTipsHelper.RefreshListener listener) {
        tips = new DefaultTipsHelper(mContext, view, listener);
    }

    protected DefaultTipsHelper getTips() {
        return tips;
    }

    /**
     * @param firstPage true 时盖住页面显示加载中
     */
    public void showLoading(boolean firstPage) {
        if (tips != null) {
            tips.showLoading(firstPage);
        }
    }

    public void hideLoading() {
        if (tips != null) {
            tips.hideLoading();
        }
        dismissCustomDialog();
    }

    public void showEmpty() {
        if (tips != null) {
            tips.showEmpty();
        }
    }

    public void showError(boolean firstPage) {
        showError(firstPage, null);
    }

    /**
     * @param firstPage true 时盖住页面显示失败提示，否则弹出提示
     * @param message   失败原因，为空时显示默认文字
     */
    public void showError(boolean firstPage, String message) {
        if (tips != null) {
            tips.showError(firstPage, message);
        }
    }

    private android.app.ProgressDialog customDialog;

    /** 显示等待框 */
    protected void showCustomDialog(@androidx.annotation.StringRes int messageRes) {
        // Closing the previous dialog first means at most one is open and none is left without a
        // reference.
        dismissCustomDialog();
        customDialog = new android.app.ProgressDialog(mContext);
        // getString needs the fragment to be attached.
        customDialog.setMessage(getString(messageRes));
        customDialog.show();
    }

    protected void dismissCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            // Nulling the field makes a repeated call, such as one through hideLoading, a no-op.
            customDialog = null;
        }
    }

    protected void showToast(String message) {
        cn.com.elrotor.mobile.base.widget.MyToast.INSTANCE.show(mContext, message);
    }

    /**
     * 接收 RxBus 事件（带 @Subscribe 的方法）
     */
    protected void bindRxBus() {
        // Nothing here unregisters automatically, so callers pair this with unBindRxBus.
        RxBus.getDefault().register(this);
    }

    protected void unBindRxBus() {
        RxBus.getDefault().unregister(this);
    }
}
