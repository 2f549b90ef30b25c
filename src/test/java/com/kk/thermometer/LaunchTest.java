package com.kk.thermometer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kk.thermometer.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void newUserLandsOnLoginScreen() throws Exception {
        Activity shown = AppRunner.launch();
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
