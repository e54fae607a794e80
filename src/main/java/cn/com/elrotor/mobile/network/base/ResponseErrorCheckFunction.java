/*
 * Checks each response passing through an Rx chain and returns it unchanged unless it signals
 * failure. A failure becomes a ResponseThrowable, which ends the stream with an error.
 */
package cn.com.elrotor.mobile.network.base;

import android.text.TextUtils;

import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable;
import cn.com.elrotor.composebase.network.beans.VocBaseResponse;

import io.reactivex.functions.Function;

public class ResponseErrorCheckFunction implements Function {
    @Override
    public Object apply(Object response) throws Exception {
        if (response == null || response instanceof String && TextUtils.isEmpty((String)response)) {
            throw new ResponseThrowable("网络错误，返回为空！", new Exception(), 0);
        }
        if (response instanceof VocBaseResponse) {
            VocBaseResponse vocBaseResponse = (VocBaseResponse) response;
            // A response counts as a success when either stateCode or oldStateCode equals 1, so
            // stateCode 0 with oldStateCode 1 passes. Objects of other types pass without checks.
            if (vocBaseResponse.stateCode != 1 && vocBaseResponse.oldStateCode != 1) {
                ResponseThrowable responseThrowable = new ResponseThrowable(vocBaseResponse.message, new Exception(), vocBaseResponse.errorID);
                responseThrowable.code = vocBaseResponse.stateCode;
                throw responseThrowable;
            }
        }
        return response;
    }
}
