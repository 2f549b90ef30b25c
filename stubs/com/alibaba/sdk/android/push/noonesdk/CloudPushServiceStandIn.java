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
 * <li>{@link #getAccount()} and {@link #getNotificationSmallIcon()} show the state;
 * {@link #reset()} forgets everything.</li>
 * </ul>
 */
public class CloudPushServiceStandIn implements CloudPushService {

    private static final CloudPushServiceStandIn INSTANCE = new CloudPushServiceStandIn();

    private Context context;
    private String deviceId;
    private boolean registered;
    private String account;
    private int notificationSmallIcon;

    private CloudPushServiceStandIn() {
    }

    public static CloudPushServiceStandIn get() {
        return INSTANCE;
    }

    /**
     * Forgets the context, device id, registration, account and icon.
     */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.context = null;
            INSTANCE.deviceId = null;
            INSTANCE.registered = false;
            INSTANCE.account = null;
            INSTANCE.notificationSmallIcon = 0;
        }
    }

    synchronized void init(Context context) {
        this.context = context;
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        String id;
        synchronized (this) {
            this.context = context.getApplicationContext();
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            registered = true;
            id = deviceId;
        }
        callback.onSuccess(id);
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
        boolean bound;
        synchronized (this) {
            bound = registered;
            if (bound) {
                this.account = account;
            }
        }
        if (bound) {
            callback.onSuccess(account);
        } else {
            callback.onFailed("NOT_REGISTERED", "bindAccount before register");
        }
    }

    @Override
    public void unbindAccount(CommonCallback callback) {
        boolean wasRegistered;
        String unbound = null;
        synchronized (this) {
            wasRegistered = registered;
            if (wasRegistered) {
                unbound = account;
                account = null;
            }
        }
        if (wasRegistered) {
            callback.onSuccess(unbound);
        } else {
            callback.onFailed("NOT_REGISTERED", "unbindAccount before register");
        }
    }

    /**
     * The bound account, or null.
     */
    public synchronized String getAccount() {
        return account;
    }

    public synchronized int getNotificationSmallIcon() {
        return notificationSmallIcon;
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
