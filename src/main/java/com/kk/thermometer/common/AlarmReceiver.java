/*
 * Handles alarm broadcasts: for each non-null intent it shows the measurement notification, and if
 * the intent is marked repeating, it arms the same alarm time again. A repeating reminder
 * therefore keeps itself alive by re-arming on every delivery.
 */
package com.kk.thermometer.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder.AlarmHelper;
import app.reminder.NotificationHelper;
import app.log.Logger;

public class AlarmReceiver extends BroadcastReceiver {

	public static final String TAG = AlarmReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			boolean isRepeating = AlarmHelper.isRepeating(intent);
			long alarmTime = AlarmHelper.getAlarmTime(intent);
			Logger.tag(TAG).debug("received alarm notify, show notification, alarmTime(%d)", alarmTime);
			NotificationHelper.showMeasureNotification();

			if (isRepeating) {
				// 重新设置重复闹钟
				Logger.tag(TAG).debug("reschedule alarmTime(%d)", alarmTime);
				AlarmHelper.setAlarm(alarmTime);
			}
		}
	}
}
