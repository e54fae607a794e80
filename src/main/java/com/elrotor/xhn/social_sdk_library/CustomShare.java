/*
 * Builds and dispatches share content for links and images. The static share* entry points refuse
 * an empty imageUrl with a toast. Otherwise they build an instance whose flags choose the buttons
 * ShareNewPopupView shows, and open that view through XPopup. shareToPlatform maps a platform code
 * to a UMeng SHARE_MEDIA target, logs a Monitor event and sends a UMWeb or UMImage directly. An
 * unknown code falls through to sharePicOrPopup, which either loads a bitmap with Glide for
 * CustomSharePic or opens the popup. buildTitle and buildDescription supply fallback text from the
 * app name and the remote app config.
 */
package com.elrotor.xhn.social_sdk_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.foreground.ForegroundManager;
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance;
import cn.com.elrotor.mobile.common.beans.AppConfigBean;
import cn.com.elrotor.mobile.wxhn.statistical.Monitor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Description 自定义分享内容
 */

public class CustomShare {
    /**
     * Share payload handed to ShareNewPopupView.refreshView; thumbUrl is set only by the
     * constructor that takes it and otherwise stays null.
     */
    private String title, description, imageUrl, linkUrl,thumbUrl;
    private boolean showCollectFlag;//是否显示收藏按钮
    private boolean showBrowserFlag;//是否显示浏览器打开按钮
    private boolean showRefreshFlag;//是否显示刷新按钮
    /**
     * Only the constructors that take a report flag change this; the rest leave it false.
     */
    private boolean showReportFlag = false;//是否显示举报
    /**
     * Only the two constructors with a showBottomFlag parameter change this default.
     */
    private boolean showBottomFlag = true;//是否显示底部
    /**
     * Passed to ShareNewPopupView as is; only the constructors with a shareType parameter move it
     * off 0.
     */
    private int  shareType= 0;;//分享类型：0-链接，1-图片，2-长图片，默认链接


