/*
 * Shows the points-earned toast as an XPopup over the current foreground activity, but only while
 * the comment dialog is not shown. It fills the builder's popup settings, builds a
 * PointsToastMsgPopup with the title and points, hands the settings to it and shows it.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.views;

import cn.com.elrotor.composebase.dimen.DimenKt;
import cn.com.elrotor.composebase.foreground.ForegroundManager;
import cn.com.elrotor.mobile.common.views.emojicomment.CommentDialogV2;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * 展示积分弹框
 */
public class PointGetToast {


    public static void show(String title ,int points) {
        try{
            if (!CommentDialogV2.Companion.getDialogShown()) {
                XPopup.Builder builder = new XPopup.Builder(ForegroundManager.INSTANCE.getCurrentActivity());
                PopupInfo popupInfo = builder.a;
                popupInfo.J = true;
                popupInfo.B = true;
                popupInfo.b = Boolean.TRUE;
                // 400 dp converted to pixels: at density 3.0 this is 1200.
                popupInfo.z = (int) (DimenKt.getDensity() * 400.0F);     //设置最大宽度
                popupInfo.hasShadowBg = Boolean.FALSE;
                popupInfo.E = true;
                BasePopupView popupView = new PointsToastMsgPopup(ForegroundManager.INSTANCE.getCurrentActivity() ,title ,points);
                // Hands over the settings filled above before show() is called.
                popupView.a = builder.a;
                popupView.show();
            }
        }catch (Exception e){
            // Any failure while building or showing is only printed, and no toast appears.
            e.printStackTrace();
        }
    }
}
