/*
 * Holds the serializable data for one video list item, along with display helpers for the comment
 * and like counts and for live detection. The spannable title is transient, so the custom
 * writeObject and readObject pair carries it as plain text, and its spans are lost after
 * deserialization.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel;
import cn.com.elrotor.mobile.common.beans.LivePackage;
import cn.com.elrotor.mobile.common.beans.VideoPackage;
import cn.com.elrotor.mobile.common.utils.NotProguard;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@NotProguard
public class VideoViewModel extends BaseViewModel implements Serializable {

    public String news_id;
    public String ClassCn;
    public String ClassID;
    public String ClassIcon;
    public String absContent;
    public int IsAtlas;
    public String url;
    public long publish_time;
    /**
     * SpannableStringBuilder is not Serializable, so the title is kept out of default
     * serialization and written as a String by writeObject.
     */
    public transient SpannableStringBuilder title=new SpannableStringBuilder();
    public String pic;
    public String channel_name;
    public String channel_id;
    public String replynumber;
    public String support;//点赞人数
    public int isreply;
    public VideoPackage videoPackage=new VideoPackage();
    public LivePackage livePackage=new LivePackage();
    public boolean isRecommendedVideo=false;

    /**
     * 本视频数据
     */
    public benMedia media;
    public Topicid_media topicid_media;
    public int topicid_is_media = 0;

    /**
     * Returns "" for a missing, empty or "0" count, so no number is shown.
     */
    public String getCommentCount() {
        if (TextUtils.isEmpty(replynumber) || "0".equals(replynumber)) {
            return "";
        }
        return replynumber;
    }

    /**
     * A zero or missing count shows "1" when this news id is flagged in local preferences and ""
     * when it is not; any other value is returned unchanged.
     */
    public String getZanCount() {
        try {
            if (TextUtils.isEmpty(support) || "0".equals(support)) {
                if (SharedPreferencesTools.isNewsFlagSet(news_id)) {
                    return "1";
                } else {
                    return "";
                }
            } else {
                return support;
            }
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * IsAtlas 10 is the only value that marks a live video.
     */
    public boolean isLiveVideo(){
        return IsAtlas == 10 ? true : false;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The title String is written after the default fields, and readObject must read it back
        // in that same order.
        out.defaultWriteObject();
        out.writeObject(title == null ? null : title.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        // A null title string becomes an empty builder, so title is never null after
        // deserialization.
        title = new SpannableStringBuilder(text == null ? "" : text);
    }



    public CommonBottomViewModel commonBottomViewModel;

    @NotProguard
    public class benMedia {
        public int account_id;
        public String account_name;
        public String desc;
        public String avatar;
        public String bgimage;
        public String total;
        public String supports;
        public String certificate_name;
        public String type;
    }
    @NotProguard
    public class Topicid_media {
        public int account_id;
        public String account_name;
        public String avatar;

    }
}
