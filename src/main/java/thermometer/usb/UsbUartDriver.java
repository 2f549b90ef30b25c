/*
 * Wraps UartChipDriver for one USB serial port: permission checks, opening with fixed serial
 * settings, and writes. A reader thread forwards each non-empty read to the given handler as
 * message code 5. The volatile opened flag ties these together: openDevice sets it and starts the
 * reader, and closeDevice clears it. Both the reader loop here and the sensor's writer loop stop
 * once the flag is false.
 */
package thermometer.usb;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import app.log.Logger;
import uart.UartChipDriver;

import java.util.Arrays;

/**
 * 操作USB串口的工具类
 * 支持：打开/关闭串口、写入数据、读取数据
 */
public class UsbUartDriver {

    private static final String TAG = "ThirdParty-" + UsbUartDriver.class.getSimpleName();

    private volatile boolean opened = false;
    private UartChipDriver driver;
    private Handler handler;

    public UsbUartDriver(Context context, Handler handler) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.handler = handler;
        // This action string is the one TemperatureSensor's receiver listens for to learn whether
        // permission was granted.
        this.driver = new UartChipDriver(usbManager, context, "com.kk.thermometer.ACTION_USB_PERMISSION");
    }

    /**
     * 是否支持USB串口功能
     *
     * @return true - 支持
     */
    public boolean isUartReady() {
        return driver.isUsbHostSupported();
    }

    /**
     * 打开USB串口并设置串口参数，成功后启动读线程
     *
     * @return true - 成功
     */
    public boolean openDevice() {
        // A second call while the port is open returns true without starting another reader.
        // Result -1 closes the chip driver and fails, 0 continues, and any other code fails with
        // no cleanup.
        if (opened) {
            Logger.forTag(TAG).log("already opened");
            return true;
        }
        int result = driver.openDevice();
        if (result == -1) {
            Logger.forTag(TAG).log("No USB-device found, open device failed");
            driver.closeDevice();
        } else if (result == 0) {
            if (driver.initUart()) {
                Logger.forTag(TAG).log("UartInit success");
                // A configuration failure is only logged: the port still counts as opened, and the
                // reader still starts.
                if (driver.setConfig(38400, (byte) 8, (byte) 1, (byte) 0, (byte) 0)) {
                    Logger.forTag(TAG).log("SetConfig success");
                } else {
                    Logger.forTag(TAG).log("SetConfig failed");
                }
                opened = true;
                new ReadThread().start();
                return true;
            } else {
                Logger.forTag(TAG).log("UartInit failed");
            }
        }
        return false;
    }

    /**
     * 检查USB权限，未授权时申请权限
     *
     * @return true - 已授权; false - 未授权或未找到设备
     */
    public boolean checkPermission() {
        // Only 0 means granted. For -2 nothing more happens here, and the caller waits for the
        // permission broadcast. For -1 the chip driver is also closed.
        int result = driver.checkPermission();
        if (result == -1) {
            Logger.forTag(TAG).log("No USB-device found, check usb permission failed");
            driver.closeDevice();
        } else if (result == -2) {
            Logger.forTag(TAG).log("No usb permission granted, requestPermission now");
        } else if (result == 0) {
            Logger.forTag(TAG).log("Usb permission is granted");
            return true;
        }
        return false;
    }

    /**
     * 关闭USB串口
     */
    public void closeDevice() {
        if (opened) {
            // opened is cleared first, so the reader stops once its current readData call returns.
            opened = false;
            driver.closeDevice();
        } else {
            Logger.forTag(TAG).log("already closed");
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 向USB串口写入数据
     *
     * @param writeData 写入的数据
     * @return true - 成功
     */
    public boolean write(byte[] writeData) {
        int retval = driver.writeData(writeData, writeData.length);
        // Any positive count counts as success, even if fewer bytes than the array length were
        // written.
        return retval > 0;
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            Logger.forTag(TAG).log("ReadDataThread start");

            int retval;
            // The 4096-byte buffer is reused on every pass, so only the first retval bytes are
            // copied before posting; a read returning 0 or less posts nothing.
            byte[] buffer = new byte[4096];

            while (isOpenedState(UsbUartDriver.this)) {
                retval = getDriver(UsbUartDriver.this).readData(buffer, 4096);
                if (retval > 0) {
                    byte[] result = Arrays.copyOf(buffer, retval);
                    Message message = getHandler(UsbUartDriver.this).obtainMessage(5, result);
                    getHandler(UsbUartDriver.this).sendMessage(message);
                }
            }

            Logger.forTag(TAG).log("ReadDataThread exit");
        }
    }

    private static boolean isOpenedState(UsbUartDriver usbUartDriver) {
        return usbUartDriver.isOpened();
    }

    private static UartChipDriver getDriver(UsbUartDriver usbUartDriver) {
        return usbUartDriver.driver;
    }

    private static Handler getHandler(UsbUartDriver usbUartDriver) {
        return usbUartDriver.handler;
    }
}
