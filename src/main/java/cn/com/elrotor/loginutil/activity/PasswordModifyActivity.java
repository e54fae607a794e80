/*
 * Changes the signed-in user's password from three fields: current, new and confirmation.
 * submitPasswordChange validates the input and calls LoginUtil.modifyPassword, with plain values
 * when isXhn is set and RSAUtilsV2 ciphertexts otherwise. onCreate picks the layout and status bar
 * setup from isXhn, then init binds the views and click listeners. modifyObserver shows the
 * server's message, and it closes the page on success.
 */
package cn.com.elrotor.loginutil.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.WindowFlagConfig;
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.loginutil.util.EditTextWatcher;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.VocTextView;
import cn.com.elrotor.mobile.common.utils.RSAUtilsV2;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

//密码modify的activity
public class PasswordModifyActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public Button submitButton;

    public ImageView leftBackBtn;
    public ImageButton rightBtn;
    public VocTextView titleView;

    public String oldPassword;
    public String newPassword;
    public String confirmPassword;

    // 对旧密码和新密码加密
    public String encryptedOldPassword;
    public String encryptedNewPassword;

    public TextView showPwdText;
    public ImageView showPwdImage;

    /**
     * Starts false; toggled only from the show-password text or image tap.
     */
    public boolean passwordVisible;

    public Animation shakeAnimation;

    /**
     * On success, hides the loading view, shows the server message and finishes the page; on
     * failure the page stays open with the error message.
     */
    public MvvmNetworkObserver modifyObserver = new MvvmNetworkObserver<UserModifyPwdPackage>() {
        @Override
        public void onSuccess(UserModifyPwdPackage userModifyPwdPackage, boolean fromCache) {
            LoginUtil.hideLoading();
            MyToast.INSTANCE.show(userModifyPwdPackage.message);
            PasswordModifyActivity.this.finish();
        }
        @Override
        public void onFailure(ResponseThrowable responseThrowable) {
            LoginUtil.hideLoading();
            MyToast.INSTANCE.show(responseThrowable.getMessage());  //根据返回的错误信息， 显示相应的提示文字
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlagConfig.apply(this);
        if (ComposeBaseApplication.isXhn) {
            setContentView(R.layout.xhn_activity_password_modify);
            // The two layouts call the status bar helper with a different second argument, true
            // for isXhn and false otherwise.
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, true, findViewById(R.id.main_layout));
        } else {
            setContentView(R.layout.activity_password_modify);
            ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, false, true, findViewById(R.id.main_layout));
        }

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.release();
    }

    /**
     * 初始化标题部分
     *
     * @param title 标题文字
     */
    public void initTitleBar(String title) {
        leftBackBtn = (ImageView) findViewById(R.id.common_left);
        rightBtn = (ImageButton) findViewById(R.id.common_right);
        titleView = (VocTextView) findViewById(R.id.common_center);
        titleView.setText(title);
    }

    /**
     * 初始化视图
     */
    public final void init() {
        initTitleBar("修改密码");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        oldPwdEdit = (EditText) findViewById(R.id.activity_pwd_modify_old_et);
        newPwdEdit = (EditText) findViewById(R.id.activity_pwd_modify_new1_et);
        confirmPwdEdit = (EditText) findViewById(R.id.activity_pwd_modify_new2_et);
        submitButton = (Button) findViewById(R.id.activity_pwd_modify_ok_btn);
        showPwdText = (TextView) findViewById(R.id.tv_show_pwd);

        oldPwdEdit.addTextChangedListener(new EditTextWatcher(this, null));
        newPwdEdit.addTextChangedListener(new EditTextWatcher(this, null));
        confirmPwdEdit.addTextChangedListener(new EditTextWatcher(this, null));

        // The back button must carry the common_left id, since onClick dispatches on that id.
        leftBackBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showPwdText.setOnClickListener(this);
        showPwdImage = (ImageView) findViewById(R.id.show_pwd_im);
        showPwdImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_left) {
            PasswordModifyActivity.this.finish();
            // The analytics event is sent after finish(), which only schedules the close.
            Monitor.getInstance().onEvent("personal_center_resetpassword_back", null);//埋点
        } else if (viewId == R.id.activity_pwd_modify_ok_btn) {
            submitPasswordChange();
            Monitor.getInstance().onEvent("personal_center_resetpassword_submit", null);//埋点
        } else if (viewId == R.id.tv_show_pwd || viewId == R.id.show_pwd_im) {
            // Visibility is toggled only when the new password field has text, even if the current
            // password field has some. Both the current and new password fields switch between
            // input types 129 and 144.
            String pwd = newPwdEdit.getText().toString();
            if (!"".equals(pwd) && pwd.length() > 0) {
                if (passwordVisible) {//现在是可见
                    passwordVisible = false;
                    oldPwdEdit.setInputType(129);
                    newPwdEdit.setInputType(129);
                    showPwdText.setText("显示密码");
                } else {
                    passwordVisible = true;
                    oldPwdEdit.setInputType(144);
                    newPwdEdit.setInputType(144);
                    showPwdText.setText("隐藏密码");
                }
                // Both controls are selected while the passwords are hidden, the inverse of
                // passwordVisible.
                showPwdImage.setSelected(!passwordVisible);
                showPwdText.setSelected(!passwordVisible);
                newPwdEdit.setSelection(pwd.length());
            }

        }
    }

    // 提交修改密码
    public final void submitPasswordChange() {
        // Field text is read and both ciphertexts are computed on every submit tap. For example,
        // current "abc123" and new "abc123" pass the empty and length checks but stop at the "must
        // differ" check.
        oldPassword = oldPwdEdit.getText().toString();
        newPassword = newPwdEdit.getText().toString();
        confirmPassword = confirmPwdEdit.getText().toString();

        // 对旧密码和新密码加密
        encryptedOldPassword= RSAUtilsV2.encrypt(oldPassword);
        encryptedNewPassword= RSAUtilsV2.encrypt(newPassword);

        // Checks run in order: current password not empty, new password not empty, new password at
        // least 6 characters, new password differs from the current one, confirmation matches the
        // new password. Only the first failure is shown.
        if (oldPassword.isEmpty()) {
            MyToast.INSTANCE.show("当前密码不能为空");
            oldPwdEdit.requestFocus();
            oldPwdEdit.startAnimation(shakeAnimation);
        } else if (newPassword.isEmpty()) {
            MyToast.INSTANCE.show("新密码不能为空");
            newPwdEdit.requestFocus();
            newPwdEdit.startAnimation(shakeAnimation);
        } else if (newPassword.length() < 6) {
            MyToast.INSTANCE.show("新密码不能少于6位");
            newPwdEdit.requestFocus();
            newPwdEdit.startAnimation(shakeAnimation);
        } else if (oldPassword.equals(newPassword)) {
            MyToast.INSTANCE.show("新密码不能与当前密码相同");
            newPwdEdit.requestFocus();
            newPwdEdit.startAnimation(shakeAnimation);
        } else if (!newPassword.equals(confirmPassword)) {
            MyToast.INSTANCE.show("两次输入的密码不一致");
            confirmPwdEdit.requestFocus();
            confirmPwdEdit.startAnimation(shakeAnimation);
        } else {
            // isXhn sends the typed passwords; otherwise the ciphertexts computed above are sent.
            if (ComposeBaseApplication.isXhn) {
                LoginUtil.modifyPassword(PasswordModifyActivity.this,oldPassword, newPassword);
            } else {
                LoginUtil.modifyPassword(PasswordModifyActivity.this,encryptedOldPassword, encryptedNewPassword);
            }
        }
    }

}
