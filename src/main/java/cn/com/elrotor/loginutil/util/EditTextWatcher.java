/*
 * Removes whitespace from the field and shows the optional clear view only while text remains.
 */
package cn.com.elrotor.loginutil.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框：去掉输入的空白字符；有内容时显示清除按钮（可为空）
 */
public class EditTextWatcher implements TextWatcher {
    private final View deleteView;

    public EditTextWatcher(Context context, View deleteView) {
        this.deleteView = deleteView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks backwards so that a deletion never shifts characters not yet checked. Deleting
        // inside afterTextChanged re-enters this watcher and can shorten the text, so i is clamped
        // to the current length. For example, "a b " loses index 3, then index 1.
        for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
            if (Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
        if (deleteView != null) {
            deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
