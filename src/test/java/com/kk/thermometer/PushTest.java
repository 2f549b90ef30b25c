package com.kk.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.CloudPushServiceStandIn;
import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.EntranceActivity;
import com.kk.thermometer.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.account.LoginDispatcher;
import app.data.repository.AccountManagerImpl;

/**
 * Issue 8: logging in connects push (the device id reaches the server, the account is bound), a "logged in elsewhere"
 * push message logs the user out, and an opened push notification leads to the entrance screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final CloudPushServiceStandIn push = CloudPushServiceStandIn.get();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The dispatcher, the SDK wrapper and the SDK are process-wide; an earlier test may have left them connected. */
    @Before
    public void freshPush() {
        // Logging out comes before the SDK reset, so an account left bound by an earlier test is
        // unbound first; clearing the registered flag makes the next login register again.
        LoginDispatcher.dispatchLogout();
        app.push.PushManager.setRegistered(false);
        CloudPushServiceStandIn.reset();
    }

    @Test
    public void loginUploadsPushIdAndBindsAccountLogoutUnbinds() throws Exception {
        Backend.signUp("13800000801", "secret123");
        long accountId = Backend.server.accountIdOf("13800000801");
        // The device id reaches the server asynchronously, so this polls for up to 10 s until the
        // server holds the same id the SDK reports.
        assertTrue(AppRunner.waitFor(() -> push.getDeviceId() != null
                && push.getDeviceId().equals(Backend.server.alipushDeviceId(accountId)), 10000));
        // The account is bound under the server's numeric account id, as a string.
        assertEquals(String.valueOf(accountId), push.getAccount());
        assertEquals(R.mipmap.pushsdk_ic_notification, push.getNotificationSmallIcon());

        // Logging out unbinds the account, so the SDK holds no account afterwards.
        assertTrue(Backend.await(Backend.loginViewModel().logout()).isSuccess());
        assertNull(push.getAccount());
    }

    /*
     * This test and the next start the app before logging in, so it stays on the login screen: a second measuring
     * screen in one JVM would find an earlier one's observer still on the process-wide TemperatureSensor.
     */
    @Test
    public void loginInvalidMessageLogsOutAndOpensLogin() throws Exception {
        AppRunner.launch();
        Backend.signUp("13800000802", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        String account = String.valueOf(Backend.server.accountIdOf("13800000802"));

        // A type 0 message is not the "logged in elsewhere" one: it must start no screen and leave
        // the account bound.
        assertTrue(push.deliverMessage("notice", "{\"type\":0,\"from\":0,\"createTime\":1600000000000}"));
        AppRunner.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(account, push.getAccount());

        // Type 8 is the "logged in elsewhere" message. It shows the tip, opens login and unbinds
        // the account.
        assertTrue(push.deliverMessage("login", "{\"type\":8,\"from\":0,\"createTime\":1600000000000}"));
        AppRunner.idle();
        assertEquals(app.getString(R.string.user_tip_login_on_other_phone), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(push.getAccount());
        // The logged-in state clears asynchronously, so this polls for it rather than asserting it
        // at once.
        assertTrue(AppRunner.waitFor(() -> !AccountManagerImpl.INSTANCE.isLoggedIn(), 10000));
    }

    @Test
    public void openedNotificationLeadsToEntrance() throws Exception {
        AppRunner.launch();
        Backend.signUp("13800000803", "secret123");
        Application app = RuntimeEnvironment.getApplication();

        // A delivered notification starts nothing by itself; only opening it does.
        assertTrue(push.deliverNotification("Thermometer", "news", Collections.singletonMap("k", "v")));
        AppRunner.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(push.openNotification("Thermometer", "news", "{\"k\":\"v\"}"));
        AppRunner.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
    }
}
