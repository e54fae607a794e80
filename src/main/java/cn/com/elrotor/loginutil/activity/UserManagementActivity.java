/*
 * Reads profile fields once, in onCreate, from stored user info, so they do not refresh while the
 * page stays open. Logout does not finish the page directly. LoginUtil.onLogout posts
 * LoginEvent(false). onLoginEvent, registered by bindRxBus, then sets RESULT_OK and finishes. That
 * result is what a caller of toBindThirdParty receives.
 */
package cn.com.elrotor.loginutil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.composebase.rxbus.Subscribe;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.WindowFlagConfig;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent;
import cn.com.elrotor.mobile.common.utils.CommonTools;

/**
 * 用户管理：头像、昵称、手机号、第三方账号绑定，修改密码、注销账号、退出登录
 */
public class UserManagementActivity extends BaseSlideBackActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlagConfig.apply(this);
        setContentView(R.layout.user_management_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        ((TextView) findViewById(R.id.top_title_view)).setText("用户管理");
        findViewById(R.id.top_right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_left_btn).setOnClickListener(this);
        findViewById(R.id.user_modify_password).setOnClickListener(this);
        findViewById(R.id.user_logoff).setOnClickListener(this);
        findViewById(R.id.user_logout).setOnClickListener(this);
        showUserInfo();
        bindRxBus();
    }

    private void showUserInfo() {
        // These are the values that UserSocialLoginModel.saveUserInfo wrote under the same keys.
        CommonTools.loadImage(this, SharedPreferencesTools.getUserInfoValue("photo"), (ImageView) findViewById(R.id.user_head));
        ((TextView) findViewById(R.id.user_nickname)).setText(SharedPreferencesTools.getUserInfoValue("nickname"));
        ((TextView) findViewById(R.id.user_mobile)).setText(SharedPreferencesTools.getUserInfoValue("mobile"));
        ((TextView) findViewById(R.id.user_wechat)).setText(bindState("wechat"));
        ((TextView) findViewById(R.id.user_qq)).setText(bindState("qq"));
        ((TextView) findViewById(R.id.user_sina)).setText(bindState("sina"));
    }

    private String bindState(String platform) {
        // Any non-empty stored value under the platform key shows as bound.
        return SharedPreferencesTools.getUserInfoValue(platform).isEmpty() ? "未绑定" : "已绑定";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_left_btn) {
            onBackPressed();
        } else if (viewId == R.id.user_modify_password) {
            startActivity(new Intent(this, PasswordModifyActivity.class));
        } else if (viewId == R.id.user_logoff) {
            startActivity(new Intent(this, LogOffActivity.class));
        } else if (viewId == R.id.user_logout) {
            // The page is not finished here. It closes when the LoginEvent posted by onLogout
            // arrives.
            LoginUtil.onLogout();
        }
        // Runs after every click, including ids not handled above.
        CommonTools.onViewClicked(v);
    }

    /**
     * 退出登录或注销账号后关闭页面
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only a logged-out event closes the page. A login event is ignored.
        if (!loginEvent.isLogin) {
            // RESULT_OK reaches a caller that used startActivityForResult, such as
            // toBindThirdParty.
            setResult(RESULT_OK);
            finish();
        }
    }
}
