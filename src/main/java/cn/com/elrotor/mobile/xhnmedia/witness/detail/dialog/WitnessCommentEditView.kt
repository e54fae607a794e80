/*
 * A bottom popup that inflates the witness_dialog_comment layout, collects typed text and passes
 * it to an ICommentCallback. onCreate wires the OK button to submitComment and attaches the text
 * watcher, which restyles the button after each edit through updateSubmitButton. On submit, the
 * text is checked for being empty or over 500 characters, prefixed with hintText when one was
 * given, reported to Monitor, sent to the listener, and the popup is dismissed.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnmedia.R

import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class WitnessCommentEditView : BottomPopupView {
    private var content = ""
    private var hintText = ""
    /**
     * Both views are looked up lazily, so they are first touched in onCreate, after
     * getImplLayoutId's layout is in place.
     */
    private val btnOk by lazy { findViewById<Button>(R.id.btnOk) }
    private val editContent by lazy { findViewById<EditText>(R.id.editContent) }

    // 用于回调的监听器
    private var listener: ICommentCallback? = null

    constructor(context: Context, listener: ICommentCallback) : super(context) {
        this.listener = listener
    }

    constructor(
        context: Context,
        listener: ICommentCallback,
        hintContent: String
    ) : super(context) {
        this.listener = listener
        // hintText is used twice: as the field's hint and as a prefix of the submitted text.
        hintText = hintContent
    }

    override fun getImplLayoutId(): Int {
        return R.layout.witness_dialog_comment
    }

    override fun onCreate() {
        btnOk.setOnClickListener {
            submitComment()
        }

        if (!TextUtils.isEmpty(hintText)) {
            editContent.hint = hintText
        } else {
            editContent.hint = "留下你的评论..."
        }
        // The button style changes only on text edits; nothing here sets its initial look.
        editContent.addTextChangedListener(textWatcher)
    }

    private fun submitComment() {
        content = editContent.text.toString()
        if (TextUtils.isEmpty(content)) {
            MyToast.show(context, "评论内容不能为空")
            return
        }

        // length counts UTF-16 chars: 500 passes, 501 is rejected with a toast and the popup stays
        // open.
        if (content.length > 500) {
            MyToast.show(context, "请输入500字以内的评论")
            return
        }
        Logcat.I("WitnessCommentEditView", "评论内容：$content")

        // With a null listener nothing is sent, no event is logged and the popup stays open.
        listener?.let {
            // 有提示文字时，提交内容以其开头
            it.onComment(if (hintText.isNotEmpty()) hintText + content else content)
            Monitor.getInstance().onEvent("comment_page_publish", null)
            // 关闭dialog
            dismiss()
        }
    }

    private fun updateSubmitButton() {
        // Returns early when context is null.
        val context = context ?: return
        val length = editContent.text?.length ?: 0
        // Empty text gives grey text on the plain background; one or more chars give white text on
        // the "on" background.
        if (length <= 0) {
            btnOk.setTextColor(Color.parseColor("#9EA4A9"))
            btnOk.setBackgroundResource(cn.com.elrotor.mobile.common.R.drawable.emoji_comment_submit_bg)
        } else {
            btnOk.setTextColor(Color.parseColor("#FFFFFF"))
            btnOk.setBackgroundResource(cn.com.elrotor.mobile.common.R.drawable.emoji_comment_submit_bg_on)
        }
    }

    /**
     * Created during construction, before onCreate registers it on the edit field.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }

    }
}
