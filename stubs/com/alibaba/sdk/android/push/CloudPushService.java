package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Alibaba Cloud push SDK's CloudPushService, not the real SDK interface. It has
 * only the members the project calls; PushServiceFactory hands out the implementation
 * (com.alibaba.sdk.android.push.noonesdk.CloudPushServiceStandIn).
 */
public interface CloudPushService {

    /**
     * Registers this device for push; on success the device id is available from getDeviceId().
     */
    void register(Context context, CommonCallback callback);

    /**
     * The device id made at the first successful register, or null before it.
     */
    String getDeviceId();

    void setNotificationSmallIcon(int iconId);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
