package com.alibaba.sdk.android.utils;

import android.app.Application;

import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba Cloud SDK's AlicloudTrackerManager, not the real SDK class. It has only
 * the members that com.alibaba.sdk.android.push.c.a calls: one manager per process, one tracker
 * per SDK id and version, and a record of the SDKs registered for crash defence.
 */
public class AlicloudTrackerManager {

    private static AlicloudTrackerManager instance;

    private final Map<String, AlicloudTracker> trackers = new HashMap<>();
    private final Map<String, SDKMessageCallback> crashDefends = new HashMap<>();

    private AlicloudTrackerManager() {
    }

    /**
     * Returns the process-wide manager; null when no application is given before it exists.
     */
    public static synchronized AlicloudTrackerManager getInstance(Application application) {
        if (instance == null && application != null) {
            instance = new AlicloudTrackerManager();
        }
        return instance;
    }

    public synchronized AlicloudTracker getTracker(String sdkId, String sdkVersion) {
        String key = sdkId + "/" + sdkVersion;
        AlicloudTracker tracker = trackers.get(key);
        if (tracker == null) {
            tracker = new AlicloudTracker(sdkId, sdkVersion);
            trackers.put(key, tracker);
        }
        return tracker;
    }

    /**
     * Records the SDK for crash defence and returns true; an SDK id and version can be registered
     * once, and a second registration returns false.
     */
    public synchronized boolean registerCrashDefend(String sdkId, String sdkVersion, int crashLimit,
        int undefendTime, SDKMessageCallback callback) {
        String key = sdkId + "/" + sdkVersion;
        if (crashDefends.containsKey(key)) {
            return false;
        }
        crashDefends.put(key, callback);
        return true;
    }
}
