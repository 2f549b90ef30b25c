package com.kk.thermometer.pushsdk.alipush;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.log.Logger;
import app.push.PushMessageListener;

import java.util.Map;

/**
 * 阿里云推送消息接收器，需在 Manifest 中声明
 * 数据消息和被打开的通知转交给 setMessageListener 设置的监听器
 */
public class AlipushMessageReceiver extends MessageReceiver {

    private static final String TAG = "PushSDK-" + AlipushMessageReceiver.class.getSimpleName();

    /**
     * Static because the system makes a new receiver for every broadcast.
     */
    private static volatile PushMessageListener messageListener;

    /**
     * This replaces any earlier listener. Passing null stops messages from being passed on, while
     * receiving and logging still go on.
     */
    public static void setMessageListener(PushMessageListener listener) {
        messageListener = listener;
    }

    /**
     * A data message; it has no extra map.
     */
    @Override
    public void onMessage(Context context, CPushMessage message) {
        Logger.forTag(TAG).debug("onMessage: title = %s, content = %s", message.getTitle(), message.getContent());
        // The field is read once into a local so that a listener cleared between the check and the
        // call cannot cause a null call.
        PushMessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(message.getTitle(), message.getContent(), null);
        }
    }

    /**
     * An arrived notification is shown by the SDK; only opening it is passed on, see
     * onNotificationOpened.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only logged; nothing reaches the listener until the user opens the notification.
        Logger.forTag(TAG).debug("onNotification: title = %s, summary = %s, extraMap = %s", title, summary, extraMap);
    }

    /**
     * The user opened a notification: passed on as PushMessageListener.onNotification.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Here extraMap arrives as one string rather than a map, and it is passed on to the
        // listener unparsed.
        Logger.forTag(TAG).debug("onNotificationOpened: title = %s, summary = %s, extraMap = %s", title, summary, extraMap);
        PushMessageListener listener = messageListener;
        if (listener != null) {
            listener.onNotification(title, summary, extraMap);
        }
    }
}
