/*
 * Fetches the signed-in user's profile through LoginApi, caches it in the private "USERINFO"
 * preferences, and uploads avatar files. Results go back through a BaseCallbackInterface. Each
 * request is wrapped in a NetworkObserver built with this model. The observer's onSuccess, onError
 * and onFinish hooks are where saving, logout handling and the success checks happen.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UpdateAvatarBean;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent;
import cn.com.elrotor.mobile.network.beans.BaseBean;
import cn.com.elrotor.mobile.network.observer.NetworkObserver;

import java.io.File;
import java.io.IOException;

public class UserInfoModel extends BaseModel {
    public UserInfoModel(Context context) {
        this.context = context;
    }

    /**
     * Writes each profile field of pack.data into the "USERINFO" preferences file. When data is
     * null nothing is written, so previously stored values stay as they were.
     */
    private void saveUserInfo(UserInfoPackage pack) {
        if (pack.data != null) {
            SharedPreferences preferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uid", pack.data.uid);
            editor.putString("nickname", pack.data.nickname);
            editor.putString("uname", pack.data.uname);
            editor.putString("mobile", pack.data.mobile);
            editor.putString("photo", pack.data.photo);
            editor.putString("dateline", pack.data.dateline);
            editor.putString("qq", pack.data.qq);
            editor.putString("wechat", pack.data.wechat);
            editor.putString("sina", pack.data.sina);
            // commit() writes synchronously on the calling thread, so the stored values are
            // readable as soon as loadUserInfo's success callback runs.
            editor.commit();
        }
    }

    /**
     * 更新用户资料
     */
    public void loadUserInfo(final BaseCallbackInterface<UserInfoPackage> callback) {
        LoginApi.getUserInfo(new NetworkObserver<UserInfoPackage>(this) {
            @Override
            public void onSuccess(UserInfoPackage pack) {
                // The profile is saved before the callback runs, so the caller already sees the
                // updated cache.
                saveUserInfo(pack);
                callback.onSuccess(pack);
            }

            @Override
            public void onError(BaseBean baseBean) {
                // Only status code 20001 clears the stored user info and broadcasts
                // LoginEvent(false) on RxBus. Any other error only reaches the callback.
                if (baseBean.statecode == 20001) {
                    SharedPreferencesTools.clearUserInfo(null);
                    RxBus.getDefault().post(new LoginEvent(false));
                }
                // The error bean is wrapped in a UserInfoPackage so that a failure still arrives
                // as the callback's single result type.
                callback.onFailure(new UserInfoPackage(baseBean));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }


    /**
     * callback may be null; every path checks it before calling it.
     */
    public void uploadAvatar(File file, BaseCallbackInterface<BaseBean> callback) {
        try {
            LoginApi.uploadAvatar(file, new NetworkObserver<UpdateAvatarBean>(this) {
                @Override
                public void onError(BaseBean baseBean) {
                    if (callback != null) {
                        callback.onFailure(baseBean);
                    }

                }

                @Override
                public void onFinish() {
                    // The base observer's onFinish runs before the caller's onFinish.
                    super.onFinish();
                    if(callback!=null){
                        callback.onFinish();
                    }
                }

                @Override
                public void onSuccess(UpdateAvatarBean bean) {
                    // Success requires statecode 1 and a non-empty url, either at top level or in
                    // avatar. The top-level url is tested first, so avatar is only read when url
                    // is empty. For example, statecode 1 with url empty and avatar.url set gives
                    // onSuccess; statecode 1 with both empty gives onFailure(bean).
                    if (bean != null && bean.statecode == 1 && (!TextUtils.isEmpty(bean.url) || !TextUtils.isEmpty(bean.avatar.url))) {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(bean);
                        }
                    }
                }
            });
        } catch (IOException e) {
            // An IOException thrown while LoginApi prepares the upload lands here, and the
            // callback receives onFailure with a null bean.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }
        }

    }
}
