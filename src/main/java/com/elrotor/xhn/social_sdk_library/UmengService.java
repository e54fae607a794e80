/*
 * Implements IUmengService and is registered for ServiceLoader lookup through its AutoService
 * annotation. Each request becomes either a launch of WebPageActivity or a request to the WeChat
 * OpenSDK. Web and share pages travel as Intent extras such as url and title. Business views,
 * mini-program launches and mini-program shares each build a request object and send it through
 * the IWXAPI handle from createWxApi, showing a toast when sendReq returns false. Mini-program
 * calls read their settings from query parameters of a Uri, URL-decoding path values, and no state
 * is kept between calls.
 */
package com.elrotor.xhn.social_sdk_library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.foreground.ForegroundManager;
import cn.com.elrotor.mobile.base.widget.CommonDialog;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.services.IUmengService;
import cn.com.elrotor.mobile.common.utils.MathUtil;
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.auto.service.AutoService;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@AutoService({IUmengService.class})
public class UmengService implements IUmengService {

    // The guards of openWebPageWithTitle apply here too, so a null context or an empty url opens
    // nothing.
    @Override
    public void openWebPage(@Nullable Context context, @Nullable String url, @Nullable String title) {
        openWebPageWithTitle(context, url, title, false);
    }

    @Override
    public void openWebPageWithTitle(@Nullable Context context, @Nullable String url, @Nullable String title, @Nullable Boolean isShowTitle) {
        // A null context or a null or empty url is dropped silently, with no toast; the new-task
        // flag lets the activity start from a non-activity context such as the application
        // context.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isShowTitle", isShowTitle);
            context.startActivity(intent);
        }
    }

    @Override
    public void openBusinessView(@NonNull String businessType, @NonNull String query) {
        // The value reported by getWXAppSupportAPI is compared with the threshold below; under it
        // no request is sent and the user only sees the upgrade toast.
        IWXAPI wxapi = createWxApi();
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x25020500) { // 当wxSdkVersion>=0x25020500时，才能进行调起
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = businessType;
            req.query = query;
            boolean result = wxapi.sendReq(req);
            if (!result) {
                MyToast.INSTANCE.show("调起微信失败");
            }
        } else {
            MyToast.INSTANCE.show("请升级微信版本");
        }
    }

    @Override
    public void launchMiniProgram(Uri uri) {
        // The read sits in try/catch so that any failure leaves name null, which makes the dialog
        // fall back to the generic third-party label.
        String name = null;
        try {
            name = uri.getQueryParameter("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalName = name;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the dialog appears 500 ms later over whichever activity is in the
        // foreground at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonDialog.Companion.showConfirmDialog(
                        ForegroundManager.INSTANCE.getCurrentActivity(),
                        "提示",
                        "即将离开" + ComposeBaseApplication.appName + "，打开" + (TextUtils.isEmpty(finalName) ? "第三方应用" : finalName),
                        "取消", "允许",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Everything from here runs only after the user taps the confirm
                                // button; the cancel button has no listener here, so cancelling
                                // sends and logs nothing.
                                IWXAPI wxapi = createWxApi();
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                //小程序原始id
                                req.userName = uri.getQueryParameter("username");
                                //要打开页面的路径
                                if (!TextUtils.isEmpty(uri.getQueryParameter("path"))) {
                                    try {
                                        req.path = URLDecoder.decode(uri.getQueryParameter("path"), "UTF-8") + "";
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // type is applied only when MathUtil.isNumeric accepts it;
                                // otherwise miniprogramType keeps the request's default value.
                                if (MathUtil.isNumeric(uri.getQueryParameter("type"))) {
                                    //0-正式版 1-开发版 2-体验版
                                    req.miniprogramType = Integer.valueOf(uri.getQueryParameter("type"));
                                }

                                // The open is logged before sendReq, so the event is recorded even
                                // when the launch then fails.
                                Monitor.getInstance().onEvent(
                                        "miniprogram_open",
                                        Monitor.buildParams(
                                                new Pair<String, Object>("miniprogram_username", req.userName)
                                        )
                                );

                                boolean result = wxapi.sendReq(req);
                                if (!result) {
                                    MyToast.INSTANCE.show("调起微信失败");
                                }
                            }
                        });
            }
        }, 500);
    }


    @Override
    public void openLink(@Nullable Context context, @Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            openWebPageWithTitle(context, url, "", false);
        } else {
            MyToast.INSTANCE.show("链接不能为空");
        }
    }

    @Override
    public void shareWebPage(@Nullable Context context, @Nullable String url, @Nullable String title, @Nullable String content, @Nullable String pic, @Nullable Integer bigPicType, @Nullable String bigPic) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("pic", pic);
            if (bigPicType != null) {
                intent.putExtra("IsBigPic", (int) bigPicType);
            }
            intent.putExtra("BigPic", bigPic);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void shareFromUri(Uri uri) throws UnsupportedEncodingException {
        // A missing or non-numeric type falls back to 0.
        int miniprogramType = 0;
        if (MathUtil.isNumeric(uri.getQueryParameter("type"))) {
            miniprogramType = Integer.valueOf(uri.getQueryParameter("type"));
        }
        // Copied into a variable that is never reassigned because the anonymous Glide callback can
        // only capture effectively final locals.
        int finalMiniprogramType = miniprogramType;
        String userName = uri.getQueryParameter("username");
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("description");

        String rawPath = uri.getQueryParameter("path");
        // Only non-empty values get the extra decode; null or empty values go to the share request
        // unchanged.
        String path = !TextUtils.isEmpty(rawPath) ? URLDecoder.decode(rawPath, "UTF-8") + "" : rawPath;
        String rawWebpageUrl = uri.getQueryParameter("webpageUrl");//低版本微信
        String webpageUrl = !TextUtils.isEmpty(rawWebpageUrl) ? URLDecoder.decode(rawWebpageUrl, "UTF-8") + "" : rawWebpageUrl;
        String picUrl = uri.getQueryParameter("picUrl");
        // With a picture, sending waits for Glide to load it asynchronously, so this method
        // returns before the message goes out and the send happens only inside onResourceReady;
        // without a picture the message is sent at once with no thumbnail.
        if (!TextUtils.isEmpty(picUrl)) {
            picUrl = URLDecoder.decode(picUrl, "UTF-8") + "";
            Glide.with(ComposeBaseApplication.appContext)
                    .asBitmap()
                    .load(picUrl).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output; the
                    // whole decoded bitmap becomes the thumbnail bytes.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    sendMiniProgramMessage(finalMiniprogramType, webpageUrl, userName, path, title, description, bytes);
                }
            });
        } else {
            sendMiniProgramMessage(finalMiniprogramType, webpageUrl, userName, path, title, description, null);
        }
    }

    // Tags a request with the type followed by the current time in milliseconds, e.g.
    // "miniProgram" at 1234 ms gives "miniProgram1234"; a null type yields just the number.
    public final String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 跳转微信分享
     *
     * @param miniprogramType 0-正式版;1-测试版;2-体验版
     * @param webpageUrl      低版本微信兼容地址
     * @param userName        小程序用户名
     * @param path            拉起小程序地址
     * @param title           标题
     * @param description     描述
     * @param picUrl          缩略图数据
     */
    public final void sendMiniProgramMessage(int miniprogramType, String webpageUrl, String userName, String path, String title, String description, byte[] picUrl) {
        // A handle is requested from createWxApi on every call; none is cached in this class.
        IWXAPI api = createWxApi();
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgram.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = userName;     // 小程序原始id
        miniProgram.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        // Null means the share carries no cover image; shareFromUri passes null when picUrl is
        // absent.
        msg.thumbData = picUrl;                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话

        // A false result only shows the failure toast; nothing is retried.
        boolean result = api.sendReq(req);
        if (!result) {
            MyToast.INSTANCE.show("调起微信失败");
        }
    }

    // Reads the WX_APPID string resource through the application context, passes it through
    // resolveAppId and builds the API handle from the returned id.
    public final IWXAPI createWxApi() {
        String WX_APPID = ComposeBaseApplication.appContext.getString(cn.com.elrotor.mobile.common.R.string.WX_APPID);
        String appId = UMengShareApplicationInitHandler.resolveAppId(WX_APPID);
        IWXAPI api = WXAPIFactory.createWXAPI(ComposeBaseApplication.appContext, appId);
        return api;
    }

}
