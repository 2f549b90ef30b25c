package com.alibaba.sdk.android.utils.crashdefend;

/**
 * Stand-in for the Alibaba Cloud SDK's crash-defend callback type, not the real SDK interface.
 * com.alibaba.sdk.android.push.c.a only passes it on to AlicloudTrackerManager.registerCrashDefend
 * and calls none of its members, so it declares none.
 */
public interface SDKMessageCallback {
}
