/*
 * Holds the Ben upload settings response: it is built on a BaseBean passed to the superclass
 * constructor and carries an optional DataBean whose string fields all default to empty.
 */
package cn.com.elrotor.mobile.qiniu.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import cn.com.elrotor.mobile.network.beans.BaseBean

@NotProguard
class BenUploadConfigPackage(baseBean: BaseBean) : BaseBean(baseBean) {
    var data: DataBean? = null

    @NotProguard
    class DataBean {
        var upToken: String = ""
        var videoid: String = ""
        var imagesid: String = ""
        var key: String = ""
        var imghost: String = ""
        var up_url: String = ""
        var org_id: String = ""
    }
}
