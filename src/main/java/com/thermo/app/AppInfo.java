package com.thermo.app;

/**
 * 当前构建的推送通道信息
 */
public final class AppInfo {

    private AppInfo() {
        // Throws even when called through reflection, so no instance ever exists.
        throw new UnsupportedOperationException("can't be instantiated");
    }

    /**
     * Whether push goes through FCM. This build carries only the Alibaba Cloud Push channel
     * (app.push.PushManager), so the push id is always uploaded as an Aliyun token and the account
     * is bound.
     */
    public static boolean usesFcm() {
        return false;
    }
}
