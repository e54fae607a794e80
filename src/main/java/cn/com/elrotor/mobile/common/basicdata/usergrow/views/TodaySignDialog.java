/*
 * Handles the daily sign-in while the points feature is on. A logged-out user, when the sign-in
 * rule exists, sees a dialog at most once per day that offers the points and has a login button. A
 * logged-in user triggers one points request per mobile number per day, with no dialog. The
 * per-day state is kept through SharedPreferencesTools under keys made of a prefix or the mobile
 * number plus getTodayDate(). The caller's DialogDismissCallBack is called on every path: at once,
 * or, when the dialog is shown, from one of its buttons.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.autoservice.VocServiceLoader;
import cn.com.elrotor.mobile.common.R;
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.PointsApiUtil;
import cn.com.elrotor.mobile.common.basicdata.usergrow.utils.DialogDismissCallBack;
import cn.com.elrotor.mobile.common.databinding.UsergrowTodaySignSuccessBinding;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TodaySignDialog {

    /**
     * Holds the last dialog built. It is static, so it outlives the activity it was built on, and
     * each new dialog replaces the reference.
     */
    public static AlertDialog dialog;

    /**
     * Prefix of the per-day key that records the logged-out prompt was shown.
     */
    public static final String loginPromptPrefix = "un_login_user_dialog_prompt_prefix";

    public static AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Formats the current date as dd-MMM-yyyy in the default locale and time zone. The keys
     * include this string, so the once-a-day checks reset when the local date changes, and a
     * change of locale changes the month text and with it the key.
     */
    public static String getTodayDate() {
        Date todayData = Calendar.getInstance().getTime();
        SimpleDateFormat todayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        String todayDateString = todayDateFormat.format(todayData);
        return todayDateString;
    }

    //登录或未登录用户每日签到
    public static void showTodaySignDialog(Activity context, DialogDismissCallBack callBack) {
        //积分功能是否开启
        if (AppInfoManager.INSTANCE.isPointsVisible()) {
            //未登录用户且存在签到规则
            if (AppPointsInfo.INSTANCE.hasRuleId(AppPointsInfo.ruleIdOne)
                    && !SharedPreferencesTools.isLoggedIn()) {
                //今日是否未提示且并未请求积分接口
                if (TextUtils.isEmpty(SharedPreferencesTools.getCommonString(loginPromptPrefix + getTodayDate(), ""))) {
                    // Reached only when today's prompt key is empty. The binding is inflated
                    // without a parent, and the dialog takes its root view below.
                    UsergrowTodaySignSuccessBinding todaySignSuccessBinding = DataBindingUtil.inflate((LayoutInflater) ComposeBaseApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.usergrow_today_sign_success, null, false);
                    todaySignSuccessBinding.pointsText.setText("恭喜您，获得" + AppPointsInfo.INSTANCE.getPointsText());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    todaySignSuccessBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dialog is the static field assigned below before show(), so it is
                            // non-null by the time a button can be pressed.
                            if (dialog != null) dialog.dismiss();
                            // The callback runs only from these two buttons; closing the dialog in
                            // any other way does not call it.
                            callBack.onDismiss();
                        }
                    });
                    todaySignSuccessBinding.loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts login through the ILoginService loaded by VocServiceLoader,
                            // then closes the dialog and reports the dismissal.
                            VocServiceLoader.load(ILoginService.class).toLogin(context);
                            if (dialog != null) dialog.dismiss();
                            callBack.onDismiss();
                        }
                    });

                    builder.M(todaySignSuccessBinding.getRoot());
                    dialog = builder.a();
                    // Makes the window background transparent, so only the inflated layout is
                    // drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The prompt key is written right after show(), so the prompt appears at most
                    // once a day, even if the user closes it without logging in.
                    dialog.show();
                    //记录状态,今日已提示
                    SharedPreferencesTools.putCommonString(loginPromptPrefix + getTodayDate(), "un_login_user_dialog_prompted");
                } else
                    callBack.onDismiss();
            } //登录用户 ：签到请求积分
            else if (AppInfoManager.INSTANCE.isPointsVisible() && SharedPreferencesTools.isLoggedIn()) {
                // The logged-in key is the stored mobile number plus the date, so each account on
                // a device gets its own daily request.
                String mobile = SharedPreferencesTools.getUserInfoValue("mobile");
                //未请求过积分接口
                if (TextUtils.isEmpty(SharedPreferencesTools.getCommonString(mobile + getTodayDate(), ""))) {
                    // Requests sign-in points with the rule id and every other field null. The
                    // flag is written as soon as this call returns, whatever the request's
                    // outcome, so this path does not request again that day.
                    PointsApiUtil.requestPoint(AppPointsInfo.ruleIdOne, null, null, null, null, null, null);
                    //登录用户今日已进行积分
                    SharedPreferencesTools.putCommonString(mobile + getTodayDate(), "login_points_api_requested");
                }
                // Logged-in users see no dialog here. The callback fires at once whether or not a
                // request was made.
                callBack.onDismiss();
            } else callBack.onDismiss();
        } else {
            // Points feature off: no prompt and no request, only the callback.
            callBack.onDismiss();
        }

    }
}
