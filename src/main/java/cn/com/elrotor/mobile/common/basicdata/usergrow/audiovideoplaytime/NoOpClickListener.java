/*
 * A View.OnClickListener whose onClick does nothing, for places that need a listener but no
 * action.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime;

import android.view.View;

/**
 * 空的点击监听，不做任何处理
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {

    }
}
