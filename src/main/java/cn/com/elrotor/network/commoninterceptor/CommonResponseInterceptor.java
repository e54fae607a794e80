/*
 * OkHttp interceptor that logs, in milliseconds, the wall-clock time from passing a request down
 * the chain until proceed returns a response, which it returns unchanged.
 */
package cn.com.elrotor.network.commoninterceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonResponseInterceptor implements Interceptor {
    private static final String TAG = "ResponseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response = chain.proceed(request);

        // The body is not read here, so any time spent reading it afterwards is not counted.
        long requestTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "requestTime=" + requestTime);

        return response;
    }
}
