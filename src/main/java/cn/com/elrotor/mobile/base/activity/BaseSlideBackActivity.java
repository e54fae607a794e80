/*
 * Base activity for second-level pages, with a shared tips overlay, a standard title bar and RxBus
 * registration. onCreate stores the activity as mContext. initTips builds a DefaultTipsHelper, and
 * the show and hide methods forward to it, doing nothing until initTips has run. onDestroy drops
 * the registration made by bindRxBus after the superclass has run.
 */
package cn.com.elrotor.mobile.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;

/**
 * 二级页面的基类
 */
public class BaseSlideBackActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it is null before that callback.
     */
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

    public void showEmpty() {
        if (tips != null) {
            tips.showEmpty();
        }
    }

    /**
     * 标题栏（common_left 返回、common_center 标题、common_right 右侧按钮）
     * @param leftRes         返回按钮图标，0 为布局中的图标
     * @param rightRes        右侧按钮图标，0 为无
     * @param backgroundRes   标题栏背景，0 为布局中的背景
     * @param rightVisibility 右侧按钮的 visibility
     */
    public void initCommonTitleBar(String title, int leftRes, int rightRes, int backgroundRes, int rightVisibility, View.OnClickListener listener) {
        // The views are looked up in the activity's content, so this must run after
        // setContentView, and the layout must contain all three ids.
        TextView center = findViewById(R.id.common_center);
        ImageView left = findViewById(R.id.common_left);
        ImageView right = findViewById(R.id.common_right);
        center.setText(title);
        // A resource id of 0 keeps what the layout already has; for example, leftRes 0 keeps the
        // layout's back icon.
        if (leftRes != 0) left.setImageResource(leftRes);
        if (rightRes != 0) right.setImageResource(rightRes);
        // The background goes on the title's parent, the container that holds the three views.
        if (backgroundRes != 0) ((View) center.getParent()).setBackgroundResource(backgroundRes);
        right.setVisibility(rightVisibility);
        // Both buttons share one listener, so the listener has to tell them apart by view or id.
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
    }

    public void dismissCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            // Clearing the field makes a second call a no-op.
            customDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindRxBus();
    }
}
