package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba Cloud push SDK's PushServiceFactory, not the real SDK class. It hands
 * out the one CloudPushServiceStandIn of the process.
 */
public class PushServiceFactory {

    /**
     * Keeps the application context, which the service uses to deliver messages to the app.
     */
    public static void init(Context context) {
        CloudPushServiceStandIn.get().init(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return CloudPushServiceStandIn.get();
    }
}
