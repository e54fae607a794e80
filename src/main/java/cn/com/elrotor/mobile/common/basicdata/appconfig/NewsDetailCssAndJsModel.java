/*
 * Downloads the news-detail CSS and JS from URLs given by the server, plus a fixed video-share
 * script when the is_share_news_detail_video resource flag is set, and stores each response body
 * through SharedPreferencesTools. Each download is a separate asynchronous OkHttp call, so the
 * three can finish in any order and the method returns before any of them does. A body is stored
 * only when the response is successful and non-empty. A failed or empty download leaves any copy
 * already stored untouched.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.common.R;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载和管理新闻详情页面的 css 和 js 文件
 */
public class NewsDetailCssAndJsModel {
    /**
     * All three downloads of one instance share this client. Each NewsDetailCssAndJsModel builds
     * its own client, with its own connection pool and threads.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * 下载和管理新闻详情页面的 css 和 js 文件
     */
    @SuppressLint("CheckResult")
    public void cacheNewsDetailAssets(String newsDetailCssUrl, String newsDetailJsUrl) {
        // Catches only exceptions thrown while building and enqueuing requests, such as
        // Request.Builder rejecting a malformed URL, and such an exception skips the downloads
        // after it. Exceptions inside the callbacks are thrown on OkHttp's threads and are not
        // caught here.
        try {

            //缓存css文件
            if (!TextUtils.isEmpty(newsDetailCssUrl)) {
                // A null or empty URL skips this download. A non-empty URL must be a valid http or
                // https URL, or url() throws.
                Request request = new Request.Builder().url(newsDetailCssUrl).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    // Network failures are ignored: nothing is stored and nothing is retried.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body and closes it; a non-2xx response body is
                        // still read but is not cached.
                        String responseString = response.body().string();
                        // Runs on an OkHttp background thread, so the preference write happens off
                        // the main thread.
                        if (response.isSuccessful() && !TextUtils.isEmpty(responseString)) {
                            //将css样式内容缓存到本地
                            SharedPreferencesTools.setNewsDetailCss(responseString);
                            Logcat.D("下发的新闻newsDetail.css缓存成功");
                        }
                    }
                });
            }

            //缓存js文件
            if (!TextUtils.isEmpty(newsDetailJsUrl)) {
                Request request = new Request.Builder().url(newsDetailJsUrl).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Same flow as the CSS download, storing into the news-detail JS slot. The
                        // body is read before the success check here too.
                        String responseString = response.body().string();
                        if (response.isSuccessful() && !TextUtils.isEmpty(responseString)) {
                            //将js内容缓存到本地
                            SharedPreferencesTools.setNewsDetailJs(responseString);
                            Logcat.D("下发的新闻newsDetailPlus.js缓存成功");
                        }
                    }
                });
            }

            //缓存js文件,固定新闻文章详情视频分享的 newsVideoShare.js
            if(ComposeBaseApplication.instance.getResources().getBoolean(R.bool.is_share_news_detail_video)){
                // Uses a fixed URL rather than an argument, so this download runs whenever the
                // resource flag is true, even if both arguments are empty.
                Request request = new Request.Builder().url("https://m.newsapp.example/assets/common/js/newsVideoShare.js").build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseString = response.body().string();
                        // Stored under its own setter, separate from the news-detail JS.
                        if (response.isSuccessful() && !TextUtils.isEmpty(responseString)) {
                            //将js内容缓存到本地
                            SharedPreferencesTools.setNewsVideoShareJs(responseString);
                            Logcat.D("新闻详情页视频分享newsVideoShare.js缓存成功");
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
