/* Stand-in for the update-app library (com.vector.update_app): the download's callback, in shrunk names. */
package com.vector.update_app.service;

import java.io.File;

/**
 * Holds only the callback here; in the library this is the Service that downloads.
 */
public class DownloadService {
    public interface DownloadCallback {
        void onStart();

        /** progress from 0 to 1 of totalSize bytes */
        void a(float progress, long totalSize);

        void onError(String msg);

        /** the size, once known */
        void d(long total);

        /** the apk is downloaded: true installs it at once */
        boolean b(File file);

        /** the apk is downloaded while the app is in front: true installs it */
        boolean c(File file);
    }
}
