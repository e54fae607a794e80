package cn.com.elrotor.mobile.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import cn.com.elrotor.mobile.video.R

import com.lxj.xpopup.core.CenterPopupView

/**
 * @Description 悬浮窗弹窗
 */
@SuppressLint("ViewConstructor")
class OverLayConfirmView(context: Context, var callBack: OverLayPermissionDialog.OverLayPermissionCallback) :
    CenterPopupView(
        context
    ) {
    override fun getImplLayoutId(): Int {
        return R.layout.overlay_confirm_view_layout
    }

    /**
     * Click handlers are attached here, after popupContentView holds the inflated layout; looking
     * the buttons up earlier would find nothing.
     */
    override fun onCreate() {
        super.onCreate()
        getPopupContentView().findViewById<View>(R.id.btn_confirm).setOnClickListener {
            callBack.confirm()
            dismiss()
        }
        // Both buttons report to the callback first and then call dismiss(), so the popup closes
        // whichever choice is made.
        getPopupContentView().findViewById<View>(R.id.btn_cancel).setOnClickListener {
            callBack.cancel()
            dismiss()
        }
    }
}
