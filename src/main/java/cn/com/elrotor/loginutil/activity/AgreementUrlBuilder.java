/*
 * Appends the resource string to the caller's builder in place, so the passed builder also
 * changes.
 */
package cn.com.elrotor.loginutil.activity;

import android.content.res.Resources;

/**
 * 协议页地址：在地址后接上应用 id
 */
public class AgreementUrlBuilder {

    public static String append(Resources resources, int appIdRes, StringBuilder url) {
        return url.append(resources.getString(appIdRes)).toString();
    }
}
