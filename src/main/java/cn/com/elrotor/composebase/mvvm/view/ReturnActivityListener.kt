/*
 * Receives the request code, result code and data of an activity result.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.content.Intent

/** 页面结果（onActivityResult）监听 */
interface ReturnActivityListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
