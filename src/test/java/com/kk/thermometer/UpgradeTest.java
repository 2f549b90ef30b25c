/*
 * Exercises update checks and upgrades end to end: the test server is given an offer (version code
 * and name, ask or force, APK or patch file, optional MD5) and the app's dialog, service,
 * notifications, toasts and cache files are checked. Activities are opened through their
 * controllers, which closeAll destroys; leaveAndReturn closes everything and relaunches, which the
 * app counts as a return from the background. setUp clears the server offer, the background flag
 * and FileProvider's static cache before each test. UpgradeService is run by hand with the intent
 * the dialog started, and runService waits for the install intent it sends.
 */
package com.kk.thermometer;

import static com.kk.thermometer.data.entity.UpgradeEntity.FILE_TYPE_APK;
import static com.kk.thermometer.data.entity.UpgradeEntity.FILE_TYPE_PATCH;
import static com.kk.thermometer.data.entity.UpgradeEntity.UPGRADE_TYPE_ASK;
import static com.kk.thermometer.data.entity.UpgradeEntity.UPGRADE_TYPE_FORCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.about.AboutActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;
import com.kk.thermometer.ui.upgrade.UpgradeService;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.BaseApplication;
import app.context.AppUtils;
import app.ui.upgrade.UpgradeDialog;
import app.util.AppPrefs;
import server.ThermometerServer;

