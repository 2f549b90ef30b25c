package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alibaba Cloud push service, not the real SDK: no server, no connection. It
 * keeps the device id (a random id made at the first successful register), the bound account and
 * the notification icon, and answers each callback at once on the calling thread.
 *
 * <p>A run or test plays the push server through the instance ({@link #get()}):
 * <ul>
 * <li>{@link #deliverMessage}, {@link #deliverNotification} and {@link #openNotification} broadcast
 * to the app's MessageReceiver subclass, which the manifest declares (see MessageReceiver); the
 * broadcast is handled on the main looper. They deliver only while the device is registered.</li>
 * <li>{@link #setFailure} makes every call fail until it is cleared; {@link #reset()} forgets
 * everything.</li>
 * <li>{@link #getAccount()}, {@link #isRegistered()} and {@link #getNotificationSmallIcon()} show
 * the state.</li>
 * </ul>
 */
public class CloudPushServiceStandIn implements CloudPushService {

    private static final CloudPushServiceStandIn INSTANCE = new CloudPushServiceStandIn();

    private Context context;
    private String deviceId;
    private boolean registered;
    private String account;
    private int notificationSmallIcon;
    private String failureCode;
    private String failureMessage;

    private CloudPushServiceStandIn() {
    }

    public static CloudPushServiceStandIn get() {
        return INSTANCE;
    }

    /**
     * Forgets the context, device id, registration, account, icon and failure.
     */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.context = null;
            INSTANCE.deviceId = null;
            INSTANCE.registered = false;
            INSTANCE.account = null;
            INSTANCE.notificationSmallIcon = 0;
            INSTANCE.failureCode = null;
            INSTANCE.failureMessage = null;
        }
    }

    synchronized void init(Context context) {
        this.context = context;
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        String failure;
        String message;
        String id;
        synchronized (this) {
            failure = failureCode;
            message = failureMessage;
            if (failure == null) {
                this.context = context.getApplicationContext();
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                registered = true;
            }
            id = deviceId;
        }
        if (failure != null) {
            callback.onFailed(failure, message);
        } else {
            callback.onSuccess(id);
        }
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public synchronized void setNotificationSmallIcon(int iconId) {
        notificationSmallIcon = iconId;
    }

    @Override
    public void bindAccount(String account, CommonCallback callback) {
        String failure;
        String message;
        synchronized (this) {
            failure = failureCode;
            message = failureMessage;
            if (failure == null && !registered) {
                failure = "NOT_REGISTERED";
                message = "bindAccount before register";
            }
            if (failure == null) {
                this.account = account;
            }
        }
        if (failure != null) {
            callback.onFailed(failure, message);
        } else {
            callback.onSuccess(account);
        }
    }

    @Override
    public void unbindAccount(CommonCallback callback) {
        String failure;
        String message;
        String unbound = null;
        synchronized (this) {
            failure = failureCode;
            message = failureMessage;
            if (failure == null && !registered) {
                failure = "NOT_REGISTERED";
                message = "unbindAccount before register";
            }
            if (failure == null) {
                unbound = account;
                account = null;
            }
        }
        if (failure != null) {
            callback.onFailed(failure, message);
        } else {
            callback.onSuccess(unbound);
        }
    }

    /**
     * The bound account, or null.
     */
    public synchronized String getAccount() {
        return account;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    /**
     * While errorCode is not null, register, bindAccount and unbindAccount answer onFailed with
     * these values; null makes them succeed again.
     */
    public synchronized void setFailure(String errorCode, String errorMessage) {
        failureCode = errorCode;
        failureMessage = errorMessage;
    }

    /**
     * Delivers a data message to MessageReceiver.onMessage. Returns false when not registered.
     */
    public boolean deliverMessage(String title, String content) {
        Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE);
        intent.putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE);
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, content);
        return send(intent);
    }

    /**
     * Delivers an arrived notification to MessageReceiver.onNotification. Returns false when not
     * registered.
     */
    public boolean deliverNotification(String title, String summary, Map<String, String> extraMap) {
        Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE);
        intent.putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION);
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, summary);
        intent.putExtra(MessageReceiver.EXTRA_EXTRA_MAP,
            extraMap != null ? new HashMap<>(extraMap) : new HashMap<String, String>());
        return send(intent);
    }

    /**
     * Tells MessageReceiver.onNotificationOpened that the user opened a notification. Returns
     * false when not registered.
     */
    public boolean openNotification(String title, String summary, String extraMap) {
        Intent intent = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, summary);
        intent.putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap);
        return send(intent);
    }

    private boolean send(Intent intent) {
        Context target;
        synchronized (this) {
            if (!registered || context == null) {
                return false;
            }
            target = context;
        }
        // Only this app's receivers get it, as with the SDK's own delivery.
        intent.setPackage(target.getPackageName());
        target.sendBroadcast(intent);
        return true;
    }
}
