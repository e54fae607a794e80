/*
 * Gson fills data from the "data" key. The same Data shape also carries oauth_token when the
 * subclass UserLoginPackage is returned by login.
 */
package cn.com.elrotor.loginutil.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

/**
 * 用户资料
 */
public class UserInfoPackage extends VocBaseResponse {

    @SerializedName("data")
    @Expose
    public Data data;

    public static class Data {
        public String uid;
        public String nickname;
        public String uname;
        public String mobile;
        public String photo;
        public String dateline;
        public String qq;
        public String wechat;
        public String sina;
        public String regtime;
        /** 登录接口返回的登录凭证 */
        public String oauth_token;
    }
}
