/*
 * Lets a screen register listeners for activity results.
 */
package cn.com.elrotor.composebase.mvvm.view

/** 可登记页面结果监听的页面 */
interface ResultActivity {
    fun addActivityResultList(listener: ReturnActivityListener?)
}
