package com.alibaba.sdk.android.utils;

import android.app.Application;

import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

/**
 * Stand-in for the Alibaba Cloud SDK's AlicloudTrackerManager, not the real SDK class. It has only
 * the members that com.alibaba.sdk.android.push.c.a calls. It has no crash defence, so a
 * registration answers false.
 */
public class AlicloudTrackerManager {

    public static AlicloudTrackerManager getInstance(Application application) {
        return new AlicloudTrackerManager();
    }

    public AlicloudTracker getTracker(String sdkId, String sdkVersion) {
        return new AlicloudTracker();
    }

    public boolean registerCrashDefend(String sdkId, String sdkVersion, int crashLimit,
        int undefendTime, SDKMessageCallback callback) {
        return false;
    }
}
