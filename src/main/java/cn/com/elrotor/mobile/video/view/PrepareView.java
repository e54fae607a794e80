/*
 * Overlay shown over a video player around the start of playback: cover image, duration label,
 * start icon, loading spinner, mobile-network warning, live badge and mute button. As a player
 * control component, it receives a ControlWrapper through attach, and the play, resume-on-mobile
 * and mute handlers act through it. Callers fill the cover with bindVideoPackage, setPreData or
 * bindLivePackage. setLiveUrl turns live mode on or off, and live mode decides whether later play
 * states hide the whole overlay or only its cover parts. The mute state is kept in the static
 * BaseApplication.isVideoMute flag, so every instance reads and writes the same value.
 */
package cn.com.elrotor.mobile.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.common.beans.LivePackage;
import cn.com.elrotor.mobile.common.beans.VideoPackage;
import cn.com.elrotor.mobile.common.utils.CommonTools;
import cn.com.elrotor.mobile.common.views.livestateview.LiveStateView;
import cn.com.elrotor.mobile.video.R;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 准备播放界面，包括封面和开始播放按钮等
 * Prepare to start the player interface, including the cover and start playing button, etc.
 */

public class PrepareView extends FrameLayout implements IControlComponent {

    private ImageView thumbView;
    /**
     * 开始播放
     */
    private ImageView startPlayView;
    /**
     * 加载中
     */
    private ProgressBar loadingView;
    /**
     * 非WIFI环境显示的布局
     */
    private FrameLayout netWarningLayout;

    private TextView durationView;

    private LottieAnimationView liveAnimationView;

    private LiveStateView liveStateView;

    private FrameLayout liveLayout;

    private ImageView muteButton;

    /**
     * Empty when not live; a tap on the live layout opens the web route only while this is
     * non-empty.
     */
    private String liveUrl;

    private ControlWrapper controlWrapper;

    /**
     * Set only by setLiveUrl; read in onPlayStateChanged to keep the overlay visible with the mute
     * button during live playback.
     */
    private boolean isLive;

