package uart;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vendor USB-UART chip driver that thermometer.usb.UsbUartDriver calls; it is not
 * the real driver and touches no USB hardware. It simulates the chip and the thermometer behind
 * it, answering the serial protocol that thermometer.usb.TemperatureSensor speaks:
 * <ul>
 * <li>commands are 4 bytes FF AA cc AA; each is acknowledged with FF ED cc AA AA AA;</li>
 * <li>06 identify: FF EC id version x AA;</li>
 * <li>07 environment: FF E2 lo hi x AA;</li>
 * <li>01 human: FF E8 03 AA AA AA (measuring), the VIR frames FF C1 .. (min) and FF C2 .. (max),
 * FF E0 lo hi x AA, then FF E8 02 AA AA AA (ready, which makes the sensor deliver the result);</li>
 * <li>02 object start: while started, every object interval FF E4 lo hi x AA then FF E8 02 AA AA
 * AA; 03 object stop ends it.</li>
 * </ul>
 * Temperatures go as unsigned 16-bit little endian tenths of a degree, VIR values as signed 16-bit
 * little endian, and x = byte2 XOR byte3. Reads hand out whole frames only.
 *
 * <p>Nothing is measured until a run or test says so through the static setters; the defaults
 * are: no device attached, permission not granted. A permission request is left unanswered. A
 * typical set-up: {@code UartChipDriver.attachDevice(170, 2);
 * UartChipDriver.setPermissionGranted(true); UartChipDriver.setEnvironmentTemperature(25.0f);
 * UartChipDriver.setBodyTemperature(36.5f);}. A reading left unset (null)
 * is not reported: the device acknowledges the command and sends no value frame for it. The
 * setters act at once, also on an open port. {@link #reset()} returns to the defaults.
 *
 * <p>USB host support is the system feature android.hardware.usb.host, as with the real driver
 * (Robolectric: {@code shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST,
 * true)}).
 */
public class UartChipDriver {

    private static final int FRAME_SIZE = 6;
    private static final long POLL_MILLIS = 30;

    private static final int CMD_HUMAN = 0x01;
    private static final int CMD_OBJECT_START = 0x02;
    private static final int CMD_OBJECT_STOP = 0x03;
    private static final int CMD_IDENTIFY = 0x06;
    private static final int CMD_ENVIRONMENT = 0x07;

    // The simulated device, shared by every driver instance, as there is one USB port.
    private static final Object LOCK = new Object();
    private static boolean attached = false;
    private static int deviceId = 0;
    private static int deviceVersion = 0;
    private static boolean permissionGranted = false;
    private static boolean responding = true;
    private static Float environmentTemperature = null;
    private static Float bodyTemperature = null;
    private static Float objectTemperature = null;
    private static Integer virMin = null;
    private static Integer virMax = null;
    private static long objectIntervalMillis = 500;

    private final Context context;
    private final BlockingQueue<byte[]> output = new LinkedBlockingQueue<>();
    private volatile boolean opened = false;
    private volatile boolean configured = false;
    private boolean objectStarted = false;
    private long nextObjectMillis = 0;

    /**
     * @param usbManager       the system USB service (not used by the stand-in)
     * @param context          used for the system feature check
     * @param permissionAction the action of the broadcast that would answer a permission request
     *                         (not used: requests are left unanswered)
     */
    public UartChipDriver(UsbManager usbManager, Context context, String permissionAction) {
        // usbManager and permissionAction are dropped, and no permission request is ever sent, so
        // no broadcast with that action ever arrives. On Android, a permission request made
        // through UsbManager ends in such a broadcast.
        this.context = context;
    }

    // ---- set-up for runs and tests ----

    /**
     * Plugs in a thermometer that identifies itself with deviceId (170 XRM, 171 ZZ) and version.
     */
    public static void attachDevice(int deviceId, int version) {
        synchronized (LOCK) {
            UartChipDriver.attached = true;
            UartChipDriver.deviceId = deviceId;
            UartChipDriver.deviceVersion = version;
        }
    }

    /**
     * Whether the app already holds the USB permission for the device.
     */
    public static void setPermissionGranted(boolean granted) {
        synchronized (LOCK) {
            permissionGranted = granted;
        }
    }

    /**
     * false makes the thermometer silent: commands are written but get no ack and no data.
     */
    public static void setResponding(boolean responding) {
        synchronized (LOCK) {
            UartChipDriver.responding = responding;
        }
    }

    public static void setEnvironmentTemperature(Float celsius) {
        synchronized (LOCK) {
            environmentTemperature = celsius;
        }
    }

    public static void setBodyTemperature(Float celsius) {
        synchronized (LOCK) {
            bodyTemperature = celsius;
        }
    }

    public static void setObjectTemperature(Float celsius) {
        synchronized (LOCK) {
            objectTemperature = celsius;
        }
    }

    /**
     * The VIR minimum and maximum reported with each human measurement; null sends no VIR frames.
     */
    public static void setVirRange(Integer min, Integer max) {
        synchronized (LOCK) {
            virMin = min;
            virMax = max;
        }
    }

    /**
     * How often an object reading is streamed while an object measurement runs (default 500 ms).
     */
    public static void setObjectInterval(long millis) {
        synchronized (LOCK) {
            objectIntervalMillis = millis;
        }
    }

    /**
     * Back to the defaults: no device, no permission, responding, no readings, 500 ms.
     */
    public static void reset() {
        synchronized (LOCK) {
            attached = false;
            deviceId = 0;
            deviceVersion = 0;
            permissionGranted = false;
            responding = true;
            environmentTemperature = null;
            bodyTemperature = null;
            objectTemperature = null;
            virMin = null;
            virMax = null;
            objectIntervalMillis = 500;
        }
    }

