/*
 * Turns an OkHttp Request into strings: a Base64-encoded JSON map of its form and query
 * parameters, its raw query, its form body as name=value pairs, and a key built from path, query
 * and body. buildRequestKey uses getQueryString and getFormBodyString, while encodeParams stands
 * on its own. Only FormBody bodies are read; other body types add nothing.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig;

import cn.com.elrotor.composebase.utils.GsonUtils;
import cn.com.elrotor.mobile.common.utils.Base64Utils;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestUtil {


    public static String encodeParams(Request request) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (request != null && request.body() != null && request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                hashMap.put(formBody.name(i), formBody.value(i));
            }
        }

        // Query parameters go in after the form fields, so a name present in both keeps the query
        // value. For a repeated query name, queryParameter returns only the first value. Example:
        // body a=1 with query a=2 encodes {"a":"2"}.
        if (request != null && request.url() != null) {
            HttpUrl httpUrl = request.url();
            for (String s : httpUrl.queryParameterNames()) { //query_param
                hashMap.put(s, httpUrl.queryParameter(s));
            }
        }
        // getBytes() uses the platform default charset.
        return Base64Utils.encode(GsonUtils.toJson(hashMap).getBytes());
    }


    public static String getQueryString(Request request) {
        if (request != null ) {
            if(request.url() != null){
                // HttpUrl.query() returns null, not "", when the URL has no query, so callers can
                // receive null.
                return request.url().query();
            }
        }
        return "";
    }

    /**
     * Example: POST /api/x?k=1 with form a=1, b=2 gives
     * "encodedPath:/api/x+query:k=1+request_body:a=1&b=2&". A URL without a query puts the text
     * "null" after "query:".
     */
    public static String buildRequestKey(Request request) {
        String encodedPath = "";
        if (request != null && request.url() != null ) {
            encodedPath = "encodedPath:" + request.url().encodedPath();
        }
        // The query and body parts are added only when request.method() is non-null.
        if (request != null && request.method() != null ) {
            encodedPath = encodedPath + "+query:" + getQueryString(request);
            encodedPath = encodedPath + "+request_body:" + getFormBodyString(request);
        }
        return encodedPath;
    }

    public static String getFormBodyString(Request request) {
        String requestStringBuilder = "";
        if (request != null ) {
            if(request.body() != null) {
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        String name = formBody.name(i);
                        String value = formBody.value(i);
                        // Values are the decoded form values, and every pair ends in "&",
                        // including the last. A missing or non-form body yields "".
                        requestStringBuilder += name + "=" + value + "&";
                    }
                }
            }

        }
        return requestStringBuilder;
    }
}
