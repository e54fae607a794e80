/*
 * Background thread that drains GbsQueue, keeps records whose URL passes the path filters, trims
 * article responses and stores the records through GbsDao. Stored records are uploaded in a batch
 * at most about once every three minutes. On start, it first uploads whatever the database already
 * holds. The loop runs one pass every 100 ms until stopWorker clears the running flag; any
 * exception in a pass is logged and the loop goes on.
 */
package com.velvinix.gbs;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GbsWorker extends Thread {

    private static final String TAG = "GbsWorker";

    private String uniCode;

    private String regionCode;

    private boolean running;

    private List<String> blockedPaths;

    private List<String> allowedPaths;

    private List<String> dataPaths;

    /**
     * Copies each array into its own list, so later changes to the arrays do not reach the worker;
     * a null array leaves its list empty.
     */
    public GbsWorker(String uniCode, String regionCode,
                     String[] disAllowedPaths,
                     String[] allowedPaths,
                     String[] dataPath) {
        blockedPaths = new ArrayList<>();
        this.allowedPaths = new ArrayList<>();
        this.dataPaths = new ArrayList<>();
        this.uniCode = uniCode;
        this.regionCode = regionCode;
        this.running = true;

        if (disAllowedPaths != null) {
            this.blockedPaths.addAll(Arrays.asList(disAllowedPaths));
        }

        if (allowedPaths != null) {
            this.allowedPaths.addAll(Arrays.asList(allowedPaths));
        }

        if (dataPath != null) {
            this.dataPaths.addAll(Arrays.asList(dataPath));
        }
    }


    // 文章接口的响应只保留标题、发布时间和是否含视频，其余返回 "{}"
    private String filterResponse(String url, String text) {
        // Only the first data path found in the URL is tried, because of the break below. Example:
        // {"data":{"title":"A","PublishTime":5,"body":"x"}} becomes
        // {"data":{"title":"A","PublishTime":5}}.
        for (String data : dataPaths) {
            if (url.contains(data)) {
                try {
                    JSONObject obj = new JSONObject(text);
                    // If data lacks title or a numeric PublishTime, getString or getLong throws,
                    // and the catch leads to the "{}" result.
                    if (obj.has("data")) {
                        JSONObject obj2 = new JSONObject();
                        JSONObject obj3 = obj.getJSONObject("data");
                        JSONObject obj4 = new JSONObject();
                        obj4.put("title", obj3.getString("title"));
                        obj4.put("PublishTime", obj3.getLong("PublishTime"));
                        if (obj3.has("video")) {
                            obj4.put("video", "1");
                        }
                        obj2.put("data", obj4);
                        return obj2.toString();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        return "{}";
    }

    /**
     * 过滤规则
     */
    private boolean isAllowed(String url) {
        // 遍历不允许上报的URL
        for (String item : blockedPaths) {
            // The blocklist wins over the allowlist, and a URL matching neither is rejected.
            // Matching is a plain substring test, so an allowed "/news" also matches
            // "/newsletter".
            if (url.contains(item)) {
                Log.i(TAG, url + " not allow...");
                return false;
            }
        }
        for (String item : allowedPaths) {
            if (url.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束循环
     */
    public void stopWorker() {
        // The loop checks this flag once per pass, about every 100 ms.
        this.running = false;
    }

    /**
     * 设置白名单
     */
    public synchronized void setAllowed(String[] paths) {
        // paths must be non-null, because Arrays.asList would throw after the list had already
        // been cleared.
        allowedPaths.clear();
        allowedPaths.addAll(Arrays.asList(paths));
    }

    /**
     * 设置文章路径
     */
    public synchronized void setDataPaths(String[] paths) {
        // Same rule as setAllowed: a null array throws after the list is already empty.
        dataPaths.clear();
        dataPaths.addAll(Arrays.asList(paths));
    }

    @Override
    public void run() {
        Log.i(TAG, "GbsWorker start...");

        // 先从数据库取一些 接口请求数据
        List<GbsParam> list = GbsDao.getAll();
        if (list.size() > 0) {
            try {
                GbsHttp.sendBatch(uniCode, regionCode, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long lastTime = new Date().getTime();
        // 3 × 60 × 1000 = 180,000 ms, which is three minutes.
        long interval = 3 * 60 * 1000;

        // 循环
        while (running) {
            try {
                GbsParam param = GbsQueue.pollParam();
                // At most one record is taken per pass, so with the 100 ms sleep the queue drains
                // at up to about ten records a second.
                if (param != null) {
                    // 拦截黑/白名单/编码, 缺省认为是 黑名单
                    if (isAllowed(param.getUrl())) {
                        // 处理
                        param.setResponseText(filterResponse(param.getUrl(), param.getResponseText()));
                        // The stored response text is either the trimmed article form or "{}".
                        GbsDao.insert(param);
                    }
                }

                long thisTime = new Date().getTime();
                // Strictly greater, so an upload runs on the first pass more than 180,000 ms after
                // the last one. lastTime moves forward before sending, so after a failed upload
                // the next attempt waits a full interval.
                if (thisTime - lastTime > interval) {
                    lastTime = thisTime;
                    List<GbsParam> list2 = GbsDao.getAll();
                    if (list2.size() > 0) {
                        GbsHttp.sendBatch(uniCode, regionCode, list2);
                    }
                }

                // An interrupt during the sleep is caught by the catch below and logged, and the
                // loop continues while running is true.
                Thread.sleep(100);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
        Log.i(TAG, "GbsWorker end...");
    }
}
