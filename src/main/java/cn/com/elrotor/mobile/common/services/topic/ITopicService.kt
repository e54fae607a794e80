/*
 * Lets other modules open a topic page by its id.
 */
package cn.com.elrotor.mobile.common.services.topic

/** 话题服务 */
interface ITopicService {
    fun openTopic(id: String)
}
