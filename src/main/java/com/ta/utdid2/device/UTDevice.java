/*
 * Exposes two static utdid lookups, one from a stored record and one from the manager's update
 * path; each returns the same 24-character 'f' string when it gets nothing usable.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.base.util.StringUtils;

public class UTDevice {

    // Falls back to the all-'f' placeholder when no stored utdid is available.
    private static String readUtdid(Context context) {
        UtdidRecord utdidRecord = UtdidReader.readRecord(context);

        if (utdidRecord == null || StringUtils.isEmpty(utdidRecord.getUtdid())) {
            return "ffffffffffffffffffffffff";
        } else {
            return utdidRecord.getUtdid();
        }
    }
    @Deprecated
    public static String getUtdid(Context context) {
        return UTDevice.readUtdid(context);
    }
    /**
     * Unlike readUtdid, this asks the context's UtdidManager instance for the value instead of
     * reading a UtdidRecord.
     */
    private static String readUtdidForUpdate(Context context) {
        String utdid = UtdidManager.getInstance(context).getUtdidForUpdate();
        if (utdid == null || StringUtils.isEmpty(utdid)) {
            // Same placeholder as readUtdid, so callers of either public method see one fallback
            // value.
            return "ffffffffffffffffffffffff";
        } else {
            return utdid;
        }
    }
    @Deprecated
    public static String getUtdidForUpdate(Context context) {
        return UTDevice.readUtdidForUpdate(context);
    }
}
