/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the synthesizer's init callback.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
