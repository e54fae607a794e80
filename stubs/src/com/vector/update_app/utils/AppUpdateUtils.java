/*
 * Stand-in for the update-app library (com.vector.update_app): where a version's apk goes (e), whether
 * it is downloaded whole (a, checked against its md5) and its installation (p: the system installer
 * is asked to open it).
 */
package com.vector.update_app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.UpdateAppBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class AppUpdateUtils {
    /** the version's apk is downloaded and matches its md5 */
    public static boolean a(UpdateAppBean bean) {
        File file = e(bean);
        return file.isFile() && bean.h != null && bean.h.equalsIgnoreCase(md5(file));
    }

    /** the version's apk file */
    public static File e(UpdateAppBean bean) {
        String name = bean.c == null ? "" : Uri.parse(bean.c).getLastPathSegment();
        return new File(bean.getTargetPath() == null ? "update" : bean.getTargetPath(), name == null ? "update.apk" : name);
    }

    /** installs the apk */
    public static void p(Context context, File file) {
        // Always a file Uri here; the library uses a FileProvider content Uri from Android 7,
        // where apps targeting it get FileUriExposedException for file Uris.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
