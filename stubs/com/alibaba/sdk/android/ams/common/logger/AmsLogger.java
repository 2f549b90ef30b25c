package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

/**
 * Stand-in for the Alibaba Cloud push SDK's AmsLogger, not the real SDK class. It has only the
 * members that com.alibaba.sdk.android.push.c.a calls, and writes to logcat under its tag.
 */
public class AmsLogger {

    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    /**
     * Logs at error level.
     */
    public void e(String message) {
        Log.e(tag, message);
    }
}
