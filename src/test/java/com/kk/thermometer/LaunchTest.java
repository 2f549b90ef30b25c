/*
 * Checks which screen a launcher start ends on, depending on whether an account has already logged
 * in; AppRunner.launch follows every activity started on the way, so each assertion sees the final
 * screen.
 */
package com.kk.thermometer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kk.thermometer.ui.login.LoginActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void newUserLandsOnLoginScreen() throws Exception {
        Activity shown = AppRunner.launch();
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void loggedInUserLandsOnMeasureScreen() throws Exception {
        // The account must exist and be logged in before the launch, or it ends on the login
        // screen as the test above shows.
        Backend.signUp("13800000001", "secret123");
        Activity shown = AppRunner.launch();
        assertEquals(MeasureActivity.class, shown.getClass());
    }
}
