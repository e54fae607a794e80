/*
 * Shows a cancelable promotion-code dialog styled with base_dialog. Create it with the
 * one-argument constructor, which inflates the layout. Then call bindData before showing, so its
 * view lookups find their widgets. bindData fills in the user name and code and decides whether
 * the confirm button is live.
 */
package cn.com.elrotor.mobile.common.tuiguang

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes

import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.utils.CommonTools

class TuiGuangDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Only this constructor inflates and sets the item_tuiguang_dialog content view and makes the
     * dialog cancelable.
     */
    constructor(context: Context) : this(context, R.style.base_dialog) {
        val view = View.inflate(context, R.layout.item_tuiguang_dialog, null)
        setContentView(view)
        setCancelable(true)
    }

    fun bindData(
        code: String,
        data: TuiGuangBean,
        onClickListener: View.OnClickListener?
    ) {
        // An empty user name leaves both name fields as the layout set them; otherwise the avatar
        // text is the first character, so "Lee" shows "L".
        if (!TextUtils.isEmpty(data.data.userName)) {
            findViewById<TextView>(R.id.tv_head_name).text =
                data.data.userName.substring(0, 1)
            findViewById<TextView>(R.id.tv_name).text = data.data.userName
        }
        findViewById<TextView>(R.id.tv_code).text = code

        val dialog = this
        fun onCloseClicked(view: View) {
            dialog.dismiss()
            CommonTools.onViewClicked(view)
        }

        findViewById<ImageView>(R.id.btn_close).let {
            it.setOnClickListener(::onCloseClicked)
        }

        // A user who has already promoted gets a gray, disabled confirm button with no listener;
        // otherwise the caller's listener, which may be null, handles the tap.
        if (!data.data.isHasPromoted) {
            findViewById<ImageView>(R.id.btn_confirm).setEnabled(true)
            findViewById<ImageView>(R.id.btn_confirm).setImageResource(R.mipmap.tuiguang_btn_bg)
            findViewById<ImageView>(R.id.btn_confirm).setOnClickListener(onClickListener)
        } else {
            findViewById<ImageView>(R.id.btn_confirm).setEnabled(false)
            findViewById<ImageView>(R.id.btn_confirm)
                .setImageResource(R.mipmap.tuiguang_btn_bg_gray)
        }
    }
}
