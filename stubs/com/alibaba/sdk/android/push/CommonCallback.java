package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Alibaba Cloud push SDK's CommonCallback, not the real SDK interface: the result
 * of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
