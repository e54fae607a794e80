/*
 * Press states; SendVoiceComposable draws its overlay only in Pressing.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.views

/**
 * 按住说话按钮的状态：Pressing 时页面显示录音浮层并开始识别
 */
enum class VoiceButtonState {
    Normal,
    Pressing,
}