    public PrepareView(@NonNull Context context) {
        this(context, null);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_layout_prepare_view, this, true);
        thumbView = findViewById(R.id.thumb);
        startPlayView = findViewById(R.id.start_play);
        loadingView = findViewById(R.id.loading);
        netWarningLayout = findViewById(R.id.net_warning_layout);
        durationView = findViewById(R.id.tv_duration);
        liveAnimationView = findViewById(R.id.mLottieAnimationView);
        liveStateView = findViewById(R.id.live_state);
        liveLayout = findViewById(R.id.live_ll);
        muteButton = findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(this::onMuteClick);
        liveLayout.setOnClickListener(this::onLiveClick);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows playback on mobile data through the shared VideoViewManager instance, so
                // the setting is not limited to this player; controlWrapper is used without a null
                // check, so attach must have run first.
                netWarningLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start();
            }
        });
    }

    private void updateMuteIcon(){
        // Called after a mute tap and when play state 2 arrives in live mode, so the icon matches
        // the shared flag even if another player changed it.
        if (BaseApplication.isVideoMute){
            muteButton.setImageResource(R.mipmap.ic_xs_mute);
        }else {
            muteButton.setImageResource(R.mipmap.ic_xs_mute_off);
        }
    }

    private void onMuteClick(View v){
        // Before attach, taps do nothing. The flag is toggled first so the player and the icon
        // both receive the new value.
        if (controlWrapper != null) {
            BaseApplication.isVideoMute = !BaseApplication.isVideoMute;
            controlWrapper.setMute(BaseApplication.isVideoMute);
            updateMuteIcon();
        }
    }

    private void onLiveClick(View v){
        if (!TextUtils.isEmpty(liveUrl)){
            ARouter.getInstance().build("/social_sdk_library/web")
                    .withString("url",liveUrl)
                    .navigation();
        }
    }

    private void onPlayClick(View v){
        // No null check, so this handler must only fire after attach has run.
        controlWrapper.start();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    public void setClickToPlay(){
        // Optional: the whole overlay becomes clickable for play only after a caller invokes this.
        setOnClickListener(this::onPlayClick);
    }

    @SuppressLint("CheckResult")
    public void bindLivePackage(LivePackage livePackageBean, String covUrl) {
        // Cover choice: covUrl wins over the first channel's cover. With channel cover "a" and
        // covUrl "b", "b" is loaded. If both are empty, nothing is loaded and the duration label
        // is left as it was.
        String url = "";
        if (livePackageBean.getChannel() != null && !livePackageBean.getChannel().isEmpty()) {
            url = livePackageBean.getChannel().get(0).getCoverUrl();
        }
        if (!TextUtils.isEmpty(covUrl)) {
            url = covUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            CommonTools.loadImage(getContext(), url, thumbView,
                    android.R.color.darker_gray, android.R.color.darker_gray, false, false,0);
            durationView.setVisibility(GONE);
        }
        // Each status maps to a value one lower on the badge ("1" to "0", "2" to "1", "3" to "2",
        // "4" to "3"). Every case except "2" hides the live layout; any other status leaves the
        // badge and layout unchanged.
        if ("3".equals(livePackageBean.getLivestatus())) {
            liveStateView.setLiveState("2");
            liveLayout.setVisibility(GONE);
        } else if ("2".equals(livePackageBean.getLivestatus())) {
            liveStateView.setLiveState("1");
        } else if ("1".equals(livePackageBean.getLivestatus())) {
            liveStateView.setLiveState("0");
            liveLayout.setVisibility(GONE);
        } else if ("4".equals(livePackageBean.getLivestatus())) {
            liveStateView.setLiveState("3");
            liveLayout.setVisibility(GONE);
        }
    }

    @SuppressLint("CheckResult")
    public void bindVideoPackage(VideoPackage videoPackage, String url) {
        CommonTools.loadImage(getContext(), url, thumbView,
                android.R.color.darker_gray, android.R.color.darker_gray, false, false,0);
        // A positive duration is formatted and shown; zero or a negative value hides the label.
        if (videoPackage.video.duration > 0) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(CommonTools.formatDuration(
                    videoPackage.video.duration
            ));
        } else {
            durationView.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // play state codes reported by the player
        switch (playState) {
            // These states hide the whole overlay whether or not live mode is on.
            case -1:
            case 5:
                setVisibility(GONE);
                break;
            // Restores the full cover with the start icon; bringToFront keeps the overlay above
            // the player's other children.
            case 0:
                setVisibility(VISIBLE);
                bringToFront();
                loadingView.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                startPlayView.setVisibility(VISIBLE);
                // 封面可见
                thumbView.setVisibility(VISIBLE);
                muteButton.setVisibility(GONE);
                break;
            // Swaps the start icon for the spinner but leaves the cover visible until a later
            // state clears it.
            case 1:
                bringToFront();
                setVisibility(VISIBLE);
                startPlayView.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                // The mute button appears only in live mode; otherwise this state changes nothing.
                if (isLive) {
                    muteButton.setVisibility(VISIBLE);
                    updateMuteIcon();
                }
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                // In live mode the overlay stays visible so the live layout and mute button remain
                // on screen, and only the cover parts are cleared; otherwise the whole overlay is
                // hidden.
                if (isLive) {
                    loadingView.setVisibility(GONE);
                    netWarningLayout.setVisibility(GONE);
                    startPlayView.setVisibility(GONE);
                    // 封面和时长不可见
                    thumbView.setVisibility(GONE);
                    durationView.setVisibility(GONE);
                } else {
                    setVisibility(GONE);
                }
                break;
            // Shows the warning above the other overlay parts; the status button handler above
            // resumes playback from here.
            case 8:
                setVisibility(VISIBLE);
                netWarningLayout.setVisibility(VISIBLE);
                netWarningLayout.bringToFront();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    public void setLiveUrl(String liveUrl) {
        // A null or empty URL leaves live mode: it stops the badge animation, hides the live
        // layout and clears the badge state with null.
        if (TextUtils.isEmpty(liveUrl)){
            //当前为停止状态
            isLive = false;
            this.liveUrl = "";
            liveAnimationView.cancelAnimation();
            liveLayout.setVisibility(View.GONE);
            liveStateView.setLiveState(null);
        } else {
            isLive = true;
            this.liveUrl = liveUrl;
            //当前为开始直播状态
            liveLayout.setVisibility(View.VISIBLE);
            liveAnimationView.playAnimation();
            liveStateView.setLiveState("1");
        }
    }

    @SuppressLint("CheckResult")
    public void setPreData(VideoPackage videoPackage) {
        // Same cover and duration logic as bindVideoPackage, but the cover URL comes from the
        // package's own cover field.
        CommonTools.loadImage(getContext(), videoPackage.cover, thumbView,
                android.R.color.darker_gray, android.R.color.darker_gray, false, false,0);
        if (videoPackage.video.duration > 0) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(CommonTools.formatDuration(
                    videoPackage.video.duration
            ));
        } else {
            durationView.setVisibility(GONE);
        }
    }
}
