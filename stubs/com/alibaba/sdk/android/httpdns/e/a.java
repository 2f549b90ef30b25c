package com.alibaba.sdk.android.httpdns.e;

import android.util.Log;

import java.util.Random;

public class a {

    public String u;

    /**
     * Runs once, when the holder class a_2 is first initialised, so one session id serves the
     * whole process. If building it throws, u stays null and getSessionId returns null.
     */
    private a() {
        try {
            Random rd = new Random();
            String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder sb = new StringBuilder();
            // Twelve characters, each drawn from the 62 letters and digits.
            for (int i = 0; i < 12; i++) {
                int c = rd.nextInt(str.length());
                sb.append(str.charAt(c));
            }
            u = sb.toString();
        } catch (Exception e) {
            Log.d("SessionTrackMgr", e.getMessage(), e);
        }
    }

    public static a a() {
        return a_2.b();
    }

    public String getSessionId() {
        return u;
    }

    public String j() {
        return com.alibaba.sdk.android.httpdns.c.a.a().j();
    }

    /**
     * Maps the network type code 1 to 4 onto wifi, 2g, 3g and 4g; any other code gives "unknown".
     */
    public String m() {
        int networkType = com.alibaba.sdk.android.httpdns.c.a.a().getNetworkType();
        switch (networkType) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "unknown";
        }
    }

    public static final class a_2 {

        public static final a a = new a();

        public static a b() {
            return a;
        }
    }
}
