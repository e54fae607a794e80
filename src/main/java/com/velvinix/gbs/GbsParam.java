/*
 * Mutable holder for one captured HTTP call (method, URL, request body, response text and a time
 * value), filled by the interceptor and read by the worker and the sender.
 */
package com.velvinix.gbs;

public class GbsParam {

    /**
     * A boxed Long that stays null until setTime is called; the shown senders stamp their own time
     * instead.
     */
    private Long time;

    private String method;

    private String body;

    private String responseText;

    private String url;

    public Long getTime() {
        return time;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getUrl() {
        return url;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
