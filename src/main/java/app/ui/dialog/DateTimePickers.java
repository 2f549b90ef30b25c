/*
 * Opens the platform date and time pickers, each preset to the current moment, and hands the
 * chosen value back as a java.util.Date through DateCallback. If the callback is null, a selection
 * does nothing.
 */
package app.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期/时间选择器
 */
public class DateTimePickers {
    /**
     * The picker limits the date to today or earlier. set(y, m, d) changes only year, month and
     * day, so the Date still carries the time of day from when the picker opened. Both Calendar
     * and DatePicker use zero-based months, so m is passed through unchanged.
     */
    public static void showDatePicker(Context context, DateCallback callback) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, y, m, d) -> {
                    if (callback != null) {
                        calendar.set(y, m, d);
                        callback.onDateSelected(calendar.getTime());
                    }
                }, year, month, dayOfMonth);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public static void showTimePicker(Context context, DateCallback callback) {
        // The picker opens at the current hour and minute in 24-hour mode.
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int min = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                (view, hourOfDay, minute) -> {
                    if (callback != null) {
                        // clear() resets every field, so only hour and minute are set. The Date
                        // falls on the epoch day in the default time zone, and its seconds and
                        // milliseconds are zero.
                        calendar.clear();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        callback.onDateSelected(calendar.getTime());
                    }
                }, hour, min, true);
        timePickerDialog.show();
    }

    public interface DateCallback {
        void onDateSelected(Date date);
    }
}
