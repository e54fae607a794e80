/*
 * Stand-in for the update-app library (com.vector.update_app): a check that downloads a new version
 * without asking (unless its apk is there already) and hands the file to f(bean, manager, file).
 */
package com.vector.update_app;

import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;

public class SilenceUpdateCallback extends UpdateCallback {
    @Override
    protected final void a(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        if (AppUpdateUtils.a(updateApp)) {
            f(updateApp, updateAppManager, AppUpdateUtils.e(updateApp));
            return;
        }
        updateAppManager.f(new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void a(float progress, long totalSize) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void d(long total) {
            }

            @Override
            public boolean b(File file) {
                f(updateApp, updateAppManager, file);
                return false;
            }

            @Override
            public boolean c(File file) {
                return false;
            }
        });
    }

    protected void f(UpdateAppBean updateApp, UpdateAppManager updateAppManager, File appFile) {
    }
}