    /**
     * Shares a link with no optional buttons. The guard checks imageUrl, not linkUrl, so a link
     * without an image is refused with the "无数据分享" toast.
     */
    public static void shareLink(Context context, String title, String description, String imageUrl, String linkUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, false, false).showSharePopup(context, null);
        }
    }

    /**
     * Same as shareLink, but the given SharePopupViewInterface is handed to the popup instead of
     * null.
     */
    public static void shareLinkWithCallback(Context context, String title, String description, String imageUrl, String linkUrl, SharePopupViewInterface sharePopupViewInterface) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, false, false).showSharePopup(context, sharePopupViewInterface);
        }
    }

    /**
     * Lets the caller show the collect and browser buttons; refresh and report stay off and no
     * callback is passed.
     */
    public static void shareLinkWithFlags(Context context, String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag).showSharePopup(context, null);
        }
    }

    public static void shareLinkWithFlagsAndCallback(Context context, String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, SharePopupViewInterface sharePopupViewInterface) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag).showSharePopup(context, sharePopupViewInterface);
        }
    }

    /**
     * Adds the refresh flag to shareLinkWithFlags; the popup still gets a null callback.
     */
    public static void shareLinkWithThreeFlags(Context context, String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag, showRefreshFlag).showSharePopup(context, null);
        }
    }

    /**
     * The only static entry that can turn on the report flag; the bottom flag keeps its default
     * true.
     */
    public static void shareLinkWithAllOptions(Context context, String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag, boolean showReportFlag, SharePopupViewInterface sharePopupViewInterface) {
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(context, "无数据分享", Toast.LENGTH_LONG).show();
        } else {
            new CustomShare(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag, showRefreshFlag, showReportFlag).showSharePopup(context, sharePopupViewInterface);
        }
    }


    /**
     * Base constructor: only the texts are set and every flag keeps its field default.
     */
    public CustomShare(String title, String description, String imageUrl, String linkUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public CustomShare(String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag) {
        this(title, description, imageUrl, linkUrl);
        this.showCollectFlag = showCollectFlag;
    }

    /**
     * Each private overload chains to a shorter one and sets one more flag on top.
     */
    private CustomShare(String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag) {
        this(title, description, imageUrl, linkUrl, showCollectFlag);
        this.showBrowserFlag = showBrowserFlag;
    }

    private CustomShare(String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag) {
        this(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag);
        this.showRefreshFlag = showRefreshFlag;
    }

    /**
     * Chains to the six-argument constructor and sets refresh itself rather than going through the
     * seven-argument one; the resulting fields are the same.
     */
    private CustomShare(String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag, boolean showReportFlag) {
        this(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag);
        this.showRefreshFlag = showRefreshFlag;
        this.showReportFlag = showReportFlag;
    }

    /**
     * Same as the next constructor without thumbUrl, which therefore stays null.
     */
    private CustomShare(String title, String description, String imageUrl, String linkUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag, boolean showBottomFlag, boolean showReportFlag, int shareType) {
        this(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag, showRefreshFlag);
        this.showBottomFlag = showBottomFlag;
        this.shareType = shareType;
        this.showReportFlag = showReportFlag;
    }
    /**
     * Parameter order is collect, browser, refresh, bottom, report, type; callers must keep bottom
     * before report.
     */
    private CustomShare(String title, String description, String imageUrl, String linkUrl,String thumbUrl, boolean showCollectFlag, boolean showBrowserFlag, boolean showRefreshFlag, boolean showBottomFlag, boolean showReportFlag, int shareType) {
        this(title, description, imageUrl, linkUrl, showCollectFlag, showBrowserFlag, showRefreshFlag);
        this.showBottomFlag = showBottomFlag;
        this.shareType = shareType;
        this.showReportFlag = showReportFlag;
        this.thumbUrl = thumbUrl;
    }

    /**
     * @param type             0-链接，1-图片，2-长图片
     * @param platform         ：1-微信，2-朋友圈，3-qq，4-空间，5-微博
     */
    public static void shareToPlatform(String title, String description, String imageUrl, String linkUrl,int type, int platform,String thumbUrl, SharePopupViewInterface sharePopupViewInterface) {
        // Stays null for any platform outside 1–5, which routes the call to sharePicOrPopup
        // instead of a direct UMeng share.
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case 1://微信
                share_media = SHARE_MEDIA.WEIXIN;
                // Every platform case logs its own event name with the same url, title and
                // from=dialog parameters before anything is shared.
                Monitor.getInstance().onEvent("share_dialog_weixin", Monitor.buildParams(
                        new Pair<>("url", linkUrl),
                        new Pair<>("title", title),
                        new Pair<>("from", "dialog")
                ));
                break;
            case 2://朋友圈
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                Monitor.getInstance().onEvent("share_dialog_weixin_circle", Monitor.buildParams(
                        new Pair<>("url", linkUrl),
                        new Pair<>("title", title),
                        new Pair<>("from", "dialog")
                ));
                break;
            case 3://qq
                share_media = SHARE_MEDIA.QQ;
                Monitor.getInstance().onEvent("share_dialog_qq", Monitor.buildParams(
                        new Pair<>("url", linkUrl),
                        new Pair<>("title", title),
                        new Pair<>("from", "dialog")
                ));
                break;
            case 4://空间
                share_media = SHARE_MEDIA.QZONE;
                Monitor.getInstance().onEvent("share_dialog_qq_zone", Monitor.buildParams(
                        new Pair<>("url", linkUrl),
                        new Pair<>("title", title),
                        new Pair<>("from", "dialog")
                ));
                break;
            case 5://微博
                share_media = SHARE_MEDIA.SINA;
                Monitor.getInstance().onEvent("share_dialog_sina", Monitor.buildParams(
                        new Pair<>("url", linkUrl),
                        new Pair<>("title", title),
                        new Pair<>("from", "dialog")
                ));
                break;
        }
        if (share_media == null) {
            sharePicOrPopup(title, description, imageUrl, linkUrl,type,thumbUrl,sharePopupViewInterface);
        } else {
            UMWeb web = null;
            UMImage umImage = null;
            // The ShareAction is bound to whichever activity ForegroundManager reports as current
            // at this moment, and ShareCallback receives linkUrl.
            ShareAction shareAction = new ShareAction(ForegroundManager.getInstance().getCurrentActivity())
                    .setPlatform(share_media)
                    .setCallback(new ShareCallback(linkUrl));
            // Only types 0, 1 and 2 send anything; any other type with a known platform ends with
            // neither a share nor a popup.
            switch (type){
                case 0:
                    // A link share needs a target URL; an empty linkUrl returns silently, after
                    // the Monitor event has already been logged.
                    if (TextUtils.isEmpty(linkUrl)){
                        return;
                    }
                    web = new UMWeb(linkUrl);
                    // Both texts go through the fallback builders, so an empty title becomes "来自"
                    // plus the app name and the description is capped and given the app suffix.
                    web.setTitle(buildTitle(title));
                    web.setDescription(buildDescription(description));
                    // The thumbnail is optional; without imageUrl the web card is sent with no
                    // image.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        web.setThumb(new UMImage(BaseApplication.INSTANCE, imageUrl));
                    }
                    shareAction.withMedia(web).share();
                    break;
                case 1:
                case 2:
                    // imageUrl is used only when thumbUrl is empty, and a non-empty thumbUrl
                    // always wins. Example: imageUrl "a" with thumbUrl "b" sends "b"; imageUrl "a"
                    // with thumbUrl "" sends "a"; both empty sends nothing.
                    if (!TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(thumbUrl)){
                        umImage = new UMImage(BaseApplication.INSTANCE,imageUrl);
                        // The image is set as its own thumbnail.
                        umImage.setThumb(umImage);
                        shareAction.withMedia(umImage).share();
                    }else if (!TextUtils.isEmpty(thumbUrl)){
                        umImage = new UMImage(BaseApplication.INSTANCE,thumbUrl);
                        umImage.setThumb(umImage);
                        shareAction.withMedia(umImage).share();
                    }
                    break;
            }
        }
    }

    /**
     * @param type             0-链接，1-图片，2-长图片
     */
    public static void sharePicOrPopup(String title, String description, String imageUrl, String linkUrl,int type,String thumbUrl, SharePopupViewInterface sharePopupViewInterface) {
        // Type 1 renders imageUrl and type 2 renders thumbUrl as a bitmap share; any other type,
        // including 0, opens the link share popup.
        if (type == 1){
            // Glide loads the bitmap asynchronously and only onResourceReady is overridden, so a
            // failed load shows nothing.
            Glide.with(ForegroundManager.getInstance().getCurrentActivity())
                    .asBitmap()
                    .load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The foreground activity is looked up again when the bitmap arrives rather
                    // than captured at request time; linkUrl and title fill CustomSharePic's title
                    // and description parameters.
                    CustomSharePic.showBitmapWithText(ForegroundManager.getInstance().getCurrentActivity(),resource,linkUrl,title);
                }
            });
        }else if (type == 2){
            Glide.with(ForegroundManager.getInstance().getCurrentActivity())
                    .asBitmap()
                    .load(thumbUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    CustomSharePic.showBitmapWithText(ForegroundManager.getInstance().getCurrentActivity(),resource,linkUrl,title);
                }
            });
        }else {
            // Here the report flag is true only when thumbUrl is non-empty. The bottom bar is
            // always shown.
            new CustomShare(title, description, imageUrl, linkUrl,thumbUrl,false,false,false,true,!TextUtils.isEmpty(thumbUrl),type).showSharePopup(ForegroundManager.getInstance().getCurrentActivity(), sharePopupViewInterface);
        }
    }

    /**
     * The result always ends with " - 分享自@" plus the app name. An empty description is replaced by
     * the config share description when the config, its share block and that text are all present,
     * else by "". A longer one is cut to its first 120 UTF-16 chars, so a 150-char description
     * keeps 120 chars before the suffix.
     */
    public static String buildDescription(String description) {
        AppConfigBean.AppConfigData appConfigData = AppConfigInstance.getInstance().getAppConfigData();
        if (TextUtils.isEmpty(description)) {
            if (appConfigData != null && appConfigData.getShare() != null && !TextUtils.isEmpty(appConfigData.getShare().getShare_description())) {
                description = appConfigData.getShare().getShare_description();
            } else {
                description = "";
            }
        } else {
            if (description.length() > 120) {
                description = description.substring(0, 120);
            }
        }
        description = description + " - 分享自@" + BaseApplication.INSTANCE.getResources().getString(R.string.application_name);
        return description;
    }

    /**
     * A non-empty title passes through unchanged; null or empty becomes "来自" followed by the app
     * name string resource.
     */
    public static String buildTitle(String title) {
        String shareTitle;
        if (!TextUtils.isEmpty(title)) {
            shareTitle = title;
        } else {
            shareTitle = "来自" + BaseApplication.INSTANCE.getResources().getString(R.string.application_name);
        }
        return shareTitle;
    }

    /**
     * Flags go in the order ShareNewPopupView's constructor takes them (report, browser, refresh,
     * bottom, collect, type), which differs from field order; refreshView fills the texts before
     * XPopup shows the view.
     */
    private void showSharePopup(Context context, SharePopupViewInterface sharePopupViewInterface) {
        ShareNewPopupView sharePopupView = new ShareNewPopupView(context, showReportFlag, showBrowserFlag, showRefreshFlag, showBottomFlag, showCollectFlag,shareType, sharePopupViewInterface);
        sharePopupView.refreshView(title, description, linkUrl,thumbUrl, imageUrl);
        new XPopup.Builder(context)
                .V(true)
                .P(true)
                .asCustom(sharePopupView)
                .show();
    }
}
