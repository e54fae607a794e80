/*
 * Singleton entry point for HTTP capture reporting. On the first init it sets up GbsDao, loads or
 * creates a per-install id, reads the region code from manifest meta-data, and starts a GbsWorker.
 * That worker begins with an empty blocklist, an empty allowlist and one article path. Because the
 * allowlist starts empty, no record is stored until setAllowed supplies paths. destroy stops the
 * worker and clears the singleton, so a later init builds a fresh one.
 */
package com.velvinix.gbs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velvinix.gbs.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class GbsTrack {

    private Context context;

    private static GbsTrack instance = null;

    private GbsWorker worker;

    private static final String TAG = "GbsTrack";

    private String uniCode;

    private String regionCode;

    private GbsTrack() {
    }

    /**
     * Runs init lazily, so the first call with a context creates the instance.
     */
    public static GbsTrack getInstance(Context context) {
        if (instance == null) {
            GbsTrack.init(context);
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (GbsTrack.class) {
                if (instance == null) {
                    // 数据库初始化
                    GbsDao.init(context);
                    instance = new GbsTrack();
                    instance.initWorker(context);
                }
            }
        }
    }



    private void initWorker(Context context) {
        // The context must be stored before the id and meta-data lookups below, because both read
        // it.
        this.context = context;
        // 设备码
        uniCode = loadOrCreateId();
        // 地区码
        regionCode = getMetaData("gbs_region");

        // 黑名单
        String[] disAllowedPaths = new String[]{};
        // 白名单
        String[] allowedPaths = new String[]{};
        // 文章路径
        String[] dataPath = new String[]{"/news/getcontent"};
        // 启动worker
        this.worker = new GbsWorker(uniCode, regionCode, disAllowedPaths, allowedPaths, dataPath);
        this.worker.start();
        Log.i(TAG, "GbsTrack 初始化成功...");
    }

    /**
     * Reads one manifest meta-data value as text. A missing key becomes the string "null" through
     * String.valueOf, and a lookup failure is logged and returns null.
     */
    private String getMetaData(String key) {
        String val = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Object uniCode = appInfo.metaData.get(key);

            val = String.valueOf(uniCode);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return val;
    }

    /**
     * Treats the meta-data value as the id of a string-array resource and loads that array; any
     * failure returns null.
     */
    private String[] getStringArrayMeta(String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            int val = appInfo.metaData.getInt(key);

            return context.getResources().getStringArray(val);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * The id is a random UUID written to meta.txt in the app's files directory on first run and
     * read back on later runs, so it persists across launches. If the read fails, the error is
     * logged and null is returned.
     */
    private String loadOrCreateId() {
        String uniCode = null;
        try {
            File file = new File(context.getFilesDir(), "meta.txt");
            if (file.exists()) {
                uniCode = FileUtil.readString(file);
            } else {
                uniCode = UUID.randomUUID().toString();
                FileUtil.writeString(file, uniCode);
            }
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return uniCode;
    }


    /**
     * stopWorker only clears a flag, so the thread finishes its current pass before it exits.
     */
    public static void destroy() {
        if (instance != null) {
            instance.stopWorker();
            instance = null;
        }
    }

    /**
     * 结束GbsWorker线程
     */
    private void stopWorker() {
        if (worker != null) {
            worker.stopWorker();
        }
    }

    /**
     * 设置认为是文章的路径
     */
    public void setDataPaths(String[] paths) {
        // Replaces the worker's article-path list; the new list applies to records the worker
        // takes from the queue afterwards.
        worker.setDataPaths(paths);
    }

    /**
     * 设置白名单：设置白名单的路径，缺省都不进行监控
     */
    public void setAllowed(String[] paths) {
        // Replaces the whole allowlist rather than adding to it.
        worker.setAllowed(paths);
    }
}
