package app.push;

import com.kk.android.thermometer.R;

/**
 * Holds the notification small-icon resource ID that PushManager sets on the push service.
 */
public final class PushResources {
    public static final int pushsdk_ic_notification;

    static {
        pushsdk_ic_notification = R.mipmap.pushsdk_ic_notification;
    }
}
