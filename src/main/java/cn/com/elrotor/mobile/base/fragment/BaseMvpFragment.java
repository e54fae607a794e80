package cn.com.elrotor.mobile.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;

/**
 * MVP 页面的 Fragment 基类：setContentView() 给出布局，视图建好后调用 init()；
 * initTips 之后可显示加载中、加载失败的提示
 *
 * @param <P> 页面的 Presenter
 */
public abstract class BaseMvpFragment<P> extends Fragment {

    protected Context mContext;
    /** setContentView() 的布局，也是 onCreateView 返回的根视图 */
    protected View contentView;
    protected View rootView;
    private DefaultTipsHelper tips;

    /**
     * @return 页面的布局 id
     */
    protected abstract int setContentView();

    /**
     * 视图建好后调用
     */
    protected abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        rootView = contentView;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * 提示盖在 view 上显示；加载失败时点击提示调用 listener 重试
     */
    protected void initTips(View view, DefaultTipsHelper.RefreshListener listener) {
        tips = new DefaultTipsHelper(mContext, view, listener);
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

    /**
     * 接收 RxBus 事件（带 @Subscribe 的方法）
     */
    protected void bindRxBus() {
        RxBus.getDefault().register(this);
    }

    protected void unBindRxBus() {
        RxBus.getDefault().unregister(this);
    }
}