/**
 * Issue 7: the About screen checks for updates, a return from the background checks once and offers a newer version,
 * and the upgrade service downloads a full APK or a patch, checks its MD5, patches and starts the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Each test gets a fresh folder for the files the server offers; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every activity opened through open, kept so closeAll can take it through pause, stop and
     * destroy.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Application app;
    private ThermometerServer server;
    private AboutActivity about;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.server;
        // Clears any offer an earlier test left on the shared server, so only this test's offer is
        // seen.
        server.clearUpgrade();
        // Reset so the first launch of the test is not counted as a return from the background.
        ThermometerApplication.wasInBackground = false;
        // FileProvider keeps each authority's roots for the JVM, but every test has its own cache directories.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void aboutShowsVersionAndSaysAlreadyLatest() throws Exception {
        // About shows the app name and version 1.0.0; with no offer on the server a check gives
        // the already-latest toast and no dialog.
        openAbout("13800000701");
        List<String> texts = AppRunner.texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_name)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.about_version, "1.0.0")));

        about.findViewById(R.id.about_check_update_etv).performClick();
        String latest = app.getString(R.string.upgrade_already_latest);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast(latest), 10000));
        assertNull(dialog(about));
    }

    @Test
    public void returnFromBackgroundChecksOnceRefuseClosesForcedExitFinishesAll() throws Exception {
        // Signing up first lets the launch get past login; the offer exists before launch, yet a
        // plain launch must show no dialog within 2 seconds.
        Backend.signUp("13800000702", "secret123");
        server.setUpgrade(2, "2.0.0", UPGRADE_TYPE_ASK, FILE_TYPE_APK, write("a.apk", apk(1, 1000)), null);
        Activity first = open(launcher());
        // A launch that is not a return from the background does not check.
        assertFalse(AppRunner.waitFor(() -> dialog(first) != null, 2000));

        // The relaunch counts as a return from the background, so the check runs and an ask offer
        // shows a refuse button.
        Activity back = leaveAndReturn();
        UpgradeDialog dialog = awaitDialog(back);
        assertEquals("2.0.0", text(dialog, R.id.version_name_tv));
        assertEquals(app.getString(R.string.upgrade_refuse), text(dialog, R.id.negative_btn));

        // Refusing closes the dialog and starts no download service.
        dialog.requireView().findViewById(R.id.negative_btn).performClick();
        AppRunner.idle();
        assertNull(dialog(back));
        assertNull(shadowOf(app).getNextStartedService());

        // A forced offer labels the negative button exit; tapping it finishes every tracked
        // activity, and the non-empty check keeps the loop from passing with no activities.
        server.setUpgrade(3, "3.0.0", UPGRADE_TYPE_FORCE, FILE_TYPE_APK, write("b.apk", apk(1, 1000)), null);
        dialog = awaitDialog(leaveAndReturn());
        assertEquals(app.getString(R.string.upgrade_exit), text(dialog, R.id.negative_btn));
        dialog.requireView().findViewById(R.id.negative_btn).performClick();
        AppRunner.idle();
        assertFalse(BaseApplication.activities.isEmpty());
        for (Activity activity : BaseApplication.activities) {
            assertTrue(activity + " still open", activity.isFinishing());
        }
    }

    @Test
    public void upgradeDownloadsApkWithProgressChecksMd5AndInstalls() throws Exception {
        // A forced offer keeps the dialog open after Update is tapped, so it can be tapped again.
        byte[] apk = apk(2, 300_000);
        server.setUpgrade(20, "2.0.20", UPGRADE_TYPE_FORCE, FILE_TYPE_APK, write("update.apk", apk), null);
        Intent service = tapUpdate("13800000703");

        // The service now runs; a second tap on the (forced, still open) dialog starts nothing.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(
                Collections.singletonList(running(service.getComponent())));
        // Idles past the buttons' debounce; with the service reported running, the second tap only
        // toasts that work is in progress and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog(about).requireView().findViewById(R.id.positive_btn).performClick();
        AppRunner.idle();
        assertEquals(app.getString(R.string.upgrade_processing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // The installed file must sit in the external cache and match the served bytes exactly.
        File installed = runService(service);
        assertEquals(app.getExternalCacheDir(), installed.getParentFile());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(installed.toPath())));
        // The progress notification has id 20001 on UpgradeChannel; its maximum is the file size
        // and at least one chunk has been counted.
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(20001);
        assertEquals("UpgradeChannel", progress.getChannelId());
        assertEquals(apk.length, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        int done = progress.extras.getInt(Notification.EXTRA_PROGRESS);
        assertTrue(done + " of " + apk.length, done > 0 && done <= apk.length);
    }

    @Test
    public void fileWhoseMd5DoesNotMatchIsNotInstalled() throws Exception {
        // The server takes this file's fingerprint when the offer is set; rewriting it with other
        // seeded bytes makes the download mismatch.
        File file = write("update.apk", apk(3, 50_000));
        server.setUpgrade(21, "2.0.21", UPGRADE_TYPE_ASK, FILE_TYPE_APK, file, null);
        // The file changes on the server after it was signed: the download no longer matches.
        byte[] served = apk(4, 50_000);
        Files.write(file.toPath(), served);
        Intent service = tapUpdate("13800000704");

        // Started directly rather than through runService, because no install intent is expected;
        // the failure toast may take up to 20 seconds.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.upgrade_failed)), 20000));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The download stays in the cache under package name, version code and version name, here
        // package + "_21_2.0.21.apk".
        File downloaded = new File(app.getExternalCacheDir(), app.getPackageName() + "_21_2.0.21.apk");
        assertTrue(Arrays.equals(served, Files.readAllBytes(downloaded.toPath())));
    }

    @Test
    public void patchIsCheckedAppliedToInstalledApkAndInstalled() throws Exception {
        // The installed APK may not exist under Robolectric; 200,000 seeded bytes are then written
        // in its place as the base for the patch.
        File old = new File(AppUtils.getInstalledApkPath(app));
        if (!old.exists()) {
            old.getParentFile().mkdirs();
            Files.write(old.toPath(), apk(5, 200_000));
        }
        byte[] oldBytes = Files.readAllBytes(old.toPath());
        byte[] newBytes = oldBytes.clone();
        // XOR with 0x5a on every 997th byte changes scattered bytes, e.g. indices 0, 997 and 1994;
        // Diff.diff then writes a bsdiff patch from old to new.
        for (int i = 0; i < newBytes.length; i += 997) {
            newBytes[i] ^= 0x5a;
        }
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(oldBytes, newBytes, patch);
        File newApk = write("new.apk", newBytes);
        // The patch is served with the MD5 of the full new APK, because the patched result is what
        // gets checked; new.apk exists only for that MD5.
        server.setUpgrade(22, "2.0.22", UPGRADE_TYPE_ASK, FILE_TYPE_PATCH, write("update.patch", patch.toByteArray()),
                ThermometerServer.md5(newApk));
        Intent service = tapUpdate("13800000705");

        // The service must apply the patch to the installed APK and offer the patched file, byte
        // for byte the new APK.
        File installed = runService(service);
        assertTrue(Arrays.equals(newBytes, Files.readAllBytes(installed.toPath())));
    }

    // ---- helpers ----

    /** Signs up, then opens About with the tip icon of the measure screen. */
    private void openAbout(String phone) throws Exception {
        // Sign-up leaves the user logged in, so the launch ends on the measure screen, whose
        // toolbar tip icon opens About.
        Backend.signUp(phone, "secret123");
        ((MeasureActivity) open(launcher())).getToolbar().submitContainer.performClick();
        about = (AboutActivity) open(shadowOf(app).getNextStartedActivity());
    }

    /** Opens About, checks for updates and taps Update; returns the service intent. */
    private Intent tapUpdate(String phone) throws Exception {
        // Needs an offer on the server; otherwise no dialog appears and awaitDialog fails.
        openAbout(phone);
        about.findViewById(R.id.about_check_update_etv).performClick();
        awaitDialog(about).requireView().findViewById(R.id.positive_btn).performClick();
        AppRunner.idle();
        assertEquals(app.getString(R.string.upgrade_download_start), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /** Runs the service as the system does and returns the file of the install intent it starts. */
    private File runService(Intent service) throws Exception {
        // create and startCommand(0, 1) call onCreate and onStartCommand as the system would; the
        // download then continues while the test polls.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        AtomicReference<Intent> install = new AtomicReference<>();
        assertTrue(AppRunner.waitFor(() -> {
            // getNextStartedActivity removes what it returns; compareAndSet keeps the first intent
            // so later polls cannot replace it with null.
            install.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        }, 20000));
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The install goes through the app's FileProvider with read permission granted to the
        // installer.
        assertEquals(app.getPackageName() + AppUtils.FILE_PROVIDER_SUFFIX, install.get().getData().getAuthority());
        assertTrue((install.get().getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last segment is taken as a file name directly inside the external cache
        // directory.
        return new File(app.getExternalCacheDir(), install.get().getData().getLastPathSegment());
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Opens the intent's activity and the ones it starts in turn, keeping their controllers; returns the last. */
    private Activity open(Intent intent) throws Exception {
        // The USB host feature and the OTG-ignored preference are set before every launch, so each
        // open starts from the same device and preference state.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        AppPrefs.setUsbOtgOpenedIgnored(app, true);
        Activity activity = null;
        // Each started activity is built and resumed with setup, the main looper is idled so it
        // can start the next, and the loop ends when none was started.
        while (intent != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            controllers.add(controller);
            activity = controller.get();
            AppRunner.idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    /** Closes every activity, as backing out of the app does; open ones would outlive the test in static state. */
    @After
    public void closeAll() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Activities were brought to resumed by setup, so this order takes each one down as
            // backing out would.
            controller.pause().stop().destroy();
        }
        controllers.clear();
        // Runs work queued by the destroys before the test or the relaunch continues.
        AppRunner.idle();
    }

    /** Back out of the app (every activity stops and closes), then open it again from the launcher. */
    private Activity leaveAndReturn() throws Exception {
        closeAll();
        // Every activity has been stopped and destroyed, so the app treats this launch as a return
        // from the background and checks for updates.
        return open(launcher());
    }

    private static UpgradeDialog dialog(Activity activity) {
        // Null when no fragment has the tag; the cast throws if the activity is not a
        // FragmentActivity.
        return (UpgradeDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("UpgradeDialog");
    }

    private static UpgradeDialog awaitDialog(Activity activity) throws InterruptedException {
        // Waits for the fragment's view too, since text() and the button taps use requireView,
        // which throws before the view exists.
        assertTrue("no upgrade dialog",
                AppRunner.waitFor(() -> dialog(activity) != null && dialog(activity).getView() != null, 10000));
        return dialog(activity);
    }

    private static String text(UpgradeDialog dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Only the component is set, which is all the second-tap check needs to see the service as
     * running.
     */
    private static ActivityManager.RunningServiceInfo running(ComponentName component) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = component;
        return info;
    }

    /**
     * Seeded, so a seed always gives the same bytes; different seeds, such as 3 and 4, give
     * different files and so a different MD5.
     */
    private static byte[] apk(long seed, int size) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    private File write(String name, byte[] bytes) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each name is written once
        // per test.
        File file = tmp.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
