package app.push;

/**
 * Callback for incoming push messages, shown notifications and removed notifications, each with a
 * title, content and an extra-map string.
 */
public interface PushMessageListener {
    void onMessage(String title, String content, String extraMap);

    void onNotification(String title, String content, String extraMap);

    void onNotificationRemoved(String title, String content, String extraMap);
}
