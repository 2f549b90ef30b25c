/*
 * Registers three notification channels on Android O and later, and posts measurement reminders to
 * the alarm channel. Each create method looks up its channel by id and reuses it if present, then
 * refreshes only its name. showMeasureNotification builds through buildAlarmNotification and
 * buildNotification, then posts under an id from nextNotificationId, whose atomic counter is
 * shared by all callers. On O and later, createChannels must run before posting, so that the
 * channel id passed to the builder exists.
 */
package app.reminder;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.EntranceActivity;

import app.context.AppContext;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    public static void createChannels(Context context) {
        // Channels exist only from Android O, so older versions skip this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                createUpgradeChannel(context, notificationManager);
                createMessageChannel(context, notificationManager);
                createAlarmChannel(context, notificationManager);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createMessageChannel(Context context, NotificationManager notificationManager) {
        String channelName = context.getString(R.string.message_channel_name);
        NotificationChannel channel = notificationManager.getNotificationChannel("MessageChannel");
        // For an id that already exists, createNotificationChannel updates the name but keeps the
        // importance chosen at first creation. Changing the importance constant here leaves
        // existing installs unaffected.
        if (channel == null) {
            channel = new NotificationChannel("MessageChannel", channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
        channel.setName(channelName);
        notificationManager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createUpgradeChannel(Context context, NotificationManager notificationManager) {
        String channelName = context.getString(R.string.upgrade_channel_name);
        NotificationChannel channel = notificationManager.getNotificationChannel("UpgradeChannel");
        if (channel == null) {
            // Low importance for this channel, unlike the default level of the message channel.
            channel = new NotificationChannel("UpgradeChannel", channelName, NotificationManager.IMPORTANCE_LOW);
        }
        channel.setName(channelName);
        notificationManager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createAlarmChannel(Context context, NotificationManager notificationManager) {
        String channelName = context.getString(R.string.alarm_channel_name);
        NotificationChannel channel = notificationManager.getNotificationChannel("AlarmChannel");
        if (channel == null) {
            // High importance, the highest of the three channels, for the reminders posted by
            // showMeasureNotification.
            channel = new NotificationChannel("AlarmChannel", channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        channel.setName(channelName);
        notificationManager.createNotificationChannel(channel);
    }


    public static void showMeasureNotification() {
        Context context = AppContext.getContext();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Each call posts a new notification under a fresh id, so reminders stack instead of
            // replacing one another.
            NotificationCompat.Builder builder = buildAlarmNotification(context, context.getString(R.string.time_to_measure));
            notificationManager.notify(nextNotificationId(), builder.build());
        }
    }


    public static NotificationCompat.Builder buildAlarmNotification(Context context, String message) {
        return buildNotification(context, "AlarmChannel", message);
    }


    public static NotificationCompat.Builder buildNotification(Context context, String channelId, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("data", "value");
        Intent intent = new Intent(context, EntranceActivity.class);
        intent.putExtras(bundle);
        // The category holds the current time, which makes each intent differ under
        // Intent.filterEquals. Request code 0 with FLAG_UPDATE_CURRENT then creates a new
        // PendingIntent, and earlier notifications keep their own.
        intent.addCategory(Long.toString(System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // The notification is removed when tapped.
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setContentTitle(message);
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * Starts at 0xFFFF (65535), so generated ids stay positive and at or above that value.
     */
    public static AtomicInteger idCounter = new AtomicInteger(0xFFFF);

    // Returns the current id and advances the counter, wrapping back to 0xFFFF past 0xFFFFFFF.
    public static int nextNotificationId() {
        int current, next;
        do {
            current = idCounter.get();
            next = current + 1;
            if (next > 0xFFFFFFF) {
                next = 0xFFFF;
            }
            // The value 20001 is skipped: when the counter would move to it, it moves to 20002
            // instead.
            if (next == 20000 + 1) {
                next++;
            }
        } while (!idCounter.compareAndSet(current, next));
        // Returns the value before advancing, so the first call yields 65535 and leaves the
        // counter at 65536.
        return current;
    }
}
