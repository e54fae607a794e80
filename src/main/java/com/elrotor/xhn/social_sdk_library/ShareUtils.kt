/*
 * Supplies fallback text for Umeng web shares. A description is cut to length or replaced by the
 * app-config share description, and a missing title becomes a fixed prefix plus the app name.
 */
package com.elrotor.xhn.social_sdk_library

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

object ShareUtils {

    /**
     * An empty desc takes the config shareDescription, else a single space. Text longer than 120
     * characters keeps its first 120, so 150 characters become 120. The final check returns a
     * space rather than an empty string.
     */
    fun resolveDescription(desc: String?): String {
        val appConfigData = AppConfigInstance.appConfigData
        var description = desc
        if (description.isNullOrEmpty()){
            description = if (appConfigData?.share != null && !appConfigData?.share?.shareDescription.isNullOrEmpty()){
                appConfigData?.share?.shareDescription
            }else{
                " "
            }
        }else if(description.length > 120){
            description = description.substring(0,120)
        }

        if (description.isNullOrEmpty()){
            return " "
        }

        return description
    }

    /**
     * A null or empty title becomes the prefix joined to the application_name string resource.
     */
    fun resolveTitle(title: String?): String {
        return title.let {
            if(it.isNullOrEmpty()){
                "分享自" + ComposeBaseApplication.appContext.resources.getString(R.string.application_name)
            }else{
                title!!
            }
        }
    }

}
