/*
 * Wraps the SDK's CloudPushService behind static calls. register initialises the SDK and registers
 * the device, caching success in the volatile registered flag. bindAccount and unbindAccount
 * attach or detach an account name, and setMessageListener forwards a listener to the message
 * receiver. Each SDK CommonCallback outcome is logged, then relayed to the caller's TokenCallback
 * or AccountCallback, either of which may be null.
 */
package app.push;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import app.log.Logger;
import com.kk.thermometer.pushsdk.alipush.AlipushMessageReceiver;

public class PushManager {
    /**
     * Resolves to "PushSdk-PushManager", and every log line in this class uses it through
     * getTag().
     */
    public static final String TAG = "PushSDK-" + PushManager.class.getSimpleName();

    /**
     * Set to true only in register's success callback, and volatile so that write is seen by later
     * register calls on any thread.
     */
    public static volatile boolean registered = false;

    /**
     * Returns the value just assigned, not the previous one.
     */
    public static boolean setRegistered(boolean val) {
        return registered = val;
    }

    public static String getTag() {
        return TAG;
    }

    public static void register(Context context, TokenCallback callback) {
        // When already registered, init is skipped and the current device ID is handed back at
        // once.
        if (registered) {
            Logger.forTag(getTag()).debug("Alipush is already registered, get deviceToken directly");
            if (callback != null) {
                callback.onSuccess(PushServiceFactory.getCloudPushService().getDeviceId());
            }
        } else {
            Logger.forTag(getTag()).debug("Alipush is not registered, try to register now");
            PushServiceFactory.init(context);
            final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            cloudPushService.setNotificationSmallIcon(PushResources.pushsdk_ic_notification);
            // Registration is asynchronous: register returns before either callback fires, and the
            // flag stays false until onSuccess runs.
            cloudPushService.register(context, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // The flag is set before the caller is notified, so a register call made from
                    // inside callback.onSuccess takes the fast path.
                    setRegistered(true);
                    String deviceId = cloudPushService.getDeviceId();
                    Logger.forTag(getTag()).debug("Alipush init pushService success, response = %s, deviceId = %s", response, deviceId);
                    if (callback != null) {
                        callback.onSuccess(deviceId);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.forTag(getTag()).debug("Alipush init pushService failed, errorCode = %s, errorMessage = %s",
                            errorCode, errorMessage);
                    // The error code and message are only logged, and the caller gets a bare
                    // onFailed. The flag stays false, so the next register runs initialisation
                    // again.
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Results are relayed the same way as in register: they are logged, then passed on only if
     * callback is non-null.
     */
    public static void bindAccount(String account, AccountCallback callback) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onFailed(String s, String s1) {
                Logger.forTag(getTag()).debug("Alipush bindAccount failed: s = %s, s1 = %s", s, s1);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(String s) {
                Logger.forTag(getTag()).debug("Alipush bindAccount success: s = %s", s);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void unbindAccount(AccountCallback callback) {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onFailed(String s, String s1) {
                Logger.forTag(getTag()).debug("Alipush unbindAccount failed: s = %s, s1 = %s", s, s1);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(String s) {
                Logger.forTag(getTag()).debug("Alipush unbindAccount success: s = %s", s);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void setMessageListener(Context context, PushMessageListener listener) {
        AlipushMessageReceiver.setMessageListener(listener);
    }
}
