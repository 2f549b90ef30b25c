package com.alibaba.sdk.android.httpdns.c;

/**
 * Stand-in for an internal class of the Alibaba Cloud HTTPDNS SDK (kept under the name that
 * com.alibaba.sdk.android.httpdns.e.a calls), not the real SDK class. It knows no network: the
 * type code is 0 (none or other) and there is no network text.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public int getNetworkType() {
        return 0;
    }

    public String j() {
        return null;
    }
}
