/*
 * Serializable account record with id, name, avatar, description, certificate name, background
 * image, type, total and supports. It extends BaseViewModel so list adapters can hold it beside
 * other view models.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.common.utils.NotProguard
import java.io.Serializable

@NotProguard
class BenKeRecItem (var account_id: Int, var account_name: String, var avatar: String, var desc: String, var certificate_name: String, var bgimage: String,
                    var type: String, var total: String, var supports: String) : BaseViewModel(), Serializable
