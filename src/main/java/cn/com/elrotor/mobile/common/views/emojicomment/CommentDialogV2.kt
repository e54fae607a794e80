/*
 * Shows the comment input popup through XPopup. A builder supplies a PopupInfo, which is
 * configured here and handed to a new CommentDialogPopView before that view is shown. The two
 * fields live in the companion object, so every caller shares them.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import android.annotation.SuppressLint
import android.content.Context

import cn.com.elrotor.mobile.common.views.emojicomment.ui.CommentDialogPopView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

/**
 * 评论弹出窗
 */
@SuppressLint("ValidFragment")
class CommentDialogV2 {
    companion object {
        var pendingContent: String = ""
        var dialogShown: Boolean = false

        fun show(
            context: Context?,
            hintContent: String = "",
            showEmoji: Boolean = false,
            showEmojiBtn: Boolean = true,
            isNeedCheckBottomLayout: Boolean = false,
            callback: IEmojiCommentCallback
        ) {
            // A null context does nothing: no popup is shown and dialogShown keeps its previous
            // value.
            if (context != null) {
                val builder = XPopup.Builder(context)
                val popupInfo: PopupInfo = builder.a
                popupInfo.A = false
                popupInfo.hasShadowBg = true
                // Both fields are set to the inverse of showEmoji, so opening straight into the
                // emoji panel sets them to false.
                popupInfo.o = !showEmoji
                popupInfo.D = !showEmoji
                val view: BasePopupView = CommentDialogPopView(
                    context,
                    CommentShowCallback(callback),
                    hintContent,
                    showEmoji,
                    showEmojiBtn,
                    isNeedCheckBottomLayout
                )
                // The view takes the same PopupInfo the builder holds, so the settings above apply
                // to it.
                view.a = builder.a
                view.show()
                // Set to true after show() is called; this method never sets it back to false.
                dialogShown = true
            }
        }
    }
}
