/*
 * Robolectric tests drive the account flows through the real activities and view models against a
 * ThermometerServer that Backend starts once per class. The flows are password login,
 * registration, password reset, the profile dialog, token refresh and logout forced by another
 * device. The helpers advance the paused main looper past the click debounce, then poll with
 * AppRunner.waitFor for started intents, toasts and login state. Server settings a test changes
 * are put back in the @After method. Every test uses its own phone number because all tests share
 * one server and one application.
 */
package com.kk.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.VerifyCodeType;
import com.kk.thermometer.ui.login.LoginActivity;
import com.kk.thermometer.ui.login.PhoneVerifyActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.data.DeviceInfo;
import app.data.repository.AccountManagerImpl;
import app.data.repository.UserProfileRepository;
import app.data.util.BlockingRunner;
import app.repository.Resource;
import app.viewmodel.LoginViewModel;
import app.viewmodel.ProfileViewModel;
import io.reactivex.observers.TestObserver;
import server.ThermometerServer;

/** Account jobs (issue 3) from the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by every test and started once; a test that stops it must restart it on the same
     * port.
     */
    static ThermometerServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void restoreServer() {
        // Defaults every test expects: 2*60*60*1000 = 7,200,000 ms for access tokens, 30 days for
        // refresh tokens, and 60,000 ms between verify codes.
        server.setAccessTokenLifetime(2 * 60 * 60 * 1000L);
        server.setRefreshTokenLifetime(30 * 24 * 60 * 60 * 1000L);
        server.setCodeCooldown(60 * 1000L);
    }

    // ---- helpers ----

    static ThermometerApplication app() {
        return (ThermometerApplication) RuntimeEnvironment.getApplication();
    }

    /** Clicks after the debounce window has passed (the clock of a paused looper stands still). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fails fast when a button is still disabled by an earlier request, instead of clicking a
        // disabled view with no effect.
        assertTrue(view.isEnabled());
        view.performClick();
        // Lets the work the click started run before the test checks its effects.
        AppRunner.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next activity the app starts, waiting for the app's threads. */
    static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // one found instead of asking again. The poll gives up after 10,000 ms.
        assertTrue("no activity started", AppRunner.waitFor(
                () -> intent.updateAndGet(i -> i != null ? i : shadowOf(app()).getNextStartedActivity()) != null, 10000));
        return intent.get();
    }

    static void assertToast(String expected) throws InterruptedException {
        // The wait's result is ignored, so on timeout the assertEquals below reports the toast
        // that was actually shown.
        AppRunner.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static void assertStarted(Class<? extends Activity> type) throws InterruptedException {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    static void assertLoggedOut() throws InterruptedException {
        assertTrue("still logged in", AppRunner.waitFor(() -> !app().loginStateManager.isLoggedIn(), 10000));
    }

    static LoginActivity loginScreen(String phone, String password) throws Exception {
        Backend.signUp(phone, password);
        // The account is logged out before launch so the page that comes up is the login page the
        // cast expects.
        assertTrue(Backend.await(Backend.loginViewModel().logout()).isSuccess());
        return (LoginActivity) AppRunner.launch();
    }

    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        click(login.findViewById(R.id.login_tv));
    }

    // ---- a. log in ----

    @Test
    public void logInWithPasswordOpensMeasureScreen() throws Exception {
        String phone = "13800000301";
        LoginActivity login = loginScreen(phone, "secret123");

        // Three failing tries in order: a too-short password stopped before any request, a
        // seven-digit number with no account, and a wrong password, each checked by its toast
        // text.
        logIn(login, phone, "short");
        assertToast(login.getString(R.string.user_check_tip_password_too_short));
        logIn(login, "1380000", "secret123");
        assertToast(login.getString(R.string.user_tip_account_not_exist));
        logIn(login, phone, "wrong-secret");
        assertToast(login.getString(R.string.user_tip_password_error));

        logIn(login, phone, "secret123");
        assertStarted(MeasureActivity.class);
        assertTrue(app().loginStateManager.isLoggedIn());
        // A successful login also records the phone as the previous account.
        assertEquals(phone, app().loginStateManager.getPreviousAccount());
    }

    // ---- b. register ----

    @Test
    public void registerByPhoneFromLoginScreen() throws Exception {
        String phone = "13800000306";
        // A 5000 ms cooldown makes the countdown start at 5, the value checked below.
        server.setCodeCooldown(5000);
        // Signing up 13800000308 makes the first send fail as already registered.
        LoginActivity login = loginScreen("13800000308", "secret123");
        click(login.findViewById(R.id.login_register_tv));
        PhoneVerifyActivity register = (PhoneVerifyActivity) AppRunner.follow(nextStarted());

        // A failed send toasts its own text: a number already registered, then a code asked for too soon.
        TextView send = register.findViewById(R.id.verify_send_tv);
        type(register, R.id.verify_phone_et, "13800000308");
        click(send);
        assertToast(register.getString(R.string.user_tip_account_registered));
        // A direct send for 13800000309 starts its cooldown, so the screen's send for that number
        // hits the frequency limit.
        assertTrue(Backend.await(Backend.loginViewModel().sendVerifyCode("13800000309", VerifyCodeType.TYPE_REGISTER, true)).isSuccess());
        type(register, R.id.verify_phone_et, "13800000309");
        click(send);
        assertToast(register.getString(R.string.user_tip_verify_frequency));

        // Clears the earlier toasts so the count of 0 below covers only the successful send.
        ShadowToast.reset();
        type(register, R.id.verify_phone_et, phone);
        click(send);
        // The countdown runs for the cooldown the server answered, with no toast.
        String countDown = register.getString(R.string.user_verify_code_resend_count_down, 5);
        assertTrue(AppRunner.waitFor(() -> countDown.contentEquals(send.getText()), 10000));
        assertFalse(send.isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());

        // The code is read back from the server for the register type, as a user would read it
        // from a message.
        type(register, R.id.verify_code_et, server.lastCode(phone, VerifyCodeType.TYPE_REGISTER));
        type(register, R.id.verify_name_et, "Alice");
        type(register, R.id.verify_password_et, "secret123");
        click(register.findViewById(R.id.verify_submit_tv));
        assertStarted(MeasureActivity.class);
        assertTrue(app().loginStateManager.isLoggedIn());
        assertTrue(server.policyAgreed(phone));
    }

    // ---- c. reset password ----

    @Test
    public void resetForgottenPasswordWithCode() throws Exception {
        String phone = "13800000307";
        LoginActivity login = loginScreen(phone, "secret123");
        click(login.findViewById(R.id.login_forgot_password_tv));
        PhoneVerifyActivity reset = (PhoneVerifyActivity) AppRunner.follow(nextStarted());

        type(reset, R.id.verify_phone_et, phone);
        click(reset.findViewById(R.id.verify_send_tv));
        // The send completes off the main thread, so the test waits until the server holds a code
        // before typing it.
        assertTrue(AppRunner.waitFor(() -> server.lastCode(phone, VerifyCodeType.TYPE_RESET_PASSWORD) != null, 10000));
        type(reset, R.id.verify_code_et, server.lastCode(phone, VerifyCodeType.TYPE_RESET_PASSWORD));
        resetTo(reset, "short", "short");
        assertToast(reset.getString(R.string.user_check_tip_password_too_short));
        resetTo(reset, "newsecret1", "newsecret2");
        assertToast(reset.getString(R.string.user_check_tip_password_inconsistent));
        resetTo(reset, "newsecret1", "newsecret1");
        assertToast(reset.getString(R.string.verify_reset_password_done));
        // A completed reset finishes the verify page, leaving the login page from earlier to try
        // both passwords.
        assertTrue(reset.isFinishing());

        logIn(login, phone, "secret123");
        assertToast(login.getString(R.string.user_tip_password_error));
        logIn(login, phone, "newsecret1");
        assertStarted(MeasureActivity.class);
    }

    static void resetTo(PhoneVerifyActivity reset, String password, String confirm) {
        type(reset, R.id.verify_password_et, password);
        type(reset, R.id.verify_confirm_et, confirm);
        click(reset.findViewById(R.id.verify_submit_tv));
    }

    // ---- the error paths the account jobs rest on ----

    @Test
    public void requestErrorsBecomeTheirMessages() throws Exception {
        LoginViewModel viewModel = Backend.loginViewModel();
        // A result code the client doesn't know is shown with its number.
        Resource<?> unknown = Backend.await(viewModel.loginWithWeChat("no-such-code"));
        // WX_CODE_BAD is not a code the client knows, so it is shown through tip_request_failed
        // with that number.
        assertEquals(app().getString(R.string.tip_request_failed, ThermometerServer.WX_CODE_BAD),
                unknown.getFailedMessage().toString());

        // The greedy pattern removes everything up to the last colon, leaving the port digits, so
        // the server can restart on the same URL.
        int port = Integer.parseInt(server.getUrl().replaceAll(".*:", ""));
        server.stop();
        try {
            // An unreachable server reads as a timeout while connected, and as disconnected without a network.
            assertEquals(R.string.tip_network_timeout,
                    Backend.await(viewModel.loginWithPassword("13800000399", "secret123")).getFailedReason());
            // With no active network the same failure is reported as disconnected instead of as a
            // timeout.
            shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            assertEquals(R.string.tip_network_disconnected,
                    Backend.await(viewModel.loginWithPassword("13800000399", "secret123")).getFailedReason());
        } finally {
            // Runs in finally so later tests still find the server even when an assertion above
            // fails.
            server.start(port);
        }
    }

    // ---- d. profile dialog, foreground refresh, log out ----

    @Test
    public void profileDialogShowsUserAndLogsOut() throws Exception {
        String phone = "13800000302";
        Backend.signUp(phone, "secret123");
        ActivityController<MeasureActivity> controller = Robolectric.buildActivity(MeasureActivity.class).setup();
        MeasureActivity measure = controller.get();
        // Waits until the measure page has loaded the user, which the dialog below displays.
        assertTrue(AppRunner.waitFor(() -> measure.user != null, 10000));

        click(measure.findViewById(R.id.uicomponent_left_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server names a new account "user" followed by its phone number.
        assertEquals("user" + phone, ((TextView) dialog.findViewById(R.id.user_name_tv)).getText().toString());
        dialog.dismiss();

        // Back from the background, the profile is fetched again.
        server.setUserName(phone, "renamed");
        // Pausing, stopping, starting and resuming the controller mimics leaving the app and
        // coming back.
        controller.pause().stop();
        controller.start().resume();
        ProfileViewModel profile = app().viewModelFactory.create(ProfileViewModel.class);
        // Each poll builds a fresh request through Backend.await until the server's new name comes
        // back.
        assertTrue(AppRunner.waitFor(() -> {
            try {
                return "renamed".equals(Backend.await(profile.getUserInfo()).getData().getUserName());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }, 10000));

        click(measure.findViewById(R.id.uicomponent_left_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.logout_tv));
        assertStarted(LoginActivity.class);
        assertLoggedOut();
    }

    // ---- e. token refresh ----

    @Test
    public void expiredAccessTokenIsRefreshedAndRequestRetried() throws Exception {
        String phone = "13800000303";
        // Only the tokens issued at sign-up live 1500 ms; later tokens get an hour, so the
        // refreshed token stays valid.
        server.setAccessTokenLifetime(1500);
        Backend.signUp(phone, "secret123");
        server.setAccessTokenLifetime(60 * 60 * 1000L);
        String expired = AccountManagerImpl.INSTANCE.getAccessToken();
        // The condition is never true, so this only waits 2000 ms, long enough for the 1500 ms
        // token to expire.
        AppRunner.waitFor(() -> false, 2000);

        Resource<?> user = Backend.await(app().viewModelFactory.create(ProfileViewModel.class).getUserInfo());
        assertTrue(user.isSuccess());
        // A token different from the expired one shows that a refresh happened before the retried
        // request succeeded.
        assertNotEquals(expired, AccountManagerImpl.INSTANCE.getAccessToken());
    }

    @Test
    public void failedRefreshEndsOnLoginScreen() throws Exception {
        String phone = "13800000304";
        server.setAccessTokenLifetime(1500);
        // Both tokens expire after 1500 ms. The restore below changes only tokens issued later,
        // and the 2000 ms wait outlasts both lifetimes.
        server.setRefreshTokenLifetime(1500);
        Backend.signUp(phone, "secret123");
        restoreServer();
        AppRunner.waitFor(() -> false, 2000);

        // observeForever keeps the LiveData active with no lifecycle owner, so the profile request
        // really runs.
        app().viewModelFactory.create(ProfileViewModel.class).getUserInfo().observeForever(resource -> { });
        // A second direct request on the repository's service, subscribed through test() so its
        // end can be checked.
        TestObserver<?> request = ((UserProfileRepository) app().profileRefresher).remoteUserService.getUser().test();
        assertStarted(LoginActivity.class);
        assertToast(app().getString(R.string.common_tip_login_expired));
        assertLoggedOut();
        // The redirected request ends quietly rather than hanging.
        assertTrue("request never ended", request.awaitTerminalEvent(10, TimeUnit.SECONDS));
        // The request completes with no values rather than erroring or waiting forever.
        request.assertComplete().assertNoValues();
    }

    @Test
    public void failedBlockingLoadReturnsInsteadOfHanging() throws Exception {
        // The loader throws. runBlocking gives back null instead of hanging, and supplyAsync keeps
        // a hang from blocking the test thread beyond get's 10 s limit.
        assertNull(CompletableFuture.supplyAsync(() -> BlockingRunner.runBlocking(() -> {
            throw new IllegalStateException("load failed");
        })).get(10, TimeUnit.SECONDS));
    }

    // ---- f. logged in on another device ----

    @Test
    public void loginOnAnotherDeviceLogsThisOneOut() throws Exception {
        String phone = "13800000305";
        Backend.signUp(phone, "secret123");
        // Logs the same account in from a different device number, with the password encoded by
        // encodeWithSalt as the app does.
        post("account/login", "{\"account\":\"" + phone + "\",\"password\":\"" + DeviceInfo.encodeWithSalt("secret123")
                + "\",\"appDeviceNo\":\"another-phone\"}");

        // This device's next request finds its session replaced and is sent back to the login
        // page.
        app().viewModelFactory.create(ProfileViewModel.class).getUserInfo().observeForever(resource -> { });
        assertStarted(LoginActivity.class);
        assertToast(app().getString(R.string.user_tip_login_on_other_phone));
        assertLoggedOut();
    }

    /** A request from another phone, straight to the server. */
    static void post(String path, String json) throws Exception {
        // The request URL is the server URL, then ThermometerServer.BASE, then the given path.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + ThermometerServer.BASE + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole body, whose result code must be 0 for the post
            // to count as successful.
            assertTrue(in.useDelimiter("\\A").next().startsWith("{\"code\":0,"));
        }
    }
}
