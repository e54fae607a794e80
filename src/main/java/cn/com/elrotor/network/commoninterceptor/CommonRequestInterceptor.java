/*
 * OkHttp interceptor that adds an os header set to android and an appVersion header from the
 * supplied INetworkRequiredInfo to each outgoing request. It then passes the rebuilt request on
 * down the chain.
 */
package cn.com.elrotor.network.commoninterceptor;

import cn.com.elrotor.network.base.INetworkRequiredInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequestInterceptor implements Interceptor {
    private INetworkRequiredInfo requiredInfo;

    public CommonRequestInterceptor(INetworkRequiredInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so a header of the same name that is already on the request stays
        // alongside the new one.
        Request.Builder builder = request.newBuilder();
        builder.addHeader("os", "android");
        builder.addHeader("appVersion", requiredInfo.getAppVersionName());
        request = builder.build();
        return chain.proceed(request);
    }
}
