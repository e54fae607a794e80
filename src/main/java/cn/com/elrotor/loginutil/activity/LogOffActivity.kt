/*
 * Runs the account-deletion screen: the user reads an agreement and ticks a box to unlock the next
 * step, then enters a phone number, requests an SMS code and submits the deletion. Screen setup
 * happens in onCreate through init(), which finds the views and wires every click to onClick; that
 * method routes on the view id, either to the captcha/SMS flow or to submitLogoff. Network replies
 * arrive through smsObserver and logoffObserver, and events arrive over RxBus. The phone and
 * loginType fields are shared state: a click sets them, and the later captcha result in
 * onVerifyEvent reuses them. A successful deletion clears the stored user info, broadcasts a
 * logged-out state and closes the screen.
 */
package cn.com.elrotor.loginutil.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.theme.AppTheme
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.loginutil.WindowFlagConfig
import cn.com.elrotor.loginutil.bean.SMSCodePackage
import cn.com.elrotor.loginutil.event.BandPhoneEvent
import cn.com.elrotor.loginutil.util.EditTextWatcher
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.rxbusevent.VerifyEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.RSAUtilsV2
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.MyClickableSpan
import cn.com.elrotor.mobile.common.x5webview.X5WebViewComposable
import cn.com.elrotor.mobile.common.x5webview.X5WebViewRefreshType
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.umeng.socialize.UMShareAPI

class LogOffActivity : BaseSlideBackActivity(), View.OnClickListener {
    /**
     * Shows the agreement page as child 0 and the phone and code form as child 1; next_btn only
     * ever moves it from 0 to 1.
     */
    private var flipper: ViewFlipper? = null
    private var phoneInput: EditText? = null
    private var codeInput: EditText? = null
    private var nextButton: Button? = null //下一步
    private var logoffButton: Button? = null //提交注销按钮
    private var shakeAnimation: Animation? = null
    private var countdownView: TextView? = null
    private var topLeftButton: ImageView? = null
    private var topRightButton: ImageView? = null
    private var titleView: TextView? = null
    private var agreementCheckBox: CheckBox? = null
    /**
     * Filled from the last login username in init().
     */
    private var savedPhone: String? = null
    private var extraText: String? = null
    /**
     * Last phone text read on a click or on submit; onVerifyEvent sends the SMS to this value, so
     * it must be set before the captcha returns.
     */
    private var phone: String? = null
    private var phoneClearButton: ImageView? = null
    private var codeClearButton: ImageView? = null
    /**
     * Set to "1" or "4" by whichever countdown view was clicked, and passed unchanged to
     * LoginUtil.sendSmsCode, including the delayed send after a captcha.
     */
    private var loginType = "1"
    private var verifyCode: String? = ""
    /**
     * RSA-encrypted form of the phone, recomputed on each submit.
     */
    private var encryptedPhone = ""

    /**
     * Closes this screen when another flow reports a successful phone binding.
     */
    @Subscribe
    fun onBandPhoneEvent(bandPhoneEvent: BandPhoneEvent) {
        if (bandPhoneEvent.success) {
            finish()
        }
    }

    /**
     * Closes this screen when a login succeeds elsewhere; the LoginEvent(false) that logoffAndExit
     * posts does not match this check.
     */
    @Subscribe
    fun onLoginEvent(loginEvent: LoginEvent) {
        if (loginEvent.isLogin) {
            finish()
        }
    }

    /**
     * Receives the captcha result after showCaptcha and completes the SMS request, passing the
     * verify result and extra along; an empty result sends nothing.
     */
    @Subscribe
    fun onVerifyEvent(verifyEvent: VerifyEvent) {
        if (!TextUtils.isEmpty(verifyEvent.verifyResult)) {
            LoginUtil.sendSmsCode(this, loginType, phone, verifyEvent.verifyResult, verifyEvent.verifyExtra)
        }
    }

