/*
 * Drives the measuring screens end to end: each test configures the device through
 * UartChipDriver's static setters, signs up a fresh account on the shared backend, launches from
 * the launcher, then taps views and polls fragment and sensor state fields. Taps go through tap,
 * which advances the paused main looper's clock before clicking, while waits use AppRunner.waitFor
 * so the sensor's background threads can post results. States are plain integers: the sensor reads
 * 1, 2, 3 while connecting and 4 after an unanswered device. The human page reads 3 before
 * measuring, 4 while measuring and 6 with a result whose subState is 2 for a reading, 3 for out of
 * range or 4 for the vir warning; the object page reads 5 while streaming and 6 when stopped.
 */
package com.kk.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.TemperatureHumanEntity;
import com.kk.thermometer.ui.EntranceActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;
import com.kk.thermometer.ui.measure.fragment.MeasureHumanFragment;
import com.kk.thermometer.ui.measure.fragment.MeasureObjectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.viewmodel.AccountViewModel;
import app.viewmodel.HistoryViewModel;
import uart.UartChipDriver;
import thermometer.usb.TemperatureSensor;

/**
 * Measuring with the USB thermometer stand-in (UartChipDriver), started from the launcher as a logged-in user.
 * TemperatureSensor is one object for the whole JVM, so every test starts and ends with the device unplugged and
 * the sensor back in state 1 with its threads gone.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Runs both before and after every test, so a test that fails halfway still leaves the
     * JVM-wide sensor unplugged, and no test inherits a connection.
     */
    @Before
    @After
    public void unplug() throws Exception {
        UartChipDriver.reset();
        // Robolectric builds a fresh Application per test, so the USB host feature is granted
        // again on the current package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        // The sensor's receiver was registered under the Application that built it, which Robolectric forgets after
        // that test, so the system's detach broadcast is handed to it directly.
        Field field = TemperatureSensor.class.getDeclaredField("receiver");
        // The field is private; setAccessible lets the test reach the very receiver object the
        // sensor holds.
        field.setAccessible(true);
        ((BroadcastReceiver) field.get(TemperatureSensor.getInstance()))
                .onReceive(RuntimeEnvironment.getApplication(), new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // Waits for state 1 and for every thread whose class sits in the thermometer.usb package
        // to end, so no reader left from one test can deliver values into the next.
        assertTrue(AppRunner.waitFor(() -> sensorState() == 1 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("thermometer.usb.")), 5000));
    }

    @Test
    public void measureScreenIdentifiesTheDeviceAndGetsReady() throws Exception {
        // The device is attached before launch so the measure screen finds it during startup
        // rather than through an attach broadcast.
        plugIn(171, 1, 25.0f);
        // Each test signs up a number no other test uses, as the one backend server is kept for
        // the whole JVM.
        Backend.signUp("13800050001", "secret123");
        List<Integer> states = new ArrayList<>();
        // Registered before the launch: observeForever hands over the current value at once, which
        // is why the list starts with 1, then records every later change.
        Observer<Integer> observer = states::add;
        TemperatureSensor.getInstance().getState().observeForever(observer);
        MeasureActivity activity = (MeasureActivity) AppRunner.launch();
        assertTrue(AppRunner.waitFor(() -> sensorState() == 3, 10000));
        // Removed before asserting so later state changes cannot append to the list.
        TemperatureSensor.getInstance().getState().removeObserver(observer);

        assertEquals(Arrays.asList(1, 2, 3), states);
        assertEquals(171, TemperatureSensor.getInstance().getDeviceId());
        assertEquals(1, TemperatureSensor.getInstance().getDeviceVersionValue());
        // The temperature the sensor reports here is the environment value given to plugIn, 25.0.
        assertEquals(25.0f, TemperatureSensor.getInstance().getTemperature(), 0.001f);
        TextView action = activity.humanFragment.mThermometerView.actionButton;
        assertEquals(text(R.string.measure_start), action.getText().toString());
        assertTrue(action.isEnabled());
        assertEquals(text(R.string.measure_start), activity.objectFragment.mDashBoardView.actionButton.getText().toString());
    }

    @Test
    public void bodyReadingShowsAndIsSaved() throws Exception {
        // A ZZ device answers the human command; the object reading differs so the command sent shows in the result.
        MeasureActivity activity = open("13800050002", 171, 1, 25.0f);
        UartChipDriver.setBodyTemperature(36.6f);
        UartChipDriver.setObjectTemperature(39.0f);
        // A vir spread of 30 - 10 = 20 is accepted; the wide-spread test shows 21 rejected.
        UartChipDriver.setVirRange(10, 30);
        MeasureHumanFragment human = activity.humanFragment;
        tap(human.mThermometerView.actionButton);
        assertTrue(AppRunner.waitFor(() -> human.state == 6, 10000));

        assertEquals(2, human.subState);
        assertEquals("36.6°C", human.mTemperatureTv.getText().toString());
        assertEquals(View.VISIBLE, human.mTemperatureTv.getVisibility());
        assertEquals(text(R.string.measure_restart), human.mThermometerView.actionButton.getText().toString());
        assertEquals(View.VISIBLE, human.mSaveTv.getVisibility());

        // The save view turns INVISIBLE once saving finishes, which is what the wait polls for
        // before the toast is checked.
        tap(human.mSaveTv);
        assertTrue(AppRunner.waitFor(() -> human.mSaveTv.getVisibility() == View.INVISIBLE, 10000));
        assertTrue(ShadowToast.showedToast(text(R.string.measure_human_save_success)));
        // A new view model reads the history back; the account is fresh, so exactly one record
        // means exactly one save.
        HistoryViewModel history = app().viewModelFactory.create(HistoryViewModel.class);
        List<TemperatureHumanEntity> records = Backend.await(history.getRecords()).getData();
        assertEquals(1, records.size());
        assertEquals(36.6f, records.get(0).getTemperature(), 0.001f);
    }

    @Test
    public void xrmVersionTwoCalibratesItsObjectReading() throws Exception {
        // An XRM V2 device is read in object mode and calibrated; 36.3 sits just below a table step in float.
        MeasureActivity activity = open("13800050003", 170, 2, 25.0f);
        // Here the body value is the decoy: 36.3 shown means the object reading was used and
        // calibration did not move it across a table step.
        UartChipDriver.setBodyTemperature(39.0f);
        UartChipDriver.setObjectTemperature(36.3f);
        // A 100 ms object interval keeps readings arriving quickly enough for the waits.
        UartChipDriver.setObjectInterval(100);
        MeasureHumanFragment human = activity.humanFragment;
        tap(human.mThermometerView.actionButton);
        assertTrue(AppRunner.waitFor(() -> human.state == 6, 10000));

        assertEquals(2, human.subState);
        assertEquals("36.3°C", human.mTemperatureTv.getText().toString());
    }

    @Test
    public void bodyReadingWithWideVirSpreadOrOutOfRange() throws Exception {
        MeasureActivity activity = open("13800050004", 171, 1, 25.0f);
        MeasureHumanFragment human = activity.humanFragment;
        UartChipDriver.setBodyTemperature(36.6f);
        // A spread of 31 - 10 = 21, one more than the passing 20, yields subState 4 with the vir
        // warning and no value shown.
        UartChipDriver.setVirRange(10, 31);
        tap(human.mThermometerView.actionButton);
        assertTrue(AppRunner.waitFor(() -> human.state == 6, 10000));
        assertEquals(4, human.subState);
        assertTrue(ShadowToast.showedToast(text(R.string.measure_vir_abnormal)));
        assertEquals(View.INVISIBLE, human.mTemperatureTv.getVisibility());
        assertEquals(View.INVISIBLE, human.mSaveTv.getVisibility());

        UartChipDriver.setVirRange(10, 20);
        UartChipDriver.setBodyTemperature(43.5f);
        tap(human.mThermometerView.actionButton);
        // The page is already at state 6 from the first reading, so waiting on state alone would
        // pass at once; subState 3 marks the second result.
        assertTrue(AppRunner.waitFor(() -> human.state == 6 && human.subState == 3, 10000));
        assertEquals(View.VISIBLE, human.mOutOfRangeTv.getVisibility());
        assertEquals(View.INVISIBLE, human.mTemperatureTv.getVisibility());
        assertEquals(View.INVISIBLE, human.mSaveTv.getVisibility());
    }

    @Test
    public void objectReadingStreamsUntilStopped() throws Exception {
        MeasureActivity activity = open("13800050005", 171, 1, 25.0f);
        // Readings arrive every 100 ms, so a changed value shows within a fraction of a second.
        UartChipDriver.setObjectTemperature(30.0f);
        UartChipDriver.setObjectInterval(100);
        MeasureObjectFragment object = showObjectPage(activity);
        assertEquals(View.INVISIBLE, activity.mRecordIv.getVisibility());
        tap(object.mModeMilkContainer);
        // Mode selection is exclusive: choosing milk sets index 2, selects its container and
        // clears the general one.
        assertEquals(2, object.modeIndex);
        assertTrue(object.mModeMilkContainer.isSelected());
        assertFalse(object.mModeGeneralContainer.isSelected());

        tap(object.mDashBoardView.actionButton);
        assertTrue(AppRunner.waitFor(() -> object.state == 5, 10000));
        assertEquals("30.0°C", object.mTemperatureTv.getText().toString());
        assertEquals(text(R.string.measure_measuring_stop), object.mDashBoardView.actionButton.getText().toString());
        // While it runs the page is held: no swiping, arrows hidden, clock and record disabled.
        assertFalse(activity.mViewPager.scrollable);
        assertEquals(View.INVISIBLE, activity.mLeftArrowIv.getVisibility());
        assertFalse(activity.mClockIv.isEnabled());
        UartChipDriver.setObjectTemperature(31.5f);
        // A changed value appearing proves readings keep streaming instead of stopping after the
        // first.
        assertTrue(AppRunner.waitFor(() -> "31.5°C".equals(object.mTemperatureTv.getText().toString()), 10000));

        tap(object.mDashBoardView.actionButton);
        // Stopping takes effect within the click itself, so state 6 is checked with no wait.
        assertEquals(6, object.state);
        assertEquals(text(R.string.measure_restart), object.mDashBoardView.actionButton.getText().toString());
        assertTrue(activity.mViewPager.scrollable);
        assertEquals(View.VISIBLE, activity.mLeftArrowIv.getVisibility());
        assertTrue(activity.mClockIv.isEnabled());
        UartChipDriver.setObjectTemperature(33.0f);
        // A condition that never holds turns waitFor into a 500 ms pause that keeps running the
        // looper, about five reading intervals; the value must stay 31.5.
        AppRunner.waitFor(() -> false, 500);
        assertEquals("31.5°C", object.mTemperatureTv.getText().toString());
    }

    @Test
    public void unitSwitchChangesBothPagesAndIsKept() throws Exception {
        MeasureActivity activity = open("13800050006", 171, 1, 25.0f);
        UartChipDriver.setBodyTemperature(36.6f);
        UartChipDriver.setObjectTemperature(30.0f);
        UartChipDriver.setObjectInterval(100);
        MeasureHumanFragment human = activity.humanFragment;
        assertEquals("32.0°C", human.mThermometerView.minTextView.getText().toString());
        tap(human.mThermometerView.actionButton);
        assertTrue(AppRunner.waitFor(() -> human.state == 6, 10000));
        assertEquals("36.6°C", human.mTemperatureTv.getText().toString());

        // Switching converts by F = C × 9/5 + 32: 36.6 gives 97.88, shown as 97.9°F; the 32.0
        // minimum gives 89.6°F; 30.0 on the object page gives 86.0°F.
        tap(activity.mTemperatureSv);
        assertTrue(activity.mTemperatureSv.isChecked());
        assertEquals("97.9°F", human.mTemperatureTv.getText().toString());
        assertEquals("89.6°F", human.mThermometerView.minTextView.getText().toString());
        MeasureObjectFragment object = showObjectPage(activity);
        tap(object.mDashBoardView.actionButton);
        assertTrue(AppRunner.waitFor(() -> object.state == 5, 10000));
        assertEquals("86.0°F", object.mTemperatureTv.getText().toString());
        tap(object.mDashBoardView.actionButton);

        // The unit is stored for the account in the background; a new start shows it.
        AccountViewModel account = app().viewModelFactory.create(AccountViewModel.class);
        // Polling isCelsius until false lets the relaunch read the stored unit instead of racing
        // the save.
        assertTrue(AppRunner.waitFor(() -> !account.isCelsius(), 10000));
        // The relaunch builds a new MeasureActivity, so the checked switch and °F labels come from
        // the stored setting, not from leftover view state.
        MeasureActivity again = (MeasureActivity) AppRunner.launch();
        assertTrue(again.mTemperatureSv.isChecked());
        assertEquals("89.6°F", again.humanFragment.mThermometerView.minTextView.getText().toString());
        assertFalse(again.objectFragment.celsius);
    }

    @Test
    public void abnormalEnvironmentTemperatureIsReported() throws Exception {
        // An environment of 45.0, against 25.0 in the other tests, is reported as abnormal as soon
        // as the device connects.
        MeasureActivity activity = open("13800050007", 171, 1, 45.0f);
        assertTrue(ShadowToast.showedToast(text(R.string.measure_environment_temperature_abnormal)));
        // Clearing recorded toasts makes the next check prove the tap showed the warning again.
        ShadowToast.reset();
        UartChipDriver.setBodyTemperature(36.6f);
        tap(activity.humanFragment.mThermometerView.actionButton);
        assertTrue(ShadowToast.showedToast(text(R.string.measure_environment_temperature_abnormal)));
        // The human page stays at state 3: with the environment abnormal the tap starts no
        // measurement.
        assertEquals(3, activity.humanFragment.state);
    }

    @Test
    public void silentDeviceBecomesAbnormal() throws Exception {
        MeasureActivity activity = open("13800050008", 171, 1, 25.0f);
        MeasureHumanFragment human = activity.humanFragment;
        UartChipDriver.setResponding(false);
        tap(human.mThermometerView.actionButton);
        // The tap itself moves the page to state 4 and holds the pager, with no wait, while the
        // unanswered command keeps being retried in the background.
        assertEquals(4, human.state);
        assertEquals(text(R.string.measure_measuring), human.mThermometerView.actionButton.getText().toString());
        assertFalse(activity.mViewPager.scrollable);
        assertEquals(View.INVISIBLE, activity.mRightArrowIv.getVisibility());
        assertFalse(activity.mClockIv.isEnabled());
        assertFalse(activity.mRecordIv.isEnabled());

        // The command is resent after each one-second ack timeout; after the eleventh the device counts as abnormal.
        assertTrue(AppRunner.waitFor(() -> sensorState() == 4, 20000));
        assertTrue(ShadowToast.showedToast(text(R.string.measure_device_abnormal)));
        // The device error returns the human page to state 1 and frees the pager, arrows, clock
        // and record icons again.
        assertEquals(1, human.state);
        assertEquals(text(R.string.measure_disconnected), human.mThermometerView.actionButton.getText().toString());
        assertTrue(activity.mViewPager.scrollable);
        assertEquals(View.VISIBLE, activity.mRightArrowIv.getVisibility());
        assertTrue(activity.mClockIv.isEnabled());
        assertTrue(activity.mRecordIv.isEnabled());
    }

    @Test
    public void thermometerPluggedInWhileOpenConnects() throws Exception {
        // No device is attached here, so the launch ends with the sensor at state 1 and the device
        // arrives later.
        Backend.signUp("13800050009", "secret123");
        MeasureActivity activity = (MeasureActivity) AppRunner.launch();
        assertEquals(1, sensorState());
        // Robolectric keeps the sensor's receiver on the Application that built it; the app's one Application has it.
        Application app = RuntimeEnvironment.getApplication();
        // The filter holds the app's own attach action plus the system detach action; action 0 is
        // probed so the receiver is registered on the current Application only when it has none
        // yet.
        IntentFilter filter = new IntentFilter("com.kk.thermometer.ACTION_USB_DEVICE_ATTACHED");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (shadowOf(app).getReceiversForIntent(new Intent(filter.getAction(0))).isEmpty()) {
            Field field = TemperatureSensor.class.getDeclaredField("receiver");
            field.setAccessible(true);
            app.registerReceiver((BroadcastReceiver) field.get(TemperatureSensor.getInstance()), filter);
        }
        List<Integer> states = new ArrayList<>();
        Observer<Integer> observer = states::add;
        // Observing from state 1 records the whole connect sequence the attach causes.
        TemperatureSensor.getInstance().getState().observeForever(observer);

        plugIn(171, 1, 25.0f);
        // The attach reaches the app through the activity named in the manifest's USB filter; the
        // sensor then connects and the open measure screen reaches state 3.
        assertSystemHandsOverDevice();
        assertTrue(AppRunner.waitFor(() -> sensorState() == 3 && activity.humanFragment.state == 3, 10000));
        TemperatureSensor.getInstance().getState().removeObserver(observer);
        assertEquals(Arrays.asList(1, 2, 3), states);

        // After the device error, the thermometer unplugged and plugged in again connects once more.
        UartChipDriver.setResponding(false);
        tap(activity.humanFragment.mThermometerView.actionButton);
        assertTrue(AppRunner.waitFor(() -> sensorState() == 4, 20000));
        // Resetting the driver and broadcasting the detach through the Application reaches the
        // receiver registered above, returning the sensor to state 1 before the second plug-in.
        UartChipDriver.reset();
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        assertTrue(AppRunner.waitFor(() -> sensorState() == 1, 5000));
        plugIn(171, 1, 25.0f);
        assertSystemHandsOverDevice();
        assertTrue(AppRunner.waitFor(() -> sensorState() == 3 && activity.humanFragment.state == 3, 10000));
        // The measure screen survives the error, unplug and reattach without finishing.
        assertFalse(activity.isFinishing());
    }

    // ---- helpers ----

    /** Starts the activity that the manifest's USB filter names, as the system does; it starts no screen. */
    private static void assertSystemHandsOverDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(app.getPackageName());
        // The package is set so resolution stays within this app, and the match comes from the
        // manifest's intent filter.
        ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
        // follow needs an explicit component, and FLAG_ACTIVITY_NEW_TASK matches a start from
        // outside any activity.
        intent.setClassName(app, handler.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity shown = AppRunner.follow(intent);
        // follow returns the last activity it built, so getting EntranceActivity back means it
        // started no other; isFinishing shows it closed itself.
        assertTrue(shown instanceof EntranceActivity);
        assertTrue(shown.isFinishing());
    }

    /**
     * Configures the driver's device: the id and version the sensor will report, USB permission
     * granted, and the environment temperature read on connect.
     */
    private static void plugIn(int deviceId, int version, float environment) {
        UartChipDriver.attachDevice(deviceId, version);
        UartChipDriver.setPermissionGranted(true);
        UartChipDriver.setEnvironmentTemperature(environment);
    }

    /** Signs up, plugs in the device and starts the app from the launcher; returns once the sensor is connected. */
    private static MeasureActivity open(String phone, int deviceId, int version, float environment) throws Exception {
        // The device goes in before sign-up and launch so the measure screen starts with it
        // attached.
        plugIn(deviceId, version, environment);
        Backend.signUp(phone, "secret123");
        MeasureActivity activity = (MeasureActivity) AppRunner.launch();
        // Waiting on the human fragment too, not only the sensor, ensures the page has seen the
        // connection before a test taps it.
        assertTrue(AppRunner.waitFor(() -> sensorState() == 3 && activity.humanFragment.state == 3, 10000));
        return activity;
    }

    private static MeasureObjectFragment showObjectPage(MeasureActivity activity) {
        tap(activity.mRightArrowIv);
        // One second of looper time lets the pager's page change finish before the current item
        // and toolbar title are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(text(R.string.measure_object_temperature), activity.getToolbar().centerTitle.getText().toString());
        return activity.objectFragment;
    }

    /** A user's tap: later than the click debounce of the previous one. */
    private static void tap(View view) {
        // idleFor advances Robolectric's main-looper clock by 700 ms without real waiting, running
        // whatever falls due, so every click lands outside the previous one's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        AppRunner.idle();
    }

    private static int sensorState() {
        // The LiveData holds no value until first set; null maps to 0 so comparisons inside wait
        // lambdas never unbox null.
        Integer state = TemperatureSensor.getInstance().getState().getValue();
        return state == null ? 0 : state;
    }

    private static ThermometerApplication app() {
        return (ThermometerApplication) RuntimeEnvironment.getApplication();
    }

    private static String text(int res) {
        // Expected labels come from the app's own string resources, so assertions follow the
        // resource text rather than literals.
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
