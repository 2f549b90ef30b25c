/*
 * Static facade that forwards each call unchanged to PushManager, except registerPush, which first
 * swaps in the application context.
 */
package app.push;

import android.content.Context;

public class PushSdk {
    public static void registerPush(Context context, TokenCallback callback) {
        // Swapping in the application context means the SDK is never handed the Activity or other
        // short-lived context a caller passes in.
        PushManager.register(context.getApplicationContext(), callback);
    }

    public static void bindAccount(String account, AccountCallback callback) {
        PushManager.bindAccount(account, callback);
    }

    public static void unbindAccount(AccountCallback callback) {
        PushManager.unbindAccount(callback);
    }

    public static void setMessageListener(Context context, PushMessageListener listener) {
        PushManager.setMessageListener(context, listener);
    }
}
