package cn.com.elrotor.mobile.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.elrotor.composebase.rxbus.RxBus;

/**
 * 二级页面的基类
 */
public class BaseSlideBackActivity extends AppCompatActivity {

    public Context mContext;

    /** 页面的等待框 */
    protected Dialog customDialog;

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
