/*
 * Holds the common fields of old-style responses, filled from JSON by Gson. NetworkObserver treats
 * any statecode other than 1 as a failure and also builds instances to carry error messages.
 */
package cn.com.elrotor.mobile.network.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 旧接口返回的公共部分：statecode 为 1 表示成功，message 为提示信息
 */
public class BaseBean {

    @SerializedName("statecode")
    public int statecode;

    @SerializedName("message")
    public String message;

    public BaseBean() {
    }

    /** 复制另一个返回的公共部分 */
    public BaseBean(BaseBean baseBean) {
        // Copies only the two common fields. A null argument throws.
        statecode = baseBean.statecode;
        message = baseBean.message;
    }
}
