/*
 * Fragment base for MVP pages. onCreateView inflates the layout id returned by setContentView, and
 * onViewCreated creates the presenter and then calls init.
 */
package cn.com.elrotor.mobile.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * MVP 页面的 Fragment 基类：setContentView() 给出布局，视图建好后调用 init()；
 * initTips 之后可显示加载中、加载失败的提示
 *
 * @param <P> 页面的 Presenter
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {

    protected View rootView;
    /** 页面的 Presenter，视图建好、init() 之前由 createPresenter() 给出 */
    protected P presenter;

    /**
     * @return 页面的布局 id
     */
    protected abstract int setContentView();

    /**
     * 视图建好后调用
     */
    protected abstract void init();

    /**
     * @return 页面的 Presenter，没有时为 null
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params, but attach is false because the fragment manager
        // adds the returned view itself.
        contentView = inflater.inflate(setContentView(), container, false);
        rootView = contentView;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before init so that init can use it. With the default
        // createPresenter it stays null.
        presenter = createPresenter();
        init();
    }

    public View findViewById(int id) {
        // Searches only this fragment's layout, and returns null before onCreateView has run.
        return contentView == null ? null : contentView.findViewById(id);
    }
}
