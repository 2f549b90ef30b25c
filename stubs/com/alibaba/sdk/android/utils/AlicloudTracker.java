package com.alibaba.sdk.android.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba Cloud SDK's AlicloudTracker, not the real SDK class. It has only the
 * members that com.alibaba.sdk.android.push.c.a calls. It uploads nothing: each hit is written to
 * logcat together with the global properties.
 */
public class AlicloudTracker {

    private static final String TAG = "AlicloudTracker";

    private final String sdkId;
    private final String sdkVersion;
    private final Map<String, String> globalProperties = new HashMap<>();

    AlicloudTracker(String sdkId, String sdkVersion) {
        this.sdkId = sdkId;
        this.sdkVersion = sdkVersion;
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public void sendCustomHit(String eventName, Map<String, String> properties) {
        sendCustomHit(eventName, 0, properties);
    }

    public synchronized void sendCustomHit(String eventName, long duration, Map<String, String> properties) {
        Map<String, String> hit = new HashMap<>(globalProperties);
        if (properties != null) {
            hit.putAll(properties);
        }
        Log.d(TAG, sdkId + "/" + sdkVersion + " " + eventName + " duration=" + duration + " " + hit);
    }
}
