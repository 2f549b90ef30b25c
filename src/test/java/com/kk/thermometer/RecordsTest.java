/*
 * Drives the record list, the alarm list and the measuring reminder through the real screens under
 * Robolectric. Each test signs up a new phone number, lands on the measure screen, taps an icon
 * and follows the activity it starts. The test then checks the rows, dialogs and toasts, the app's
 * SQLite file "database", and the shadow AlarmManager and NotificationManager. Loading and saving
 * finish asynchronously, so the checks poll with AppRunner.waitFor. Rows written straight into the
 * database file by a test show up on the app's next load.
 */
package com.kk.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.EntranceActivity;
import com.kk.thermometer.ui.alarm.AlarmListActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;
import com.kk.thermometer.ui.record.RecordHumanActivity;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.viewmodel.HistoryViewModel;

/** Issue 6: the record list, the alarm list and the measuring reminder, opened from the measure screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Runs once before any test of the class; every sign-up and login below goes through this
     * backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Robolectric's application for the running test; its files, including the database, belong to
     * this test.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user, logged in, on the measure screen. */
    private static MeasureActivity measure(String phone) throws Exception {
        // Signing up leaves the user logged in, so the launch lands on the measure screen; the
        // cast throws ClassCastException if it lands elsewhere.
        Backend.signUp(phone, "secret123");
        return (MeasureActivity) AppRunner.launch();
    }

    /** Taps an icon of the measure screen and returns the screen it opens. */
    private static Activity tap(Activity measure, int iconId) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the icons' debounce
        measure.findViewById(iconId).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is followed
        // once and a later call sees only newer starts.
        return AppRunner.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void save(float... temperatures) throws Exception {
        // The view model comes from the application's factory, so records can be saved with no
        // records screen open.
        HistoryViewModel viewModel = ((ThermometerApplication) app()).viewModelFactory.create(HistoryViewModel.class);
        for (float t : temperatures) {
            // Each save is awaited before the next, so the records are stored in argument order;
            // the newest-first checks depend on that order.
            assertTrue(Backend.await(viewModel.saveRecord(t)).isSuccess());
        }
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** The texts of the list's first rows, once the list has the given number of rows. */
    private static List<String> rows(Activity screen, int count) throws Exception {
        RecyclerView list = list(screen);
        // Waits up to 10 seconds for exactly count items, a visible list and at least one laid-out
        // row; on timeout the failure names the expected count.
        assertTrue("rows: " + count, AppRunner.waitFor(() -> list.getAdapter().getItemCount() == count
                && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0, 10000));
        List<String> texts = new ArrayList<>();
        // Only laid-out rows are read, so a list longer than the screen returns fewer texts than
        // count; findViewByPosition(i) assumes the list is scrolled to the top.
        for (int i = 0; i < Math.min(count, list.getChildCount()); i++) {
            texts.add(String.join(" ", AppRunner.texts(list.getLayoutManager().findViewByPosition(i))));
        }
        return texts;
    }

    private static boolean emptyTextShown(Activity screen) {
        // Both conditions must hold: an empty text shown while the list is still visible is not
        // yet the empty state.
        return screen.findViewById(R.id.data_empty_tv).getVisibility() == View.VISIBLE
                && list(screen).getVisibility() == View.GONE;
    }

    /** Swipes a row open and taps its delete item. */
    private static void swipeDelete(Activity screen, int position) {
        // Throws ClassCastException unless the screen's list is the swipe-menu list.
        SwipeRecyclerView list = (SwipeRecyclerView) list(screen);
        list.smoothOpenRightMenu(position);
        // The row holds two menu views and find skips the one with no children, so the delete menu
        // is found; its first item is tapped.
        SwipeMenuView menu = find(list.getLayoutManager().findViewByPosition(position), SwipeMenuView.class);
        menu.getChildAt(0).performClick();
    }

    /** The first view of the type that has children (a row's empty left menu is passed over). */
    private static <T extends View> T find(View view, Class<T> type) {
        // A non-group view matches on type alone; the search is depth-first in child order and
        // returns the first match.
        if (type.isInstance(view) && (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() > 0)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; swipeDelete then fails with a NullPointerException.
        return null;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // The shadow keeps every dialog shown during the test, dismissed ones included, so
        // isShowing picks an open one; the first in shown order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ShadowAlarmManager alarms() {
        // The shadow records scheduled alarms without firing them; a test fires one by sending its
        // operation.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static SQLiteDatabase database() {
        // Opens the same file the app uses, read-write; every caller closes it with
        // try-with-resources.
        return SQLiteDatabase.openDatabase(app().getDatabasePath("database").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    // a. newest first, in the unit the measure screen passed, abnormal ones in their colour; none: the empty text
    @Test
    public void recordsListTheSavedMeasurements() throws Exception {
        // The first records screen has no data and is finished, so the next tap opens a new screen
        // that loads the saved records.
        MeasureActivity measure = measure("13800060001");
        Activity records = tap(measure, R.id.record_iv);
        assertTrue(AppRunner.waitFor(() -> emptyTextShown(records), 10000));
        records.finish();

        // Saved as 36.5, 38.5, 37.0; shown newest first as 37.0, 38.5, 36.5, in Fahrenheit 37.0 ×
        // 9/5 + 32 = 98.6, then 101.3 and 97.7.
        save(36.5f, 38.5f, 37.0f);
        ((TextView) measure.findViewById(R.id.temperature_sv)).performClick();
        // Tapping the temperature switches the measure screen to Fahrenheit, the unit it passes to
        // the records screen.
        assertFalse(measure.celsiusMode);
        Activity shown = tap(measure, R.id.record_iv);
        List<String> rows = rows(shown, 3);
        assertTrue(rows.toString(), rows.get(0).startsWith("98.6°F"));
        assertTrue(rows.toString(), rows.get(1).startsWith("101.3°F"));
        assertTrue(rows.toString(), rows.get(2).startsWith("97.7°F"));
        RecyclerView list = list(shown);
        // Row 1 is 38.5 °C, the abnormal colour; row 0 is 37.0 °C, the normal colour.
        TextView abnormal = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.temperature_tv);
        TextView normal = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.temperature_tv);
        assertEquals(shown.getColor(R.color.record_human_temperature_color_abnormal), abnormal.getCurrentTextColor());
        assertEquals(shown.getColor(R.color.record_human_temperature_color_normal), normal.getCurrentTextColor());
        assertFalse(emptyTextShown(shown));
    }

    // b. the date button's picker scrolls to and highlights the day's first record; a day without records: a toast
    @Test
    public void dateButtonJumpsToTheDaysFirstRecord() throws Exception {
        // Two records today and ten three days ago make twelve rows; newest first, the older day's
        // latest record sits at position 2.
        String phone = "13800060002";
        MeasureActivity measure = measure(phone);
        save(36.5f, 36.8f);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        earlier.set(Calendar.HOUR_OF_DAY, 12);
        try (SQLiteDatabase db = database()) {
            for (int i = 0; i < 10; i++) { // more rows than the screen holds, so the jump scrolls
                // Row i has temperature 37.1 − i/10 (37.1 down to 36.2) and time noon minus i
                // minutes, so all ten stay on that day and row 0 is its latest.
                db.execSQL("INSERT INTO temperature_human (account_id, temperature, create_time) VALUES (?, ?, ?)",
                        new Object[]{Backend.server.accountIdOf(phone), 37.1f - i / 10f, earlier.getTimeInMillis() - i * 60000L});
            }
        }
        RecordHumanActivity records = (RecordHumanActivity) tap(measure, R.id.record_iv);
        // Waits for all twelve rows before the jump, so the picker searches the loaded list.
        rows(records, 12);

        pickDate(records, earlier);
        // The day's first row in list order is position 2; it gets the selected background while
        // row 3 keeps the normal one, and it is scrolled to the top.
        assertEquals(2, records.selectedPosition);
        assertEquals(records.getColor(R.color.record_human_background_color_selected), background(records, 2));
        assertEquals(records.getColor(R.color.record_human_background_color_normal), background(records, 3));
        assertEquals(2, ((LinearLayoutManager) list(records).getLayoutManager()).findFirstVisibleItemPosition());

        // Yesterday has no records (only today and three days ago), so the pick toasts, resets
        // selectedPosition to −1 and clears row 2's highlight.
        Calendar empty = Calendar.getInstance();
        empty.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(records, empty);
        assertEquals(records.getString(R.string.record_human_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, records.selectedPosition);
        assertEquals(records.getColor(R.color.record_human_background_color_normal), background(records, 2));
    }

    private static void pickDate(RecordHumanActivity records, Calendar day) {
        // The toolbar's submit button opens the date picker; idling lets it show before shown()
        // looks for it.
        records.getToolbar().getSubmitButton().performClick();
        AppRunner.idle();
        DatePickerDialog picker = shown(DatePickerDialog.class);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    private static int background(Activity screen, int position) {
        View row = list(screen).getLayoutManager().findViewByPosition(position);
        // Assumes the row's background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) row.findViewById(R.id.root_view).getBackground()).getColor();
    }

    // c. swipe a record, tap delete: gone from temperature_human and from the reloaded list
    @Test
    public void swipeDeleteRemovesTheRecord() throws Exception {
        // 36.5 then 36.9 are saved, so row 0 is 36.9; deleting it leaves 36.5 in Celsius, the
        // default unit, in both the list and the table.
        MeasureActivity measure = measure("13800060003");
        save(36.5f, 36.9f);
        Activity records = tap(measure, R.id.record_iv);
        rows(records, 2);

        swipeDelete(records, 0);
        assertTrue(AppRunner.waitFor(() -> list(records).getAdapter().getItemCount() == 1, 10000));
        assertEquals("36.5°C", rows(records, 1).get(0).split(" ")[0]);
        // The query has no account filter; the count of 1 covers every row in this test's
        // database.
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT temperature FROM temperature_human", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(36.5f, c.getFloat(0), 0.001f);
        }
    }

    /** Taps the alarm screen's add button and picks the time. */
    private static void addAlarm(AlarmListActivity alarms, int hour, int minute) {
        // The toolbar's submit button on the alarm screen opens a time picker; the picked time is
        // set before OK is tapped.
        alarms.getToolbar().getSubmitButton().performClick();
        AppRunner.idle();
        TimePickerDialog picker = shown(TimePickerDialog.class);
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    private static String hhmm(long millis) {
        // Stored, listed and scheduled times are all reduced to HH:mm in the default locale and
        // time zone, so they compare as strings.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis);
    }

    private static List<String> storedAlarms() {
        List<String> times = new ArrayList<>();
        // alarm_time is read as epoch milliseconds; rows of every account are returned.
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT alarm_time FROM alarm", null)) {
            while (c.moveToNext()) {
                times.add(hhmm(c.getLong(0)));
            }
        }
        return times;
    }

    /** The HH:mm of each scheduled alarm, once there are the given number of them. */
    private static List<String> scheduled(int count) throws Exception {
        // Waits until exactly count alarms are scheduled; each must then wake the device at a
        // wall-clock time still in the future.
        assertTrue("scheduled: " + count, AppRunner.waitFor(() -> alarms().getScheduledAlarms().size() == count, 10000));
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            times.add(hhmm(alarm.triggerAtTime));
        }
        return times;
    }

    // d. the list shows the user's alarms as HH:mm; add stores and schedules one; swipe-delete removes it from both
    @Test
    public void alarmsAreAddedAndSwipeDeleted() throws Exception {
        // One alarm at 07:30 must appear in the list, the toast, the alarm table and the
        // AlarmManager; deleting it must clear all three.
        MeasureActivity measure = measure("13800060004");
        AlarmListActivity alarms = (AlarmListActivity) tap(measure, R.id.clock_iv);
        assertTrue(AppRunner.waitFor(() -> emptyTextShown(alarms), 10000));

        addAlarm(alarms, 7, 30);
        assertEquals(List.of("07:30"), rows(alarms, 1));
        assertEquals(alarms.getString(R.string.alarm_show_alarm_at, "07:30"), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("07:30"), storedAlarms());
        assertEquals(List.of("07:30"), scheduled(1));

        swipeDelete(alarms, 0);
        assertTrue(AppRunner.waitFor(() -> emptyTextShown(alarms), 10000));
        assertEquals(List.of(), storedAlarms());
        assertEquals(List.of(), scheduled(0));
    }

    // e. a fired alarm posts the reminder on the alarm channel and is set for the next day; tapping it opens the app
    @Test
    public void firedAlarmRemindsAndRepeatsNextDay() throws Exception {
        MeasureActivity measure = measure("13800060005");
        AlarmListActivity alarms = (AlarmListActivity) tap(measure, R.id.clock_iv);
        Calendar now = Calendar.getInstance();
        // The alarm uses the current hour and minute, so it is due at once.
        addAlarm(alarms, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)); // due now
        String time = hhmm(now.getTimeInMillis());
        assertEquals(List.of(time), scheduled(1));

        // Sending the operation acts as the alarm firing; idling lets the app post the reminder
        // and schedule the next one.
        alarms().getNextScheduledAlarm().operation.send();
        AppRunner.idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("AlarmChannel", reminder.getChannelId());
        assertNotNull(manager.getNotificationChannel("AlarmChannel"));
        assertEquals(app().getString(R.string.time_to_measure), reminder.extras.getString(Notification.EXTRA_TITLE));
        // set again for the same time, and since that time of today has come, for tomorrow
        assertEquals(List.of(time), scheduled(1));
        // More than 23 hours ahead means the next trigger is tomorrow at the same HH:mm.
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis() > 23 * 3600_000L);

        // The reminder opens the entrance screen, which forwards a logged-in user to the measure
        // screen; follow returns that last screen.
        reminder.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MeasureActivity.class, AppRunner.follow(opened).getClass());
    }

    // f. logging out cancels the user's scheduled alarms, logging in schedules them again
    @Test
    public void alarmsFollowTheAccount() throws Exception {
        // The alarm stays stored across logout; only its scheduling follows the session: cancelled
        // on logout, scheduled again on login.
        String phone = "13800060006";
        MeasureActivity measure = measure(phone);
        AlarmListActivity alarms = (AlarmListActivity) tap(measure, R.id.clock_iv);
        addAlarm(alarms, 8, 0);
        assertEquals(List.of("08:00"), scheduled(1));

        assertTrue(Backend.await(Backend.loginViewModel().logout()).isSuccess());
        assertEquals(List.of(), scheduled(0));

        assertTrue(Backend.await(Backend.loginViewModel().loginWithPassword(phone, "secret123")).isSuccess());
        assertEquals(List.of("08:00"), scheduled(1));
    }
}
