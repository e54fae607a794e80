/*
 * Stand-in for the update-app library (com.vector.update_app), which the Maven registry does not
 * serve; with the shrunk member names the app calls. A check (c) asks the update URL through the
 * app's HttpManager (GET with the parameters, or POST when h is set); the app's UpdateCallback parses
 * the answer into an UpdateAppBean and is told of a new version (a) or of none (b). A download (f)
 * fetches the bean's apk through the HttpManager into the app's cache, reporting its progress, and
 * installs it when the DownloadCallback lets it.
 */
package com.vector.update_app;

import android.app.Activity;

import com.vector.update_app.listener.ExceptionHandlerHelper;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        activity = builder.a;
        httpManager = builder.b;
        updateUrl = builder.c;
        post = builder.h;
        params = builder.i == null ? new HashMap<>() : builder.i;
    }

    /** check for an update */
    public void c(UpdateCallback callback) {
        callback.d();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.c();
                try {
                    bean = callback.e(result);
                } catch (Exception e) {
                    ExceptionHandlerHelper.a(e);
                    callback.b("版本信息有误");
                    return;
                }
                if (bean.isUpdate()) {
                    g();
                    callback.a(bean, UpdateAppManager.this);
                } else {
                    callback.b("已是最新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.c();
                callback.b(error);
            }
        };
        if (post) httpManager.asyncPost(updateUrl, params, answer);
        else httpManager.asyncGet(updateUrl, params, answer);
    }

    /** fills the checked bean with what a download needs (where the apk goes) */
    public UpdateAppBean g() {
        if (bean != null) bean.targetPath = new File(activity.getCacheDir(), "update").getAbsolutePath();
        return bean;
    }

    /** downloads the checked version's apk */
    public void f(DownloadService.DownloadCallback callback) {
        File file = AppUpdateUtils.e(bean);
        // The download runs straight through the HttpManager here, while the library runs it in
        // its DownloadService, a Service that also shows the progress in a notification.
        httpManager.download(bean.c, file.getParent(), file.getName(), new HttpManager.FileCallback() {
            private boolean sized;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!sized) {
                    sized = true;
                    callback.d(total);
                }
                callback.a(progress, total);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File apk) {
                if (!AppUpdateUtils.a(bean)) {
                    callback.onError("安装包校验失败");
                } else if (callback.b(apk) || (!activity.isFinishing() && callback.c(apk))) {
                    AppUpdateUtils.p(activity, apk);
                }
            }
        });
    }

    public static class Builder {
        /** the activity the check runs for */
        public Activity a;
        /** the app's network access */
        public HttpManager b;
        /** the update URL */
        public String c;
        /** POST the parameters (else GET) */
        public boolean h;
        /** the check's parameters */
        public Map<String, String> i;

        public UpdateAppManager a() {
            return new UpdateAppManager(this);
        }
    }
}