    // ---- driver members called by UsbUartDriver ----

    /**
     * Whether the phone supports USB host mode.
     */
    public boolean isUsbHostSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /**
     * Checks the USB permission: 0 granted, -1 no device, -2 not granted (the request goes
     * unanswered).
     */
    public int checkPermission() {
        synchronized (LOCK) {
            if (!attached) {
                return -1;
            }
            return permissionGranted ? 0 : -2;
        }
    }

    /**
     * Finds and opens the device: 0 opened, -1 no device, -2 no permission (the request goes
     * unanswered).
     */
    public int openDevice() {
        synchronized (LOCK) {
            if (!attached) {
                return -1;
            }
            if (permissionGranted) {
                output.clear();
                objectStarted = false;
                opened = true;
                return 0;
            }
            return -2;
        }
    }

    /**
     * Initialises the UART of the opened device.
     */
    public boolean initUart() {
        synchronized (LOCK) {
            return opened && attached;
        }
    }

    /**
     * Sets the port. The thermometer speaks 38400 baud, 8 data bits, 1 stop bit, no parity; with
     * other settings the call succeeds but the device answers nothing.
     */
    public boolean setConfig(int baudRate, byte dataBits, byte stopBits, byte parity, byte flowControl) {
        synchronized (LOCK) {
            if (!opened || !attached) {
                return false;
            }
            configured = baudRate == 38400 && dataBits == 8 && stopBits == 1 && parity == 0;
            return true;
        }
    }

    /**
     * Writes length bytes of data and returns the count written, or -1 when the port is not open
     * or the device is gone. Each FF AA cc AA command in the data is answered.
     */
    public int writeData(byte[] data, int length) {
        synchronized (LOCK) {
            if (!opened || !attached) {
                return -1;
            }
            int i = 0;
            while (i + 4 <= length) {
                if (data[i] == (byte) 0xFF && data[i + 1] == (byte) 0xAA && data[i + 3] == (byte) 0xAA) {
                    answer(data[i + 2] & 0xFF);
                    i += 4;
                } else {
                    i++;
                }
            }
            return length;
        }
    }

    /**
     * Reads whole frames into buffer and returns the count of bytes, or 0 when none came within
     * about 30 ms.
     */
    public int readData(byte[] buffer, int length) {
        boolean present;
        synchronized (LOCK) {
            present = opened && attached;
            if (present) {
                streamObjectReading();
            }
        }
        if (!present) {
            sleepQuietly();
            return 0;
        }
        byte[] frame;
        try {
            frame = output.poll(POLL_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        int count = 0;
        while (frame != null && count + FRAME_SIZE <= length) {
            System.arraycopy(frame, 0, buffer, count, FRAME_SIZE);
            count += FRAME_SIZE;
            frame = count + FRAME_SIZE <= length ? output.poll() : null;
        }
        return count;
    }

    /**
     * Closes the port.
     */
    public void closeDevice() {
        synchronized (LOCK) {
            opened = false;
            configured = false;
            objectStarted = false;
            output.clear();
        }
    }

    // ---- the simulated thermometer ----

    // Called with LOCK held.
    private void answer(int command) {
        if (!responding || !configured) {
            return;
        }
        output.add(new byte[]{(byte) 0xFF, (byte) 0xED, (byte) command, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA});
        switch (command) {
            case CMD_IDENTIFY:
                output.add(xorFrame(0xEC, deviceId, deviceVersion));
                break;
            case CMD_ENVIRONMENT:
                if (environmentTemperature != null) {
                    output.add(temperatureFrame(0xE2, environmentTemperature));
                }
                break;
            case CMD_HUMAN:
                output.add(statusFrame(3));
                if (virMin != null && virMax != null) {
                    output.add(xorFrame(0xC1, virMin & 0xFF, (virMin >> 8) & 0xFF));
                    output.add(xorFrame(0xC2, virMax & 0xFF, (virMax >> 8) & 0xFF));
                }
                if (bodyTemperature != null) {
                    output.add(temperatureFrame(0xE0, bodyTemperature));
                }
                output.add(statusFrame(2));
                break;
            case CMD_OBJECT_START:
                objectStarted = true;
                nextObjectMillis = System.currentTimeMillis() + objectIntervalMillis;
                break;
            case CMD_OBJECT_STOP:
                objectStarted = false;
                break;
            default:
                break;
        }
    }

    // Called with LOCK held.
    private void streamObjectReading() {
        if (!objectStarted || !responding || objectTemperature == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now >= nextObjectMillis) {
            output.add(temperatureFrame(0xE4, objectTemperature));
            output.add(statusFrame(2));
            nextObjectMillis = now + objectIntervalMillis;
        }
    }

    private static byte[] temperatureFrame(int kind, float celsius) {
        int tenths = Math.round(celsius * 10) & 0xFFFF;
        return xorFrame(kind, tenths & 0xFF, tenths >> 8);
    }

    private static byte[] xorFrame(int kind, int b2, int b3) {
        return new byte[]{(byte) 0xFF, (byte) kind, (byte) b2, (byte) b3, (byte) (b2 ^ b3), (byte) 0xAA};
    }

    private static byte[] statusFrame(int status) {
        return new byte[]{(byte) 0xFF, (byte) 0xE8, (byte) status, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA};
    }

    private static void sleepQuietly() {
        try {
            Thread.sleep(POLL_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
