/*
 * Gson model for the getAppPointsInfo response: an envelope with a status code, a message and a
 * time, plus a data object that holds the app's points display settings and its list of points
 * rules.
 */
package cn.com.elrotor.mobile.common.api.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The envelope fields are boxed types, so a key missing from the JSON leaves the field null rather
 * than 0.
 */
public class AppPointsInfoResponseData {

    @SerializedName("statecode")
    @Expose
    public Integer statecode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("time")
    @Expose
    public Long time;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Text settings for points display: the name shown after point counts and an about text.
     */
    public class AppPointsConfig {

        @SerializedName("pointsAbout")
        @Expose
        public String pointsAbout;
        @SerializedName("pointsName")
        @Expose
        public String pointsName;

    }

    public class Data {

        @SerializedName("appPointsConfig")
        @Expose
        public AppPointsConfig appPointsConfig;
        /**
         * Stays null when the response has no pointsRuleBeanList, so callers must check for null
         * as well as for an empty list.
         */
        @SerializedName("pointsRuleBeanList")
        @Expose
        public List<PointsRule> pointsRuleBeanList = null;

    }

    /**
     * Not the same type as PointsResponseData.PointsRule: this one adds appMethod and
     * durationPhase and lacks the special-rule, shop, lottery and play-time fields. Its numeric
     * fields are boxed and may be null.
     */
    public class PointsRule {

        @SerializedName("appMethod")
        @Expose
        public String appMethod;
        @SerializedName("appUrl")
        @Expose
        public String appUrl;
        @SerializedName("buttonName")
        @Expose
        public String buttonName;
        @SerializedName("buttonUrl")
        @Expose
        public String buttonUrl;
        @SerializedName("points")
        @Expose
        public Integer points;
        @SerializedName("pointsRuleId")
        @Expose
        public Integer pointsRuleId;
        @SerializedName("pointsTypeId")
        @Expose
        public Integer pointsTypeId;
        @SerializedName("ruleDesc")
        @Expose
        public String ruleDesc;
        @SerializedName("ruleName")
        @Expose
        public String ruleName;
        @SerializedName("successNote")
        @Expose
        public String successNote;
        @SerializedName("durationPhase")
        @Expose
        public String durationPhase;

    }

}
