package com.alibaba.sdk.android.httpdns.c;

/**
 * Stand-in for an internal class of the Alibaba Cloud HTTPDNS SDK (kept under the name that
 * com.alibaba.sdk.android.httpdns.e.a calls), not the real SDK class. It holds the last network
 * state reported to it through update(): the type code (1 wifi, 2 2g, 3 3g, 4 4g, 0 unknown until
 * reported) and a text describing that network.
 */
public class a {

    private static final a INSTANCE = new a();

    private volatile int networkType = 0;
    private volatile String networkDetail;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void update(int networkType, String networkDetail) {
        this.networkType = networkType;
        this.networkDetail = networkDetail;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * The text of the last reported network, or null before any report.
     */
    public String j() {
        return networkDetail;
    }
}
