/*
 * A contract for opening media screens, including witness videos with a list to page through.
 */
package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.mobile.common.beans.Witness

/** 视听服务 */
interface IMediaService {
    fun openVideoDetail(params: String)

    fun openCollectionVideo(params: String)

    fun openWitnessVideo(id: String?, classId: String?, witnessList: ArrayList<Witness>, single: Boolean)
}
