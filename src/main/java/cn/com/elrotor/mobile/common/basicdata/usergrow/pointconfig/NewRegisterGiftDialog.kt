/*
 * Centered popup that shows the task as 完成{taskName}任务 together with the points count, using the
 * new_register_task_dialog layout. The close button only dismisses it. The exchange button first
 * opens url through the umeng service with the application context, then dismisses the popup.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig

import android.content.Context
import android.view.View
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.lxj.xpopup.core.CenterPopupView

class NewRegisterGiftDialog(
    context: Context,
    val url: String,
    private val taskName: String,
    private val pointsNumber: String
) :
    CenterPopupView(context) {

    // 绑定弹窗内容视图
    override fun onCreate() {
        getPopupContentView().findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
        getPopupContentView().findViewById<View>(R.id.exchange).setOnClickListener {
            SPIInstance.umengService.openUrl(ComposeBaseApplication.context, url)
            dismiss()
        }
        getPopupContentView().findViewById<VocTextView>(R.id.task_name).text = "完成${taskName}任务";
        getPopupContentView().findViewById<VocTextView>(R.id.point_number).text = pointsNumber;
    }

    override fun getImplLayoutId(): Int {
        return R.layout.new_register_task_dialog
    }
}
