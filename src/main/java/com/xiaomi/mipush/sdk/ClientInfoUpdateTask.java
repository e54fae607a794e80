/*
 * Runnable that, past the guard in run, builds an ii message typed ClientInfoUpdate whose map
 * carries identifier and space values, then passes it to ao with hj.Notification.
 */
package com.xiaomi.mipush.sdk;

import android.text.TextUtils;

import com.xiaomi.push.ba;
import com.xiaomi.push.bp;
import com.xiaomi.push.hj;
import com.xiaomi.push.ht;
import com.xiaomi.push.ii;
import com.xiaomi.push.service.bd;

import java.util.HashMap;

final class ClientInfoUpdateTask implements Runnable {
    ClientInfoUpdateTask() {
    }

    @Override
    public void run() {
        // Proceeds only when m.d_4 is false and either a device id exists or the ba check passes.
        if (!com.xiaomi.push.m.d_4() && (com.xiaomi.push.j.d(MiPushClient.sContext) != null || ba.a(MiPushClient.sContext).a())) {
            ii iiVar = new ii();
            iiVar.b(b_2.a_5(MiPushClient.sContext).a_6());
            iiVar.c(ht.ClientInfoUpdate.a_5);
            iiVar.a(bd.a());
            iiVar.a(new HashMap());
            String str = "";
            String deviceId = com.xiaomi.push.j.d(MiPushClient.sContext);
            if (!TextUtils.isEmpty(deviceId)) {
                str = str + bp.a(deviceId);
            }
            String f = com.xiaomi.push.j.f(MiPushClient.sContext);
            // f is appended only after a non-empty first part, so str ends up empty, just
            // bp.a(deviceId), or "bp.a(deviceId),f".
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(f)) {
                str = str + "," + f;
            }
            if (!TextUtils.isEmpty(str)) {
                iiVar.a_6().put("imei_md5", str);
            }
            ba.a(MiPushClient.sContext).a(iiVar.a_6());
            int a = com.xiaomi.push.j.a();
            // A negative value from j.a means no space_id entry is added.
            if (a >= 0) {
                iiVar.a_6().put("space_id", Integer.toString(a));
            }
            ao.a(MiPushClient.sContext).a(iiVar, hj.Notification, false, null);
        }
    }
}
