/*
 * OkHttp interceptor that records each call's method, full URL, request body text and response
 * text in a GbsParam and puts it on GbsQueue for the background worker. The response body is
 * buffered in full and read from a copy, so the caller still receives the whole, unconsumed body.
 * Event-stream responses are queued with empty response text and returned without buffering.
 */
package com.velvinix.gbs;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class GbsInterceptor implements Interceptor {

    private static final String TAG = "Gbs";

    private static final Gson GSON = new Gson();

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        //记录请求URL、Body、
        GbsParam param = new GbsParam();
        Request request = chain.request();
        param.setMethod(request.method());
        //请求地址
        param.setUrl(request.url().url().toString());
        //添加请求body参数
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            // writeTo copies the body into a local buffer. With no body, the recorded text is an
            // empty string.
            request.body().writeTo(buffer);
        }
        param.setBody(buffer.readUtf8());

        //进行网络请求
        Response response = chain.proceed(request);
        //事件流（SSE）不缓冲：要读到流结束才会返回，调用方收不到逐条的消息
        MediaType contentType = response.body().contentType();
        // Matches any content type whose subtype is event-stream, for example text/event-stream.
        if (contentType != null && "event-stream".equals(contentType.subtype())) {
            param.setResponseText("");
            GbsQueue.offerParam(param);
            return response;
        }
        //记录响应数据
        BufferedSource source = response.body().source();
        //缓冲整个响应体
        source.request(Long.MAX_VALUE);
        //BufferedSource中拷贝出一个buffer
        Buffer cloneBuffer = source.getBuffer().clone();
        // readUtf8 consumes only the clone, so the source's own buffer still holds every byte for
        // the caller. The text is decoded as UTF-8 whatever charset the response declares.
        String responseText = cloneBuffer.readUtf8();

        //已经获取的响应数据字符串
        param.setResponseText(responseText);

        //记录网络请求参数
        GbsQueue.offerParam(param);

        //返回读取数据的Response对象，后续网络回调的处理完全不变
        return response;
    }
}
