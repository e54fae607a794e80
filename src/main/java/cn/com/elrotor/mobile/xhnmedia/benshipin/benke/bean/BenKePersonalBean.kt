/*
 * Response model that adds one mutable BenKePersonalData payload to the shared BaseBean fields.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import cn.com.elrotor.mobile.network.beans.BaseBean

@NotProguard
class BenKePersonalBean(
    var data: BenKePersonalData
) : BaseBean() {
}
