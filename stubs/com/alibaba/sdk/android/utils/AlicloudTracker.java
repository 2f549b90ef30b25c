package com.alibaba.sdk.android.utils;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Alibaba Cloud SDK's AlicloudTracker, not the real SDK class. It has only the
 * members that com.alibaba.sdk.android.push.c.a calls. It uploads nothing: each property and hit
 * is written to logcat.
 */
public class AlicloudTracker {

    private static final String TAG = "AlicloudTracker";

    public void setGlobalProperty(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public void sendCustomHit(String eventName, Map<String, String> properties) {
        Log.d(TAG, eventName + " " + properties);
    }

    public void sendCustomHit(String eventName, long duration, Map<String, String> properties) {
        Log.d(TAG, eventName + " duration=" + duration + " " + properties);
    }
}
