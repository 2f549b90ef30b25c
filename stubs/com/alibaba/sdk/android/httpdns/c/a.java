package com.alibaba.sdk.android.httpdns.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.context.AppContext;

/**
 * Stand-in for an internal class of the Alibaba Cloud HTTPDNS SDK (kept under the name that
 * com.alibaba.sdk.android.httpdns.e.a calls), not the real SDK class. It reads the app's active
 * network: the type code (1 wifi, 2 2g, 3 3g, 4 4g, 0 none or other) and the text describing it.
 */
public class a {

    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * The extra text of the active network (e.g. the access point name), or null without one.
     */
    public String j() {
        NetworkInfo info = activeNetwork();
        return info == null ? null : info.getExtraInfo();
    }

    private static NetworkInfo activeNetwork() {
        Context context = AppContext.get();
        ConnectivityManager cm = context == null ? null
            : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
