/*
 * Switches to the main dispatcher to show the response message as a long toast, so background
 * coroutines can call it directly.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai

import android.widget.Toast

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.beans.VocBaseResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showSubmitResult(response: VocBaseResponse) = withContext(
    Dispatchers.Main
) {
    Toast.makeText(
        ComposeBaseApplication.appContext, response.message,
        Toast.LENGTH_LONG
    )
        .show()
}
