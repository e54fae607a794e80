/*
 * Exposes complaint pages, tag checks, sharing, login checks, the module's entry Fragment and a
 * composable lifecycle observer.
 */
package cn.com.elrotor.mobile.common.services.xiangwen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * 提供给外层模块使用，注意不要有循环依赖关系
 */
interface XiangWenService {

    fun startComplaintPage(type: String?, title: String?, complaintFrom: String?)
    /**
     * Returns a Boolean synchronously, so callers can branch on it directly.
     */
    fun isTagAllowed(tagId: String?, needLogin: String?): Boolean
    fun shareContent(id: String?, type: String?, url: String?, title: String?)
    fun checkLogin(needLogin: String?)
    fun startComplaintType(complaintFrom: String?, jump: String? = null)

    /**
     * 获取进入xiangwen模块的
     *  [androidx.fragment.app.Fragment] 对象
     */
    fun getFragment() : Fragment
    @Composable
    fun observeLifecycle(isFirstEnterTab: MutableState<Boolean>, lifecycleStatus:State<Lifecycle.Event>)
}
