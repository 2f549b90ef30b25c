package com.alibaba.sdk.android.push.notification;

import android.content.Context;

/**
 * Stand-in for an internal class of the Alibaba Cloud push SDK (kept under the name that
 * com.alibaba.sdk.android.push.c.a imports), not the real SDK class. Its one member tells whether
 * the app's process is in the foreground; the stand-in does not know, and answers false.
 */
public class f_2 {

    public static boolean a(Context context) {
        return false;
    }
}
