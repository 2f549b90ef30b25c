/*
 * Schedules and cancels exact wake-up broadcasts to AlarmReceiver for a stored time of day.
 * setAlarm keeps only the hour and minute of alarmTime, and puts alarmTime itself in the extras
 * and in the intent action. cancelAlarm rebuilds an intent with that same action so the system
 * finds the matching PendingIntent. isRepeating and getAlarmTime read the extras back from a
 * received intent.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.kk.thermometer.common.AlarmReceiver;

import app.context.AppContext;
import app.log.Logger;

import java.util.Calendar;

public class AlarmHelper {

    public static final String TAG = "a";

    // Schedules the next occurrence of alarmTime's hour and minute, today or later.
    public static void setAlarm(long alarmTime) {
        Context context = AppContext.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarmTime);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // The date comes from now, not from alarmTime, so an alarmTime from any past day still
            // gives today's or a later slot.
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            // A slot already passed, or equal to now, moves to tomorrow. At 09:00, an 08:30 alarm
            // fires tomorrow at 08:30, while a 10:15 alarm fires today.
            while (c.getTimeInMillis() <= System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("KEY_REPEAT", true);
            intent.putExtra("KEY_ALARM_TIME", alarmTime);
            // Extras are ignored when PendingIntents are matched, so the action keeps each
            // alarmTime distinct. With request code 0 alone, every alarm would share one
            // PendingIntent.
            intent.setAction(String.valueOf(alarmTime));

            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerTime = c.getTimeInMillis();
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, sender);

            Logger.tag(TAG).log("createOrUpdate alarmTime = %d, triggerTime = %d", alarmTime, triggerTime);

        }
    }

    public static void cancelAlarm(long alarmTime) {
        Context context = AppContext.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(String.valueOf(alarmTime));
            // FLAG_NO_CREATE returns null instead of creating an intent when no matching alarm was
            // set, and that null selects the failure log.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (sender != null) {
                am.cancel(sender);
                Logger.tag(TAG).log("delete alarmTime(%d) success", alarmTime);
            } else {
                Logger.tag(TAG).log("delete alarmTime(%d) failed, can't find specified alarm", alarmTime);
            }
        }
    }

    public static boolean isRepeating(Intent intent) {
        // Returns false for intents built without this extra, such as those from cancelAlarm.
        return intent.getBooleanExtra("KEY_REPEAT", false);
    }

    public static long getAlarmTime(Intent intent) {
        // Returns 0 when the extra is absent.
        return intent.getLongExtra("KEY_ALARM_TIME", 0);
    }

}
