/*
 * Persists login and profile responses in the USER_INFO_PREFS file. saveLoginData stores the token
 * and then reuses saveUserInfo for the profile fields. A profile refresh calls saveUserInfo alone,
 * so the stored token is left untouched.
 */
package cn.com.elrotor.loginutil.model;

import android.content.SharedPreferences;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;

/**
 * 登录结果的保存（账号密码登录与第三方登录共用）
 */
public class UserSocialLoginModel {

    /**
     * 登录凭证和用户资料写入 USERINFO，isLoggedIn 以 oauth_token 为准
     */
    public static void saveLoginData(UserLoginPackage userLoginPackage) {
        // A response without data writes nothing, so any earlier token stays.
        if (userLoginPackage.data == null) {
            return;
        }
        // The token is committed synchronously in its own edit, before the profile fields are
        // written.
        ComposeBaseApplication.appContext.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit()
                .putString("oauth_token", userLoginPackage.data.oauth_token).commit();
        saveUserInfo(userLoginPackage);
    }

    /**
     * 用户资料写入 USERINFO（登录凭证不变）
     */
    public static void saveUserInfo(UserInfoPackage userInfoPackage) {
        UserInfoPackage.Data data = userInfoPackage.data;
        if (data == null) {
            return;
        }
        SharedPreferences.Editor edit = ComposeBaseApplication.appContext.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit();
        edit.putString("uid", data.uid);
        edit.putString("nickname", data.nickname);
        edit.putString("uname", data.uname);
        edit.putString("mobile", data.mobile);
        edit.putString("photo", data.photo);
        edit.putString("dateline", data.dateline);
        edit.putString("qq", data.qq);
        edit.putString("wechat", data.wechat);
        edit.putString("sina", data.sina);
        edit.putString("regtime", data.regtime);
        // commit writes synchronously, so the values can be read right afterward. A null field
        // passed to putString removes that key instead of storing a value.
        edit.commit();
    }
}
