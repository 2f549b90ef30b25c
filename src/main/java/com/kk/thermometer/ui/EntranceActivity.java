package com.kk.thermometer.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kk.thermometer.ThermometerApplication;
import com.kk.thermometer.ui.login.LoginActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;

import app.ui.dialog.AppDialogs;
import app.util.AppPrefs;
import thermometer.usb.TemperatureSensor;

/**
 * 启动入口：检查设备是否支持 USB 串口，提示打开 OTG，然后按登录状态进入测量页面或登录页面
 */
public class EntranceActivity extends AppCompatActivity {

    /**
     * Starts with no intent flags, so this page is opened on top of the caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EntranceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system hands a plugged-in thermometer (see xml/device_filter) to this activity with the
        // device's permission: the sensor is told to open it, and an app already open keeps its screen.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(getIntent().getAction())) {
            // Sent before the open-app check, so the device is announced whether or not this page
            // stays.
            sendBroadcast(new Intent("com.kk.thermometer.ACTION_USB_DEVICE_ATTACHED"));
            if (((ThermometerApplication) getApplication()).getCurrentActivity() != null) {
                finish();
                return;
            }
        }
        // Without USB host support the thermometer can never connect, so the only way on is to
        // exit.
        if (!TemperatureSensor.getInstance().isUartReady()) {
            // finish runs when the dialog is dismissed; nothing else is opened.
            AppDialogs.showUsbHostNotSupported(this, this::finish);
            return;
        }
        // The OTG hint shows until the user ticks "don't show again" and confirms.
        if (AppPrefs.isUsbOtgOpenedIgnored(this)) {
            openNextPage();
        } else {
            // ignored is the checkbox state. With false the hint shows again on the next launch,
            // but this time the app still moves on.
            AppDialogs.showCheckboxDialog(this, ignored -> {
                AppPrefs.setUsbOtgOpenedIgnored(this, ignored);
                openNextPage();
            });
        }
    }

    /**
     * A logged-in user goes to the measure page, anyone else to the login page; this page closes
     * either way.
     */
    public final void openNextPage() {
        ThermometerApplication app = (ThermometerApplication) getApplication();
        if (app.loginStateManager.isLoggedIn()) {
            MeasureActivity.start(this);
        } else {
            LoginActivity.launch(this);
        }
        // Finishing after starting the next page keeps this page out of the back stack.
        finish();
    }
}