    //初始化注销协议
    private fun initAgreement() {
        // The string resource must contain the marker 《注销协议》; indexOf returns -1 if it is missing,
        // and the span below would then get an invalid range.
        val agreement = resources.getString(R.string.logoff_string)
        val agreementIndex = agreement.indexOf("《注销协议》")
        val spannableString = SpannableString(agreement)
        val tvAgreement = findViewById<View>(R.id.tvAgreement) as TextView
        val noDataClickableSpan1 = MyClickableSpan(
            "注销协议", "https://h5.app.example/static/app/delete_account_agreement.html?appid=" + mContext.resources.getString(
                R.string.appid
            )
        )
        // The span covers agreementIndex up to agreementIndex + 6 because the marker 《注销协议》 is
        // exactly six characters, brackets included; for example, a marker at index 10 makes the
        // range 10 to 16.
        spannableString.setSpan(
            noDataClickableSpan1, agreementIndex, agreementIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvAgreement.text = spannableString
        // LinkMovementMethod is needed so taps on the TextView reach the clickable span.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initTopBar() {
        topLeftButton = findViewById<View>(R.id.top_left_btn) as ImageView
        topLeftButton?.setOnClickListener(this)
        topRightButton = findViewById<View>(R.id.top_right_btn) as ImageView
        // INVISIBLE rather than GONE keeps the button's space, so the title stays where the layout
        // places it.
        topRightButton?.visibility = View.INVISIBLE
        titleView = findViewById<View>(R.id.top_title_view) as TextView
        titleView?.text = "申请注销账号"
    }

    //提交注销请求
    @SuppressLint("NewApi")
    private fun submitLogoff() {
        // Both fields are read and the phone encrypted before any checks, so encryptedPhone also
        // changes when validation then fails.
        verifyCode = codeInput!!.text.toString()
        phone = phoneInput!!.text.toString()
        encryptedPhone = RSAUtilsV2.encrypt(phone)
        // Checks run in order: empty phone, then phone format, then empty code; the first failure
        // shows a toast, focuses and shakes the field, and returns without a request.
        if (phone == null || phone == "") {
            MyToast.show("请输入手机号...")
            phoneInput!!.requestFocus()
            phoneInput!!.startAnimation(shakeAnimation)
            return
        }
        if (!Tools.isPhoneNumber(phone)) {
            MyToast.show("请输入正确的手机号...")
            phoneInput!!.requestFocus()
            phoneInput!!.startAnimation(shakeAnimation)
            return
        }
        if (verifyCode == null || verifyCode == "") {
            MyToast.show("请输入验证码...")
            codeInput!!.requestFocus()
            codeInput!!.startAnimation(shakeAnimation)
            return
        }
        // Plain-phone login mode or the isBenShiPin resource flag sends the raw number; every
        // other case sends the RSA-encrypted one.
        if (ComposeBaseApplication.isPlainPhoneLogin || ComposeBaseApplication.appContext!!.resources.getBoolean(R.bool.isBenShiPin)) {
            LoginUtil.logoff(this, verifyCode, phone)
        } else {
            LoginUtil.logoff(this, verifyCode, encryptedPhone)
        }
    }

    /**
     * Must run after setContentView, since every lookup below reads the inflated layout.
     */
    private fun init() {
        initTopBar()
        initAgreement()
        flipper = findViewById<View>(R.id.vf_logoff) as ViewFlipper
        // The right-in and left-out animations make the move to child 1 slide forward.
        flipper!!.setInAnimation(this, R.anim.anim_right_in)
        flipper!!.setOutAnimation(this, R.anim.anim_left_out)
        agreementCheckBox = findViewById<View>(R.id.checkbox) as CheckBox
        (findViewById<View>(R.id.webView) as ComposeView).apply {
            // Disposes the embedded web composition when the lifecycle owner of the view tree is
            // destroyed, not when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    X5WebViewComposable(
                        "https://h5.app.example/static/app/delete_account.html?appid=" + this@LogOffActivity.mContext.resources.getString(R.string.appid),
                        refreshType = X5WebViewRefreshType.NONE
                    )
                }
            }
        }

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        phoneInput = findViewById<View>(R.id.register_name) as EditText
        phoneClearButton = findViewById<View>(R.id.register_name_delete) as ImageView?
        if (phoneInput != null && phoneClearButton != null) {
            // Shows the phone clear button while the field has text and hides it once the field is
            // empty.
            phoneInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    if (phoneInput!!.text.toString().isNotEmpty()) {
                        if (phoneClearButton!!.visibility == View.GONE) {
                            phoneClearButton!!.visibility = View.VISIBLE
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                    if (phoneInput!!.text.toString().isEmpty()) {
                        phoneClearButton!!.visibility = View.GONE
                    } else {
                        phoneClearButton!!.visibility = View.VISIBLE
                    }
                }
            })
        }
        nextButton = findViewById<View>(R.id.next_btn) as Button
        // The next step is gated on the agreement checkbox through onAgreementChecked.
        agreementCheckBox!!.setOnCheckedChangeListener { compoundButton, isChecked -> onAgreementChecked(compoundButton, isChecked) }

        logoffButton = findViewById<View>(R.id.logoff_btn) as Button
        savedPhone = SharedPreferencesTools.getLastLoginUsername(this)
        // A second watcher on the same field; both the anonymous one above and this one get every
        // change.
        phoneInput?.addTextChangedListener(EditTextWatcher(this, null))
        nextButton?.setOnClickListener(this)
        logoffButton?.setOnClickListener(this)
        codeInput = findViewById<View>(R.id.register_ver_code) as EditText
        // Same clear-button handling as the phone field, applied to the code field.
        codeClearButton = findViewById<View>(R.id.register_ver_code_delete) as ImageView?
        if (codeInput != null && codeClearButton != null) {
            codeInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    if (codeInput!!.text.toString().isNotEmpty()) {
                        if (codeClearButton!!.visibility == View.GONE) {
                            codeClearButton!!.visibility = View.VISIBLE
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                    if (codeInput!!.text.toString().isEmpty()) {
                        codeClearButton!!.visibility = View.GONE
                    } else {
                        codeClearButton!!.visibility = View.VISIBLE
                    }
                }
            })
        }
        phoneClearButton?.setOnClickListener(this)
        codeClearButton?.setOnClickListener(this)
        countdownView = findViewById<View>(R.id.logoff_countdown) as TextView
        countdownView!!.setOnClickListener(this)
    }

    /**
     * Keeps nextButton enabled exactly while the agreement box is ticked; unticking after moving
     * to the form does not move the flipper back.
     */
    private fun onAgreementChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            nextButton!!.isEnabled = false
        } else {
            nextButton!!.isEnabled = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 10005 with a result other than RESULT_OK, it commits an editor of the
        // USERINFO preferences that holds no edits.
        if (requestCode == 10005) {
            if (resultCode != Activity.RESULT_OK) {
                val sharedPreferences = getSharedPreferences("USERINFO", 0)
                val editor = sharedPreferences.edit()
                editor.commit()
            }
        }
        // Every result is also passed to the UMeng share API, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Routes on the clicked view id; ids not listed fall through to the CommonTools.onViewClicked
     * call at the end, which runs after every branch.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.top_left_btn) {
            onBackPressed()
        } else if (id == R.id.register_countdown) {
            phone = phoneInput!!.text.toString()
            if (phone == null || phone == "") {
                MyToast.show("请输入手机号...")
                phoneInput!!.requestFocus()
                phoneInput!!.startAnimation(shakeAnimation)
            } else if (!Tools.isPhoneNumber(phone)) {
                MyToast.show("请输入正确的手机号...")
                phoneInput!!.requestFocus()
                phoneInput!!.startAnimation(shakeAnimation)
            } else {
                loginType = "1"
                // The captcha appears only when app config exists and captcha_switch equals 1; a
                // null config, a null switch or any other value sends the SMS at once with empty
                // verify strings.
                if (AppConfigInstance.appConfigData != null) {
                    if (AppConfigInstance.appConfigData!!.captcha_switch != null) {
                        val captchaSwitch = AppConfigInstance.appConfigData!!.captcha_switch
                        if (captchaSwitch != null && captchaSwitch.toInt() == 1) {
                            //调起验证码
                            SPIInstance.umengService.showCaptcha(
                                ComposeBaseApplication.appContext, "https://h5.app.example/app-captcha.html"
                            )
                        } else {
                            LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                        }
                    } else {
                        LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                    }
                } else {
                    LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                }
            }
        } else if (id == R.id.register_name_delete) {
            if (phoneInput != null) {
                phoneInput!!.setText("")
                // Clearing the text also runs the watcher, which hides the button too; this line
                // hides it directly as well.
                phoneClearButton!!.visibility = View.GONE
            }
        } else if (id == R.id.register_ver_code_delete) {
            if (codeInput != null) {
                codeInput!!.setText("")
                codeClearButton!!.visibility = View.GONE
            }
        } else if (id == R.id.next_btn) {
            if (flipper!!.displayedChild == 0) {
                flipper!!.displayedChild = 1
            }
        } else if (id == R.id.logoff_countdown) {
            phone = phoneInput!!.text.toString()
            if (TextUtils.isEmpty(phone)) {
                MyToast.show("请输入手机号...")
                phoneInput!!.requestFocus()
                phoneInput!!.startAnimation(shakeAnimation)
            } else if (!Tools.isPhoneNumber(phone)) {
                MyToast.show("请输入正确的手机号...")
                phoneInput!!.requestFocus()
                phoneInput!!.startAnimation(shakeAnimation)
            } else {
                loginType = "4"
                if (AppConfigInstance.appConfigData != null) {
                    if (AppConfigInstance.appConfigData!!.captcha_switch != null) {
                        val captchaSwitch = AppConfigInstance.appConfigData!!.captcha_switch
                        if (captchaSwitch != null && captchaSwitch.toInt() == 1) {
                            //调起验证码
                            SPIInstance.umengService.showCaptcha(
                                ComposeBaseApplication.appContext, "https://h5.app.example/app-captcha.html"
                            )
                        } else {
                            LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                        }
                    } else {
                        LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                    }
                } else {
                    LoginUtil.sendSmsCode(this, loginType, phone, "", "")
                }
            }
        } else if (id == R.id.logoff_btn) {
            submitLogoff()
        }
        CommonTools.onViewClicked(view)
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, and
     * countdownTask relies on it to update views.
     */
    var handler = Handler()
    var countdown = 60

    /**
     * Each run decrements first, so starting from 60 the label shows "(59s)" through "(0s)" over
     * 60 ticks a second apart; the next run sees -1, resets to 60, enables the view again and
     * shows "重新获取".
     */
    var countdownTask: Runnable = object : Runnable {
        override fun run() {
            // The view is disabled while counting, so it cannot take another click until the
            // reset.
            if (--countdown >= 0) {
                if (countdownView!!.isEnabled) {
                    countdownView!!.isEnabled = false
                }
                countdownView!!.text = "(" + countdown + "s)"
                handler.postDelayed(this, 1000)
            } else {
                countdown = 60
                if (!countdownView!!.isEnabled) {
                    countdownView!!.isEnabled = true
                }
                countdownView!!.text = "重新获取"
            }
        }
    }

    //发送验证码
    @JvmField
    var smsObserver = object : MvvmNetworkObserver<SMSCodePackage>() {
        override fun onSuccess(t: SMSCodePackage, isFromCache: Boolean) {
            LoginUtil.hideLoading()
            MyToast.show(t.message)
            // The countdown starts on failure as well as on success, so the button is locked for
            // 60 seconds either way.
            handler.post(countdownTask)
        }

        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(e.message)
            LoginUtil.hideLoading()
            handler.post(countdownTask)
        }
    }

    //提交注销回调
    @JvmField
    var logoffObserver: MvvmNetworkObserver<*> = object : MvvmNetworkObserver<VocBaseResponse>() {
        // Clears the local user info, broadcasts a logged-out state and closes the screen once the
        // account is deleted.
        private fun logoffAndExit() {
            LoginUtil.hideLoading()
            SharedPreferencesTools.clearUserInfo(this@LogOffActivity)
            // Posted so that other screens can react to the logout and refresh user info; the
            // activity closes afterwards through finish().
            RxBus.getDefault().post(LoginEvent(false))
            RxBus.getDefault().post(UpdateInfoEvent(true))
            Monitor.getInstance().onEvent("activity_personal_center_logoff", null)
            finish()
        }

        override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            logoffAndExit()
        }

        // A failed deletion keeps the user signed in on this screen and shows the server's message.
        override fun onFailure(e: ResponseThrowable) {
            LoginUtil.hideLoading()
            MyToast.show(e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are applied before setContentView.
        WindowFlagConfig.apply(this)
        setContentView(R.layout.logoff_activity)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
            this, true, false, findViewById<View>(R.id.activiy_logoff_main)
        )
        init()
        // RxBus binding comes after init(), so the @Subscribe handlers never run before the views
        // exist.
        bindRxBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases LoginUtil and unbinds from RxBus after the base teardown, so no events arrive
        // at a destroyed screen.
        LoginUtil.release()
        unBindRxBus()
    }
}
