package app.push;

public final class PushResources {
    /**
     * Android drawable resource id for the notification small icon; it must match the app's
     * generated R value.
     */
    public static final int pushsdk_ic_notification;

    static {
        pushsdk_ic_notification = 2131492899;
    }
}
