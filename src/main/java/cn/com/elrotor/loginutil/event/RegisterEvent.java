/*
 * Immutable counterpart of BandPhoneEvent: the flag is final and read through isSuccess.
 */
package cn.com.elrotor.loginutil.event;

/**
 * 注册的结果
 */
public class RegisterEvent {
    private final boolean success;

    public RegisterEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
