/*
 * Wraps a WitnessCommentListPopupView in an XPopup popup that cannot be closed by tapping outside
 * and moves up above the keyboard. One constructor builds the top-level list and forwards the
 * popup's show and dismiss to a CommentShowCallBack. The other builds a reply list with no
 * callback. Both turn off the shadow background after building. Callers go through the companion
 * functions, since show is private.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

@StabilityInferred(parameters = 0)
class WitnessCommentListDialog {
    /**
     * Both fields are set once in each constructor: the content view, and the XPopup wrapper built
     * around it.
     */
    private val listPopupView: WitnessCommentListPopupView
    private val popupView: BasePopupView

    constructor(context: Context, witnessId: String, commentShowCallBack: CommentShowCallBack) {
        listPopupView = WitnessCommentListPopupView(context, witnessId)
        // 监听dialog 显示与关闭
        val builder = XPopup.Builder(context).setPopupCallback(object : SimpleCallback() {
            override fun onShow(popupView: BasePopupView) {
                commentShowCallBack.show()
            }

            override fun onDismiss(popupView: BasePopupView) {
                commentShowCallBack.dismiss()
            }
        }).dismissOnTouchOutside(false) //禁止点击空白处关闭弹窗
            .moveUpToKeyboard(true) //是否移动到软键盘上面，默认为true

        popupView = builder.asCustom(listPopupView)
        // Set on the built popup's info after asCustom and before show, so this overrides the
        // builder's setting for this popup.
        popupView.popupInfo.hasShadowBg = false
    }

    // 表示是否是二级评论列表
    constructor(context: Context, witnessId: String, commentId: String, isReplyList: Boolean) {
        // isReplyList is passed through as given; showReplyList does not force it to true.
        listPopupView = WitnessCommentListPopupView(context, witnessId, commentId, isReplyList)
        val builder = XPopup.Builder(context)
            .dismissOnTouchOutside(false) //禁止点击空白处关闭弹窗
            .moveUpToKeyboard(true) //是否移动到软键盘上面，默认为true
        popupView = builder.asCustom(listPopupView)
        popupView.popupInfo.hasShadowBg = false
    }

    private fun show() {
        popupView.show()
    }

    companion object {
        // 显示评论列表
        fun show(context: Context, witnessId: String, commentShowCallBack: CommentShowCallBack) {
            // Each call builds a new popup and keeps no reference to it.
            WitnessCommentListDialog(context, witnessId, commentShowCallBack).show()
        }

        // 显示二级评论列表
        fun showReplyList(context: Context, witnessId: String,commentId: String,isReplyList: Boolean) {
            WitnessCommentListDialog(context, witnessId,commentId,isReplyList).show()
        }
    }
}
