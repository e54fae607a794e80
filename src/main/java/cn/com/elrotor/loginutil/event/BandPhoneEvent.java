/*
 * Carries one public, mutable flag that receivers read directly.
 */
package cn.com.elrotor.loginutil.event;

/**
 * 绑定手机号的结果
 */
public class BandPhoneEvent {
    public boolean success;

    public BandPhoneEvent(boolean success) {
        this.success = success;
    }
}
