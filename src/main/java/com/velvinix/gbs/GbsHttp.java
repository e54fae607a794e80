/*
 * Posts captured request records as JSON to a monitoring endpoint over HttpURLConnection, either
 * as one record or as a batch. Both methods open a POST connection with 3000 ms connect and read
 * timeouts, write a UTF-8 JSON body, and then read the reply to its end. Each record carries the
 * caller's uniCode and regionCode and a time stamp taken at send time. Network and JSON errors
 * propagate as exceptions to the caller.
 */
package com.velvinix.gbs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GbsHttp {

    // 单条
    private static final String SEND_URL = "https://js.tracking.example/monitor-api/api/send";

    // 批量
    private static final String BATCH_SEND_URL = "https://js.tracking.example/monitor-api/api/batch_send";


    /**
     * Wraps all records in a "list" array under one object. Every element gets the same uniCode
     * and regionCode and the current time, not the GbsParam's own time field.
     */
    public static void sendBatch(
            String uniCode,
            String regionCode,
            List<GbsParam> list) throws Exception {

        URL u = new URL(BATCH_SEND_URL);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        OutputStream os = connection.getOutputStream();

        JSONObject params = new JSONObject();
        JSONArray array = new JSONArray();
        // An empty list still sends an object whose list array is empty.
        for (GbsParam obj : list) {
            array.put(new JSONObject().put("regionCode", regionCode)
                    .put("uniCode", uniCode)
                    .put("url", obj.getUrl())
                    .put("method", obj.getMethod())
                    .put("body", obj.getBody())
                    .put("responseText", obj.getResponseText())
                    .put("time", System.currentTimeMillis()));
        }
        params.put("list", array);
        os.write(params.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and waits for the reply; for an HTTP status of 400 or
        // higher it throws an IOException.
        InputStream is = connection.getInputStream();
        byte[] buffer = new byte[1024];
        StringBuffer body = new StringBuffer();
        int r;
        // Drains the reply in chunks of up to 1024 bytes until read returns -1.
        while ((r = is.read(buffer)) > 0) {
            body.append(new String(buffer, 0, r));
        }
        is.close();

        os.close();
    }


    /**
     * Uses the same connection setup as sendBatch, but the body is one flat object built from the
     * arguments plus the current time.
     */
    public static void sendSingle(
            String uniCode,
            String regionCode,
            String url,
            String method,
            String reqBody,
            String respText
    ) throws Exception {

        // The payload is built only after getOutputStream opens the connection, so a bad URL or
        // connect failure throws before any JSON is made.
        URL u = new URL(SEND_URL);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        OutputStream os = connection.getOutputStream();

        JSONObject object = new JSONObject();
        object.put("regionCode", regionCode)
                .put("uniCode", uniCode)
                .put("url", url)
                .put("method", method)
                .put("body", reqBody)
                .put("responseText", respText)
                .put("time", System.currentTimeMillis());

        os.write(object.toString().getBytes(StandardCharsets.UTF_8));

        InputStream is = connection.getInputStream();
        byte[] buffer = new byte[1024];
        StringBuffer body = new StringBuffer();
        int r;
        while ((r = is.read(buffer)) > 0) {
            body.append(new String(buffer, 0, r));
        }
        is.close();
        os.close();
    }
}
