/*
 * Runs the login screen: onClick handles password login, social login through LoginUtil, and
 * opening the register, find-password, message and one-key pages by class name. onCreate picks one
 * of two layouts from ComposeBaseApplication.isXhn, then calls readIntentExtras, init and
 * bindRxBus in that order, because init reads the initialChild that readIntentExtras sets. With
 * isXhn, mainFlipper has two pages: page 0 checks consent through userAgreementFlipper and page 1
 * through userAgreementImage. loginObserver saves a successful login and posts LoginEvent(true).
 * The @Subscribe handlers close the page on a successful login, register or bind-phone event.
 */
package cn.com.elrotor.loginutil.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.composebase.rxbus.Subscribe;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.WindowFlagConfig;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.event.BandPhoneEvent;
import cn.com.elrotor.loginutil.event.RegisterEvent;
import cn.com.elrotor.loginutil.model.UserSocialLoginModel;
import cn.com.elrotor.loginutil.util.EditTextWatcher;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.common.utils.KeyboardUtil;
import cn.com.elrotor.mobile.common.utils.RSAUtilsV2;
import cn.com.elrotor.mobile.common.utils.Tools;
import cn.com.elrotor.mobile.common.views.MyClickableSpan;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录的activity
 */
public class LoginActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * REGISTER_REQUEST_CODE is used both for the register page and for the one-key login page;
     * LOGIN_REQUEST_CODE is only compared in onActivityResult.
     */
    public static final int REGISTER_REQUEST_CODE = 10001;
    public static final int LOGIN_REQUEST_CODE = 10005;

    /**
     * Toggled by the vf_show_or_hide_pw tap: false pairs with input type 129 and flipper child 0,
     * true with 144 and child 1.
     */
    public boolean passwordVisible = false;    //密码框的内容默认不可见

    /**
     * Set to the last saved login name in init and overwritten with the typed text on every login
     * tap; loginObserver saves it when the response carries no mobile.
     */
    public String username;
    public String password;

    /**
     * Recomputed on every login tap; these replace the plain values in the LoginUtil.login call
     * unless isXhn or the isBenShiPin resource is true.
     */
    public String encryptedUsername;  // 经过加密的用户名
    public String encryptedPassword;  // 经过加密的密码

    public EditText usernameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public TextView registerText;
    public TextView forgotPwText;
    public LinearLayout weixinLayout;
    public LinearLayout qqLayout;
    public LinearLayout sinaLayout;
    public ViewFlipper showHidePwFlipper;
    public TextView agreementText;
    public LinearLayout userAgreementLayout;
    public ImageView userAgreementImage;
    public Animation shakeAnimation;


    public ImageView topLeftBtn;
    public ImageView topRightBtn;
    public TextView topTitleView;

    /**
     * mainFlipper and the other views below it up to spacerView are only looked up when isXhn is
     * true, so every use of them is first guarded by that flag.
     */
    public ViewFlipper mainFlipper;
    public ViewFlipper userAgreementFlipper;
    public LinearLayout phoneLoginLayout;
    public RelativeLayout wxLoginLayout;
    public LinearLayout wxLoginQqLayout;
    public LinearLayout wxLoginSinaLayout;
    public LinearLayout wxLoginPasswordLayout;
    public LinearLayout userAgreementLayoutWx;
    public TextView wxAgreementText;
    public LinearLayout onekeyLoginLayout;
    public View spacerView;

    /**
     * Starting page of mainFlipper, taken from the "vfChild" extra with default 0. init forces it
     * to 1 when the policy is already agreed, and onBackPressed only steps back to page 0 while it
     * is still 0.
     */
    public int initialChild = 0;

    // 尚未编入的页面按类名启动
    private static final String REGISTER_ACTIVITY = "cn.com.elrotor.loginutil.activity.RegisterActivity";
    private static final String FIND_PASSWORD_ACTIVITY = "cn.com.elrotor.loginutil.activity.FindPWFirstStep";
    private static final String MESSAGE_ACTIVITY = "cn.com.elrotor.loginutil.onekeylogin.MessageActivity";
    private static final String ONE_KEY_LOGIN_ACTIVITY = "cn.com.elrotor.loginutil.onekeylogin.OneKeyLoginActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE && resultCode != RESULT_OK) {
            SharedPreferences sharedPreferences = getSharedPreferences("USERINFO", MODE_PRIVATE);
            SharedPreferences.Editor sharedata = sharedPreferences.edit();
            sharedata.commit();
        }
        // Every result, whatever its request code, is also passed to UMShareAPI, which handles the
        // return from a social login app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back on page 1 slides back to page 0 instead of closing, but only when isXhn is set, the
        // page started at 0 and the policy is not yet agreed. For example, opened with vfChild=1,
        // initialChild is 1 and back closes the activity.
        if (ComposeBaseApplication.isXhn && initialChild == 0 && !Tools.isPolicyAgreed() && mainFlipper.getDisplayedChild() == 1) {
            this.mainFlipper.setInAnimation(this.getApplicationContext(), R.anim.anim_left_in);
            this.mainFlipper.setOutAnimation(this.getApplicationContext(), R.anim.anim_right_out);
            this.mainFlipper.setDisplayedChild(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs from the delayed post in init so the password field gets focus after the saved username
     * is filled in.
     */
    private void focusPassword() {
        passwordEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_left_btn) {
            LoginActivity.this.onBackPressed();
        } else if (viewId == R.id.login) {
            // Checks run in order: username, password, agreement checkbox; only the first failure
            // is shown, by a toast and a shake of the matching view.
            username = usernameEdit.getText().toString();
            password = passwordEdit.getText().toString();

            // 对用户名和密码加密
            encryptedUsername= RSAUtilsV2.encrypt(username);
            encryptedPassword= RSAUtilsV2.encrypt(password);

            if (TextUtils.isEmpty(username)) {
                MyToast.INSTANCE.show("请输入手机号或用户名...");
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(shakeAnimation);
            } else if (TextUtils.isEmpty(password)) {
                MyToast.INSTANCE.show("请输入密码...");
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(shakeAnimation);
            } else if (!userAgreementImage.isSelected()) {
                MyToast.INSTANCE.show("需要先同意《用户协议》和《隐私政策》");
                KeyboardUtil.hideSoftInput(LoginActivity.this);
                userAgreementLayout.startAnimation(shakeAnimation);
            } else if (ComposeBaseApplication.isXhn || ComposeBaseApplication.application.getResources().getBoolean(R.bool.isBenShiPin)) {
                // N+登录 或者是 本视频，用原始的登录内容
                LoginUtil.login(this, username, password);
            } else {
                LoginUtil.login(this, encryptedUsername, encryptedPassword);
            }

        } else if (viewId == R.id.login_forgotPw) {
            startFindPassword();
            // The analytics event carries the uid read from SharedPreferencesTools.
            Monitor.getInstance().onEvent("personal_forgot_password",Monitor.buildParams(new Pair<>("user_id", SharedPreferencesTools.getUserInfoValue("uid"))));

        } else if (viewId == R.id.login_register) {
            Intent intent = new Intent().setClassName(LoginActivity.this, REGISTER_ACTIVITY);
            // The register page closing this one does not depend on the result code: onRegister
            // finishes the page when a successful RegisterEvent arrives.
            startActivityForResult(intent, REGISTER_REQUEST_CODE);
            Monitor.getInstance().onEvent("activity_login_register", null);
        } else if (viewId == R.id.login_weixin) {
            // Each social branch returns early when consent is missing, which also skips the
            // CommonTools.onViewClicked call at the end.
            if (!checkAgreementAccepted()) return;
            LoginUtil.socialLogin(LoginActivity.this, SHARE_MEDIA.WEIXIN);
        } else if (viewId == R.id.login_qq || viewId == R.id.wx_login_qq) {
            if (!checkAgreementAccepted()) return;
            LoginUtil.socialLogin(LoginActivity.this, SHARE_MEDIA.QQ);
        } else if (viewId == R.id.login_sina || viewId == R.id.wx_login_sina) {
            if (!checkAgreementAccepted()) return;
            LoginUtil.socialLogin(LoginActivity.this, SHARE_MEDIA.SINA);
        } else if (viewId == R.id.vf_show_or_hide_pw) {
            // Toggling does nothing while the password field is empty; otherwise the field's input
            // type changes, and setSelection puts the cursor back at the end of the text.
            String pwd = passwordEdit.getText().toString();
            if (!"".equals(pwd) && pwd.length() > 0) {
                if (passwordVisible) {//现在是可见
                    passwordVisible = false;
                    passwordEdit.setInputType(129);
                    showHidePwFlipper.setDisplayedChild(0);
                } else {
                    passwordVisible = true;
                    passwordEdit.setInputType(144);
                    showHidePwFlipper.setDisplayedChild(1);
                }
                passwordEdit.setSelection(pwd.length());
            }
        } else if (viewId == R.id.user_agreement_im) {
            // The selected state of this image is the consent that the login branch and
            // checkAgreementAccepted read.
            if (userAgreementImage.isSelected()) {
                userAgreementImage.setSelected(false);
            } else {
                userAgreementImage.setSelected(true);
            }
        } else if (viewId == R.id.layout_phone_login) {
            if (ComposeBaseApplication.isXhn) {
                startActivity(new Intent().setClassName(this, MESSAGE_ACTIVITY));
                Monitor.getInstance().onEvent("activity_message", null);
            }

        } else if (viewId == R.id.user_agreement_vf) {
            // Each tap flips between child 0 and child 1; checkAgreementAccepted treats child 0 as
            // not agreed.
            if (ComposeBaseApplication.isXhn) {
                if (userAgreementFlipper.getDisplayedChild() == 0) {
                    userAgreementFlipper.setDisplayedChild(1);
                } else {
                    userAgreementFlipper.setDisplayedChild(0);
                }
            }
        } else if (viewId == R.id.layout_wx_login) {
            if (ComposeBaseApplication.isXhn) {
                if (!checkAgreementAccepted()) return;
                LoginUtil.socialLogin(LoginActivity.this, SHARE_MEDIA.WEIXIN);
            }
        } else if (viewId == R.id.layout_onekey_login) {
            Intent intent = new Intent().setClassName(LoginActivity.this, ONE_KEY_LOGIN_ACTIVITY);
            // One-key login reuses REGISTER_REQUEST_CODE.
            startActivityForResult(intent, REGISTER_REQUEST_CODE);
            Monitor.getInstance().onEvent("activity_onekey_login", null);
        } else if (viewId == R.id.wx_login_password) {
            if (ComposeBaseApplication.isXhn) {
                // Slides forward to the password page (child 1); onBackPressed plays the reverse
                // animations to return.
                this.mainFlipper.setInAnimation(this.getApplicationContext(), R.anim.anim_right_in);
                this.mainFlipper.setOutAnimation(this.getApplicationContext(), R.anim.anim_left_out);
                this.mainFlipper.setDisplayedChild(1);
            }
        }
        // Runs after every branch except those that returned early on a failed consent check.
        CommonTools.onViewClicked(v);
    }

    /**
     * Picks the consent control by state. With isXhn on page 0, userAgreementFlipper must not show
     * child 0. In every other case userAgreementImage must be selected. On failure it shows a
     * toast, hides the keyboard, shakes the matching agreement layout and returns false.
     */
    public final boolean checkAgreementAccepted() {
        if (ComposeBaseApplication.isXhn) {
            if (mainFlipper.getDisplayedChild() == 0) {
                if (userAgreementFlipper.getDisplayedChild() == 0) {
                    MyToast.INSTANCE.show("需要先同意《用户协议》和《隐私政策》");
                    KeyboardUtil.hideSoftInput(LoginActivity.this);
                    userAgreementLayoutWx.startAnimation(shakeAnimation);
                    return false;
                }
            } else {
                if (!userAgreementImage.isSelected()) {
                    MyToast.INSTANCE.show("需要先同意《用户协议》和《隐私政策》");
                    KeyboardUtil.hideSoftInput(LoginActivity.this);
                    userAgreementLayout.startAnimation(shakeAnimation);
                    return false;
                }
            }
        } else {
            if (!userAgreementImage.isSelected()) {
                MyToast.INSTANCE.show("需要先同意《用户协议》和《隐私政策》");
                KeyboardUtil.hideSoftInput(LoginActivity.this);
                userAgreementLayout.startAnimation(shakeAnimation);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WindowFlagConfig is applied before setContentView.
        WindowFlagConfig.apply(LoginActivity.this);
        if (ComposeBaseApplication.isXhn) {
            setContentView(R.layout.login_activity);
        } else {
            setContentView(R.layout.xhncloud_login_activity);
        }
        // Needs the layout already set, since it looks up login_main.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.login_main));
        readIntentExtras();
        init();
        bindRxBus();
    }

    /**
     * On success, saves the login data and the token refresh time, hides the loading view and
     * shows the server message. It then stores the last login name and posts LoginEvent(true),
     * which onLoginEvent below handles by finishing.
     */
    public MvvmNetworkObserver loginObserver = new MvvmNetworkObserver<UserLoginPackage>() {

        @Override
        public void onSuccess(UserLoginPackage userLoginPackage, boolean fromCache) {
            UserSocialLoginModel.saveLoginData(userLoginPackage);
            SharedPreferencesTools.setRefreshTokenTime(System.currentTimeMillis());
            LoginUtil.hideLoading();
            MyToast.INSTANCE.show(userLoginPackage.message);
            // Prefers the mobile from the response. For example, if data.mobile is empty and the
            // user typed "abc", "abc" is stored as the last login name.
            if (!TextUtils.isEmpty(userLoginPackage.data.mobile)) {
                SharedPreferencesTools.setLastLoginUsername(LoginActivity.this, userLoginPackage.data.mobile);
            } else if (LoginActivity.this.username != null && !username.isEmpty()) {
                SharedPreferencesTools.setLastLoginUsername(LoginActivity.this, username);          //成功登录后，保存用户名
            }
            RxBus.getDefault().post(new LoginEvent(true));
        }

        @Override
        public void onFailure(ResponseThrowable responseThrowable) {
            // On failure the loading view is hidden and the page stays open showing the error
            // message.
            LoginUtil.hideLoading();
            MyToast.INSTANCE.show(responseThrowable.getMessage());                   //根据返回的错误信息， 显示相应的提示文字.
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls LoginUtil.release when the activity is destroyed.
        LoginUtil.release();
    }

    /**
     * 启动找回密码页面
     */
    public final void startFindPassword() {
        // Started without a request code, so no result comes back here.
        startActivity(new Intent().setClassName(this, FIND_PASSWORD_ACTIVITY));
    }

    /**
     * 绑定手机号接口返回时，关闭页面
     */
    @Subscribe
    public void onBandPhone(BandPhoneEvent bandPhoneEvent) {
        // An event with success false leaves the page open.
        if (bandPhoneEvent.success) {
            finish();
        }
    }

    /**
     * 注册成功，直接关闭页面
     */
    @Subscribe
    public void onRegister(RegisterEvent registerEvent) {
        // A failed registration leaves the login page open.
        if (registerEvent.isSuccess()) {
            finish();
        }
    }

    /**
     * 登录成功后，关闭页面
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isLogin) {
            finish();
        }
    }

    /**
     * Makes the two bracketed titles in agreement_text clickable, each linking to a URL chosen by
     * isXhn. The URL is passed through AgreementUrlBuilder.append along with the appid resource.
     */
    public final void initAgreementText() {
        agreementText = findViewById(R.id.tvAgreement);
        wxAgreementText = findViewById(R.id.tvWxAgreement);
        String SubText = getResources().getString(R.string.agreement_text);
        int indexUserProtocol, indexPrivacy;
        String url = "";
        int end1;
        int end2;
        indexUserProtocol = SubText.indexOf("《用户协议》");
        // Each title, brackets included, is six characters long, so each span runs from the
        // opening bracket to just past the closing one. agreement_text must contain both titles
        // for the indexes to be valid.
        end1 = indexUserProtocol + 6;
        indexPrivacy = SubText.indexOf("《隐私政策》");
        end2 = indexPrivacy + 6;

        SpannableString spannableString = new SpannableString(SubText);
        if (ComposeBaseApplication.isXhn) {
            url = ComposeBaseApplication.application.getResources().getString(R.string.xhn_user_agreement_url);
            url = AgreementUrlBuilder.append(ComposeBaseApplication.application.getResources(), R.string.appid, new StringBuilder().append(url));
        } else {
            url = ComposeBaseApplication.application.getResources().getString(R.string.xhncloud_user_agreement);
            url = AgreementUrlBuilder.append(ComposeBaseApplication.application.getResources(), R.string.appid, new StringBuilder().append(url));
        }
        MyClickableSpan clickableSpan = new MyClickableSpan("用户协议", url);
        spannableString.setSpan(clickableSpan, indexUserProtocol, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (ComposeBaseApplication.isXhn) {
            url = ComposeBaseApplication.application.getResources().getString(R.string.xhn_privacy_policy);
            url = AgreementUrlBuilder.append(ComposeBaseApplication.application.getResources(), R.string.appid, new StringBuilder().append(url));
        } else {
            url = ComposeBaseApplication.application.getResources().getString(R.string.xhncloud_privacy_policy);
            url = AgreementUrlBuilder.append(ComposeBaseApplication.application.getResources(), R.string.appid, new StringBuilder().append(url));
        }
        MyClickableSpan clickableSpan2 = new MyClickableSpan("隐私政策", url);
        spannableString.setSpan(clickableSpan2, indexPrivacy, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        agreementText.setText(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The same spannable is reused for the second agreement text only in the isXhn layout.
        if (ComposeBaseApplication.isXhn) {
            wxAgreementText.setText(spannableString);
            wxAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * 初始化toolbar
     */
    public void initTopBar() {
        // Each top bar view is null-checked, so a layout without it still works.
        topLeftBtn = findViewById(R.id.top_left_btn);
        if (topLeftBtn != null) {
            topLeftBtn.setOnClickListener(this);
        }

        topRightBtn = findViewById(R.id.top_right_btn);
        if (topRightBtn != null) {
            topRightBtn.setVisibility(View.INVISIBLE);
        }

        topTitleView = findViewById(R.id.top_title_view);
        if (topTitleView != null) {
            topTitleView.setText("登录");
        }
    }

    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "vfChild" extra leaves initialChild at 0.
            initialChild = extras.getInt("vfChild", 0);
        }
    }

    /**
     * init must run after readIntentExtras. On the isXhn layout it first shows the page from the
     * extra, then forces page 1 when the policy is agreed. For example, vfChild=0 with the policy
     * agreed gives page 1 and initialChild 1, so back then closes the activity.
     */
    public final void init() {
        initTopBar();
        initAgreementText();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        usernameEdit = findViewById(R.id.login_username);
        passwordEdit = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login);
        registerText = findViewById(R.id.login_register);
        weixinLayout = findViewById(R.id.login_weixin);
        qqLayout = findViewById(R.id.login_qq);
        sinaLayout = findViewById(R.id.login_sina);
        showHidePwFlipper = findViewById(R.id.vf_show_or_hide_pw);

        if (ComposeBaseApplication.isXhn) {
            mainFlipper = findViewById(R.id.vf_main);
            if (initialChild != 0) {
                mainFlipper.setDisplayedChild(initialChild);
            }

            if (Tools.isPolicyAgreed()) {
                initialChild = 1;
                mainFlipper.setDisplayedChild(1);
            }

            userAgreementFlipper = findViewById(R.id.user_agreement_vf);
            userAgreementFlipper.setOnClickListener(this);
            //N:phone login
            phoneLoginLayout = findViewById(R.id.layout_phone_login);
            phoneLoginLayout.setOnClickListener(this);
            wxLoginLayout = findViewById(R.id.layout_wx_login);
            wxLoginLayout.setOnClickListener(this);
            wxLoginQqLayout = findViewById(R.id.wx_login_qq);
            wxLoginQqLayout.setOnClickListener(this);
            wxLoginSinaLayout = findViewById(R.id.wx_login_sina);
            wxLoginSinaLayout.setOnClickListener(this);
            wxLoginPasswordLayout = findViewById(R.id.wx_login_password);
            wxLoginPasswordLayout.setOnClickListener(this);
            onekeyLoginLayout = findViewById(R.id.layout_onekey_login);
            onekeyLoginLayout.setOnClickListener(this);
            spacerView = findViewById(R.id.spacer_view);
            // The one-key entry and its spacer become visible only when the app config exists,
            // getShowAlibaba() returns 1 and LoginUtil reports one-key login available; otherwise
            // they keep their layout visibility.
            if (AppConfigInstance.INSTANCE.getAppConfigData() != null) {
                if (AppConfigInstance.INSTANCE.getAppConfigData().getShowAlibaba() == 1) {
                    if (LoginUtil.isOneKeyLoginAvailable(this, getString(R.string.aliyun_onekey_login))) {
                        onekeyLoginLayout.setVisibility(View.VISIBLE);
                        spacerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Null-checked because the view may be missing from the chosen layout.
        if (showHidePwFlipper != null) {
            showHidePwFlipper.setOnClickListener(this);
        }

        boolean isShowWeiXin = getResources().getBoolean(R.bool.isShowWeiXin);
        boolean isShowQQ = getResources().getBoolean(R.bool.isShowQQ);
        boolean isShowSina = getResources().getBoolean(R.bool.isShowSina);

        // These resource flags only hide the entries; click listeners are still attached below.
        if (!isShowWeiXin) {
            weixinLayout.setVisibility(View.GONE);
        }

        if (!isShowQQ) {
            qqLayout.setVisibility(View.GONE);
        }

        if (!isShowSina) {
            sinaLayout.setVisibility(View.GONE);
        }

        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);

        // When the saved name is not the empty string, it is filled in and the password field is
        // focused after 100 ms.
        username = SharedPreferencesTools.getLastLoginUsername(this);
        if (!"".equals(username)) {
            usernameEdit.setText(username);
            new Handler().postDelayed(this::focusPassword, 100);
        }

        usernameEdit.addTextChangedListener(new EditTextWatcher(this, null));

        loginButton.setOnClickListener(this);

        registerText.setOnClickListener(this);
        forgotPwText = (TextView) findViewById(R.id.login_forgotPw);
        forgotPwText.setOnClickListener(this);

        // The agreement views are bound last, so the consent checks in onClick rely on init having
        // finished.
        userAgreementLayout = (LinearLayout) findViewById(R.id.user_agreement_layout);
        userAgreementLayoutWx = (LinearLayout) findViewById(R.id.user_agreement_layout_wx);
        userAgreementImage = (ImageView) findViewById(R.id.user_agreement_im);
        userAgreementImage.setOnClickListener(this);

    }
}
