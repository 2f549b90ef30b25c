package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for the Alibaba Cloud push SDK's MessageReceiver, not the real SDK class. The app
 * declares its subclass in the manifest with intent filters for {@link #ACTION_RECEIVE} and
 * {@link #ACTION_NOTIFICATION_OPENED}; the push service stand-in
 * (com.alibaba.sdk.android.push.noonesdk.CloudPushServiceStandIn) broadcasts to it, and onReceive
 * hands each broadcast to the callback it names.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    /**
     * A message or a notification arrived; {@link #EXTRA_TYPE} tells which.
     */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    /**
     * The user opened a notification.
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String EXTRA_TITLE = "title";
    /**
     * The message content, or the notification summary.
     */
    public static final String EXTRA_CONTENT = "content";
    /**
     * A HashMap of String to String for an arrived notification; a String for an opened one.
     */
    public static final String EXTRA_EXTRA_MAP = "extraMap";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (TYPE_MESSAGE.equals(type)) {
                onMessage(context, new CPushMessage(title, content));
            } else if (TYPE_NOTIFICATION.equals(type)) {
                onNotification(context, title, content,
                    (Map<String, String>) intent.getSerializableExtra(EXTRA_EXTRA_MAP));
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, content, intent.getStringExtra(EXTRA_EXTRA_MAP));
        }
    }

    /**
     * A data message arrived; the SDK shows nothing for it.
     */
    protected abstract void onMessage(Context context, CPushMessage message);

    /**
     * A notification arrived and is shown by the SDK.
     */
    protected abstract void onNotification(Context context, String title, String summary,
        Map<String, String> extraMap);

    /**
     * The user opened a notification.
     */
    protected abstract void onNotificationOpened(Context context, String title, String summary,
        String extraMap);
}
