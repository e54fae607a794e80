/*
 * Gson model for the reply to postPoints. The base response fields come from VocBaseResponse, and
 * data carries the applied rule: its points and texts, whether a special lottery rule applies, the
 * shop link, the lottery popup details and the next stage of a timed play task.
 */
package cn.com.elrotor.mobile.common.api.beans;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;
import cn.com.elrotor.mobile.common.basicdata.appinfo.LotteryPopInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsResponseData extends VocBaseResponse {

    @SerializedName("data")
    @Expose
    public PointsRule data;

    /**
     * Next stage of the audio/video play-time task. The fields are boxed, so a stage absent from
     * the JSON leaves them null rather than 0.
     */
    public class AudioVideoPlayTimeData {

        @SerializedName("nextInterval")
        @Expose
        public Integer nextInterval;
        @SerializedName("nextPoints")
        @Expose
        public Integer nextPoints;
        @SerializedName("nextPhaseId")
        @Expose
        public String nextPhaseId;

    }
    /**
     * Distinct from AppPointsInfoResponseData.PointsRule despite the shared name: it adds
     * isSpecialRule, shopUrl, lotteryPopInfo and audioVideoPlayTimeData, and it has no appMethod
     * or durationPhase.
     */
    public class PointsRule {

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
        //是否包含特殊的抽奖等规则
        @SerializedName("isSpecialRule")
        @Expose
        public Integer isSpecialRule;
        //商城地址
        @SerializedName("shopUrl")
        @Expose
        public String shopUrl;
        //抽奖活动详情
        @SerializedName("lotteryPopInfo")
        @Expose
        public LotteryPopInfo lotteryPopInfo;

        //音视频播放时长的阶段任务对象
        @SerializedName("audioVideoPlayTimeData")
        @Expose
        public AudioVideoPlayTimeData audioVideoPlayTimeData;
    }
}
