/*
 * XPopup toast that shows a title, the points earned with the app's points name, and a fixed
 * prompt. Tapping the card opens the points URL. The popup closes itself 3500 ms after it is
 * created, or when a finger lifts outside its content. PointGetToast creates and shows it.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.common.R;
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager;
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo;
import cn.com.elrotor.mobile.common.services.SPIInstance;

import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class PointsToastMsgPopup extends PositionPopupView {


    /**
     * Looks up its views right after super(context), so it relies on the layout from
     * getImplLayoutId already being in place at that point.
     */
    public PointsToastMsgPopup(@NonNull Context context , String title ,int points) {
        super(context);
        TextView textView = findViewById(R.id.toast_text);
        textView.setText(title);
        TextView pointV = findViewById(R.id.toast_highlight_text);
        // Example: 5 points with the points name "积分" shows "+5积分".
        pointV.setText("+" + points + AppPointsInfo.INSTANCE.getPointsName());
        TextView toSignTextV = findViewById(R.id.get_points);
        toSignTextV.setText("，领取兑好礼");
        findViewById(R.id.card_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPIInstance.INSTANCE.getUmengService().openUrl(ComposeBaseApplication.instance,
                        AppInfoManager.INSTANCE.getPointsUrl());
                // Dismisses right after asking the service to open the points URL.
                PointsToastMsgPopup.this.dismiss();
            }
        });
        // The 3500 ms timer starts here in the constructor, not at show(). The delayed dismiss
        // still runs if the popup was already closed.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PointsToastMsgPopup.this.dismiss();
            }
        } ,3500);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.usergrow_toast;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //点击内容区域以外时关闭弹窗
        Rect rect = new Rect();
        getPopupContentView().getGlobalVisibleRect(rect);
        if (!XPopupUtils.isInRect(event.getX(), event.getY(), rect)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Checks the flag that PointGetToast sets to TRUE on the shared settings, so with
                // that setup a finger lifted outside the content rect dismisses the popup.
                if(a.b){
                    dismiss();
                }
            }
        }
        // Always returns true, so every touch counts as handled by this view.
        return true;
    }

}
