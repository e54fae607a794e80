package cn.com.elrotor.mobile.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;

/**
 * 二级页面的基类
 */
public class BaseSlideBackActivity extends AppCompatActivity {

    public Context mContext;

    /** 页面的等待框 */
    protected Dialog customDialog;

    /** 加载中、加载失败的提示，initTips 之后可用 */
    protected DefaultTipsHelper tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 页面带 @Subscribe 的方法开始接收事件，页面销毁时自动解除
     */
    public void bindRxBus() {
        RxBus.getDefault().register(this);
    }

    public void unBindRxBus() {
        RxBus.getDefault().unregister(this);
    }

    /**
     * 提示盖在 view 上，点击失败提示时调用 refresh
     */
    public void initTips(View view, DefaultTipsHelper.RefreshListener refresh) {
        tips = new DefaultTipsHelper(this, view, refresh);
    }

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

    public void showError(boolean firstPage, String message) {
        if (tips != null) {
            tips.showError(firstPage, message);
        }
    }

    public void dismissCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindRxBus();
    }
}
