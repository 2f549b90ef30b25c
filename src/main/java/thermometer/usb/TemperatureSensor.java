/*
 * Drives a USB serial thermometer through one shared instance. USB broadcasts open or reset the
 * port. Commands pass through a bounded queue to a writer thread, which resends each one until an
 * acknowledgement frame naming it comes back. Bytes read from the port reach the main thread,
 * where they are cut into 6-byte frames and handled by frame class. Opening runs a fixed handshake
 * (identify, then environment measurement) that moves the state LiveData from disconnected to
 * ready to connected. Measurement results wait in pendingReading until a status frame reports the
 * device ready.
 */
package thermometer.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.context.AppContext;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 该类只会创建一个对象
 * 负责操作“体温仪”的USB串口
 * 支持：更新状态、回调体温数据
 */
public class TemperatureSensor {

    private static final String TAG = "ThirdParty-" + TemperatureSensor.class.getSimpleName();

    // 发送指令到体温：人体模式
    private static final byte[] CMD_HUMAN_MEASURE = {(byte) 0xFF, (byte) 0xAA, 0x01, (byte) 0xAA};

    // 发送指令到体温：物体模式-开始测量
    private static final byte[] CMD_OBJECT_START = {(byte) 0xFF, (byte) 0xAA, 0x02, (byte) 0xAA};

    // 发送指令到体温：物体模式-结束测量
    private static final byte[] CMD_OBJECT_STOP = {(byte) 0xFF, (byte) 0xAA, 0x03, (byte) 0xAA};

    /**
     * Returned by ackCommandFor for an acknowledgement frame whose byte 2 is 4; CMD_5 and CMD_10
     * play the same role for codes 5 and 10.
     */
    private static final byte[] CMD_4 = {(byte) 0xFF, (byte) 0xAA, 0x04, (byte) 0xAA};

    private static final byte[] CMD_5 = {(byte) 0xFF, (byte) 0xAA, 0x05, (byte) 0xAA};

    // 发送指令到体温：识别设备
    private static final byte[] CMD_IDENTIFY = {(byte) 0xFF, (byte) 0xAA, 0x06, (byte) 0xAA};

    // 发送指令到体温：环境温度测量
    private static final byte[] CMD_ENV_MEASURE = {(byte) 0xFF, (byte) 0xAA, 0x07, (byte) 0xAA};

    private static final byte[] CMD_10 = {(byte) 0xFF, (byte) 0xAA, 0x0A, (byte) 0xAA};

    /**
     * Returned by ackCommandFor for codes 8, 9 and unknown codes. It is a different array from
     * every queued command, so WriteThread treats it as a mismatched acknowledgement.
     */
    private static final byte[] CMD_INVALID = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA};

    /**
     * Created when the class is initialized, so AppContext must already supply a context by then,
     * because the constructor registers the receiver on it.
     */
    private static TemperatureSensor INSTANCE = new TemperatureSensor();

    /**
     * Holds one of the STATE_ constants. It is written from both the main thread and WriteThread,
     * which is why every update uses postValue.
     */
    private MediatorLiveData<Integer> state = new MediatorLiveData<Integer>();

    /**
     * All reads and writes of this list are guarded by lock; a listener added twice is stored
     * twice.
     */
    private List<ReadingListener> listeners = new ArrayList<ReadingListener>();
    private final Object lock = new Object();

    private UsbUartDriver driver;
    /**
     * Filled by enqueueCommand and drained by WriteThread. Its capacity is 50, and it is emptied
     * in one step once 46 or more commands are pending.
     */
    private BlockingQueue<byte[]> commandQueue = new ArrayBlockingQueue<byte[]>(50);
    /**
     * Carries acknowledgement targets from parseFrames on the main thread to WriteThread. The
     * entries are the shared static command arrays, so the writer matches them by reference.
     */
    private BlockingQueue<byte[]> responseQueue = new ArrayBlockingQueue<byte[]>(50);

    private float temperature = 0.0F;
    /**
     * Set by class 9 and 10 frames, and reset to 0 each time a human measurement command is taken
     * from the queue.
     */
    private int minVir = 0, maxVir = 0;

    /**
     * Becomes true only when the environment temperature frame arrives, and is cleared by
     * resetDevice. isConnected also requires the port to be open.
     */
    private boolean connected = false;
    /**
     * WriteThread writes these flags when it takes a command, and parseFrames reads them on the
     * main thread. At most one is true per command, and each one decides which result frames are
     * accepted.
     */
    private volatile boolean awaitingIdentify = false;
    private volatile boolean awaitingEnv = false;
    private volatile boolean awaitingHuman = false;
    private volatile boolean awaitingObject = false;

    private int deviceId = 0;
    private int deviceVersion = 0;

    /**
     * The latest accepted human or object result. It waits here until a status frame with state 2
     * delivers and clears it, and a newer result arriving first overwrites it.
     */
    private Reading pendingReading;

    /**
     * 主线程处理：串口读到的数据(what == 5)交给帧解析，其他消息作为事件回调
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // Code 5 is the message code ReadThread uses for raw bytes from the port.
            if (what == 5) {
                parseFrames((byte[]) message.obj);
            } else {
                // Any other message code becomes a Reading whose type is that code and whose value
                // is 0.
                notifyListeners(Reading.ofType(what));
            }
        }
    };

    private TemperatureSensor() {
        Context context = AppContext.getContext();
        this.driver = new UsbUartDriver(context, handler);
        // The value is posted, not set, so getValue may still return null for a moment;
        // tryOpenDevice treats null like DISCONNECTED.
        this.state.postValue(STATE_DISCONNECTED);
        // 注册USB插拔及权限事件的监听器
        IntentFilter predicate = new IntentFilter();
        predicate.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        predicate.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        predicate.addAction("com.kk.thermometer.ACTION_USB_DEVICE_ATTACHED");
        predicate.addAction("com.kk.thermometer.ACTION_USB_PERMISSION");
        // Instance field initializers run before the constructor body, so receiver is already
        // non-null here even though it is declared further down.
        context.registerReceiver(receiver, predicate);
    }

    private void clearVirRange() {
        minVir = 0;
        maxVir = 0;
    }

    public static TemperatureSensor getInstance() {
        return INSTANCE;
    }

    public int getMinVir() {
        return minVir;
    }

    public int getMaxVir() {
        return maxVir;
    }

    /**
     * 是否已打开串口并获取到环境温度
     *
     * @return true - 已连接
     */
    public boolean isConnected() {
        // True only after the identify and environment handshake has finished on an open port.
        return driver.isOpened() && connected;
    }

    /**
     * 是否“当前Android设备”支持USB串口功能
     *
     * @return true - 支持
     */
    public boolean isUartReady() {
        return driver.isUartReady();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getDeviceVersionValue() {
        return deviceVersion;
    }

    /**
     * 体温仪的状态
     *
     * @return 状态对应的LiveData
     */
    public LiveData<Integer> getState() {
        return state;
    }

    public float getTemperature() {
        return this.temperature;
    }

    /**
     * 发送“环境温度测量”指令到体温仪器
     */
    private void sendEnvMeasureCommand() {
        Logger.forTag(TAG).log("send environment temperature measure command");
        enqueueCommand(CMD_ENV_MEASURE);
    }

    /**
     * 发送“人体温度测量”指令到体温仪器
     */
    public void sendHumanMeasureCommand() {
        Logger.forTag(TAG).log("send human temperature measure command");
        enqueueCommand(CMD_HUMAN_MEASURE);
    }

    /**
     * 发送“识别设备”指令到体温仪器
     */
    private void sendIdentifyCommand() {
        Logger.forTag(TAG).log("send identify device command");
        enqueueCommand(CMD_IDENTIFY);
    }

    /**
     * 发送“物体温度|开始测量”指令到体温仪器
     */
    public void sendObjectStartCommand() {
        Logger.forTag(TAG).log("send object temperature measure start command");
        enqueueCommand(CMD_OBJECT_START);
    }

    /**
     * 发送“物体温度|停止测量”指令到体温仪器
     */
    public void sendObjectStopCommand() {
        Logger.forTag(TAG).log("send object temperature measure stop command");
        enqueueCommand(CMD_OBJECT_STOP);
    }

    /**
     * Reads bytes 2 and 3 as an unsigned little-endian 16-bit count of tenths. For example, bytes
     * 0x6E and 0x01 give 0x016E = 366, which is returned as 36.6. A null frame or one whose length
     * is not 6 gives 0.
     */
    private float parseTemperature(byte[] data) {
        if (data == null || data.length != 6) return 0.0F;
        int temp = 0;
        temp = 0xFF & data[2];
        int temp2 = 0xFF & data[3];
        temp2 <<= 8;
        temp |= temp2;
        float fTemp = (float)temp / 10.0F;
        return fTemp;
    }

    /**
     * Uses the same byte layout as parseTemperature but returns a signed 16-bit value with no
     * scaling. Bytes 0xFF, 0xFF give -1, and bytes 0x10, 0x00 give 16.
     */
    private short parseVir(byte[] data) {
        if(data == null || data.length != 6) return 0;
        int temp = 0xFF & data[2];
        int temp2 = 0xFF & data[3];
        temp2 <<= 8;
        temp |= temp2;
        return (short)temp;
    }

    /**
     * Byte 2 of a status frame is returned unchanged when it is 0 to 4. Any other value, or a
     * malformed frame, gives 255. parseFrames acts only on 1, 2 and 3.
     */
    private int parseType(byte[] data) {
        if (data == null || data.length != 6) return 255;
        switch(data[2]) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 255;
        }
    }

    /**
     * The device id is byte 2 read as unsigned, and parseVersion reads byte 3 the same way.
     */
    private int parseDeviceId(byte[] data) {
        if (data == null || data.length != 6) return 0;
        return 0xFF & data[2];
    }

    private int parseVersion(byte[] data) {
        if (data == null || data.length != 6) return 0;
        return 0xFF & data[3];
    }

    /**
     * Every frame is 6 bytes starting with 0xFF, and byte 1 picks the class. Classes 1, 2, 4, 5, 9
     * and 10 need byte 5 to be 0xAA and byte 4 to equal byte 2 XOR byte 3 (for example 0x6E ^ 0x01
     * = 0x6F). Classes 3, 6 and 8 need bytes 3 to 5 all equal to 0xAA. Class 7 checks only byte 5.
     * Anything else gives 255.
     */
    private int classifyFrame(byte[] data) {
        if (data == null || data.length != 6) return 255;
        if (data[0] == (byte)0xFF && data[1] == (byte)0xE0 && data[5] == (byte)0xAA) {
            // Comparing sign-extended bytes still works, because the XOR of two sign-extended
            // bytes equals the sign extension of their byte XOR. For example, 0x80 ^ 0x01 matches
            // a check byte of 0x81.
            return (data[2] ^ data[3]) == data[4] ? 1 : 255;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xE4 && data[5] == (byte)0xAA) {
            return (data[2] ^ data[3]) == data[4] ? 2 : 255;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xE8 && data[3] == (byte)0xAA && data[4] == (byte)0xAA && data[5] == (byte)0xAA) {
            return 3;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xE2 && data[5] == (byte)0xAA) {
            return (data[2] ^ data[3]) == data[4] ? 4 : 255;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xEA && data[5] == (byte)0xAA) {
            return (data[2] ^ data[3]) == data[4] ? 5 : 255;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xEB && data[3] == (byte)0xAA && data[4] == (byte)0xAA && data[5] == (byte)0xAA) {
            return 6;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xEC && data[5] == (byte)0xAA) {
            return 7;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xED && data[3] == (byte)0xAA && data[4] == (byte)0xAA && data[5] == (byte)0xAA) {
            return 8;
        } else if (data[0] == (byte)0xFF && data[1] == (byte)0xC1 && data[5] == (byte)0xAA) {
            return (data[2] ^ data[3]) == data[4] ? 9 : 255;
        } else {
            return data[0] == (byte)0xFF && data[1] == (byte)0xC2 && data[5] == (byte)0xAA ?
                    (data[2] ^ data[3]) == data[4] ? 10 : 255 : 255;
        }
    }

    /**
     * 停止体温仪上的USB通讯
     */
    private synchronized void resetDevice() {
        // Tears down only a port that is open. It clears the flags, the identity and the cached
        // temperature, then closes the port, which lets both the reader loop and the writer loop
        // end. It also empties both queues, so stale commands or acknowledgements cannot reach a
        // later session.
        if (isUartReady() && driver.isOpened()) {
            temperature = 0.0F;
            connected = false;
            awaitingIdentify = false;
            awaitingEnv = false;
            awaitingHuman = false;
            awaitingObject = false;
            deviceId = 0;
            deviceVersion = 0;
            driver.closeDevice();
            commandQueue.clear();
            responseQueue.clear();
            // not connected
            state.postValue(STATE_DISCONNECTED);
        }
        // Runs even when the port was already closed, for example on a detach after the retries
        // ran out. This is the path that takes ABNORMAL back to DISCONNECTED.
        Integer currentState = state.getValue();
        if (currentState != null && currentState.intValue() == STATE_ABNORMAL) {
            // abnormal -> not connected
            state.postValue(STATE_DISCONNECTED);
        }
    }

    /**
     * 打开USB串口设备
     */
    private synchronized void openDevice() {
        // Synchronized with resetDevice so an open and a reset cannot interleave. A new
        // WriteThread starts only after the driver opens, and identify is queued as the first
        // command to begin the handshake. Without permission nothing opens here; a later
        // permission broadcast with a grant calls this method again.
        if (isUartReady() && !isConnected()) {
            if (driver.checkPermission()) {
                if (!driver.isOpened()) {
                    if (driver.openDevice()) {
                        new WriteThread().start();
                        // try to identify device
                        sendIdentifyCommand();
                    }
                } else {
                    Logger.forTag(TAG).log("already opened, do nothing");
                }
            }
        }
    }

    public void tryOpenDevice() {
        Integer currentState = state.getValue();
        // Opens only from DISCONNECTED or an unset state. READY and CONNECTED fall through
        // silently, and ABNORMAL is refused until a detach resets it.
        if (currentState == null || currentState.intValue() == STATE_DISCONNECTED) {
            Logger.forTag(TAG).log("tryRequestPermissionAndOpenDevice");
            this.openDevice();
        } else if (currentState.intValue() == STATE_ABNORMAL) {
            Logger.forTag(TAG).log("device is abnormal, do nothing");
        }
    }

    /**
     * 监听USB广播事件
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread. The system attach action is only logged; the port opens on
            // the custom attach action or on a granted permission, and openDevice checks
            // permission again itself.
            String action = intent.getAction();
            Logger.forTag(TAG).log("action = %s", action);
            // USB插入
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Logger.forTag(TAG).log("usb attached");
            }
            if ("com.kk.thermometer.ACTION_USB_DEVICE_ATTACHED".equals(action)) {
                Logger.forTag(TAG).log("usb attached and permission granted, try to openDevice");
                openDevice();
            }
            // USB拔出
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Logger.forTag(TAG).log("usb detached, try to closeDevice");
                resetDevice();
            }
            // USB权限申请结果的广播，授权后从这里打开USB串口
            if ("com.kk.thermometer.ACTION_USB_PERMISSION".equals(action)) {
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted) {
                    Logger.forTag(TAG).log("usb permission granted, try to openDevice");
                    openDevice();
                } else {
                    Logger.forTag(TAG).log("usb permission denied");
                    // A denial goes straight to listeners as an event of type 4 with value 0,
                    // without passing through the handler.
                    notifyListeners(Reading.ofType(TYPE_PERMISSION_DENIED));
                }
            }
        }
    };

    /**
     * 触发 ReadingListener 回调
     *
     * @param reading 体温数据
     */
    private void notifyListeners(Reading reading) {
        // Null readings are ignored. Every caller here runs on the main thread, so callbacks run
        // there too, with lock held for the whole loop.
        if (reading != null) {
            synchronized (lock) { // 对 listeners 的读操作必须加锁，因为各个操作间共享这个变量
                for (ReadingListener processor : listeners) {
                    processor.onReading(reading);
                }
            }
        }
    }

    /**
     * 添加单个 ReadingListener 对象到监听列表
     * lifecycleOwner 销毁(ON_DESTROY)时自动移除该 listener
     */
    public void addListener(LifecycleOwner lifecycleOwner, ReadingListener listener) {
        // Each call registers its own lifecycle observer, so a listener added twice is removed
        // twice when the owner reaches ON_DESTROY.
        synchronized (lock) { // 对 listeners 的写操作必须加锁，因为各个操作间共享这个变量
            listeners.add(listener);
        }
        // 自动remove销毁后的listener
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                if(event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (lock) { // 对 listeners 的写操作必须加锁，因为各个操作间共享这个变量
                        listeners.remove(listener);
                        Logger.forTag(TAG).log("remove processor");
                    }
                }
            }
        });
    }

    private void enqueueCommand(byte[] command) {
        // 队列剩余容量不足时，清空待发送的指令
        if (commandQueue.remainingCapacity() < 5) {
            Logger.forTag(TAG).log("CommandSendQueue.clear() when size < 5");
            commandQueue.clear();
        }
        commandQueue.add(command);
    }

    /**
     * Byte 2 of an acknowledgement frame names the command it acknowledges. The method returns
     * that command's static array, so WriteThread can compare the two by reference.
     */
    private byte[] ackCommandFor(byte[] response) {
        if (response == null || response.length != 6) return CMD_INVALID;
        switch(response[2]) {
            case 1:
                return CMD_HUMAN_MEASURE;
            case 2:
                return CMD_OBJECT_START;
            case 3:
                return CMD_OBJECT_STOP;
            case 4:
                return CMD_4;
            case 5:
                return CMD_5;
            case 6:
                return CMD_IDENTIFY;
            case 7:
                return CMD_ENV_MEASURE;
            case 8:
            case 9:
            default:
                return CMD_INVALID;
            case 10:
                return CMD_10;
        }
    }

    private void parseFrames(byte[] rawData) {
        // Integer division keeps only whole frames: a 14-byte read yields the frames at bytes 0-5
        // and 6-11, and the last 2 bytes are not carried over to the next read.
        int frameCount = rawData.length / 6;

        // 遍历返回数据中的每一帧(6字节)
        for(int i = 0; i < frameCount; ++i) {
            byte[] frame = Arrays.copyOfRange(rawData, i * 6, (i + 1) * 6);
            // 打印帧数据，方便调试
            Logger.forTag(TAG).log("received = [%02X, %02X, %02X, %02X, %02X, %02X]",
                    frame[0], frame[1], frame[2], frame[3], frame[4], frame[5]);
            int clazz = this.classifyFrame(frame);
            // 人体温度测量结果
            if (clazz == 1) {
                // Clearing the flag keeps only the first human result after the command.
                if (awaitingHuman) {
                    awaitingHuman = false;
                    Logger.forTag(TAG).log("received human temperature measure result");
                    this.pendingReading = Reading.of(6, this.parseTemperature(frame));
                }
                // 物体温度测量结果
            } else if (clazz == 2) {
                Logger.forTag(TAG).log("received object temperature measure result");
                // Unlike the human flag, this one stays set, so each result during streaming
                // replaces pendingReading until the stop command or another command clears it.
                if (awaitingObject) {
                    this.pendingReading = Reading.of(7, this.parseTemperature(frame));
                } else {
                    Logger.forTag(TAG).log("discard object temperature result, maybe the command of stop measure is sending");
                }
                // 体温仪状态
            } else if (clazz == 3) {
                int deviceState = this.parseType(frame);
                // 体温仪从休眠中唤醒
                if (deviceState == 1) {
                    Logger.forTag(TAG).log("device wake up from sleep");
                }
                // 体温仪就绪，回调暂存的测量结果
                if (deviceState == 2) {
                    Logger.forTag(TAG).log("device is ready to do next measure");
                    // Delivery waits for this ready status, so listeners get one reading per
                    // measurement cycle: the last one stored.
                    if(pendingReading != null) {
                        Logger.forTag(TAG).log("callback with temperature measure result");
                        Reading reading = this.pendingReading;
                        this.pendingReading = null;
                        this.notifyListeners(reading);
                    }
                }
                // 体温仪正在测量
                if (deviceState == 3) {
                    Logger.forTag(TAG).log("device is measuring");
                }
                // 识别设备结果
            } else if (clazz == 7) {
                // The flag ensures that only an identify frame answering an identify command moves
                // the state to READY.
                if (awaitingIdentify) {
                    awaitingIdentify = false;
                    deviceId = parseDeviceId(frame);
                    deviceVersion = parseVersion(frame);
                    Logger.forTag(TAG).log("identify device(%d) success, try to measure environment temperature", deviceId);
                    // device ready and try to measure environment temperature
                    state.postValue(STATE_READY);
                    // WriteThread takes this command only after the identify command has been
                    // acknowledged, because the writer handles one command at a time.
                    sendEnvMeasureCommand();
                }
                // 环境温度测量结果
            } else if (clazz == 4) {
                if (awaitingEnv) {
                    awaitingEnv = false;
                    Logger.forTag(TAG).log("received environment temperature measure result, connected = true");
                    // This completes the handshake: the ambient temperature is cached for
                    // getTemperature, and connected turns true.
                    temperature = parseTemperature(frame);
                    connected = true;
                    state.postValue(STATE_CONNECTED);
                }
                // response command reply
            } else if (clazz == 8) {
                // Acknowledgements are not checked here; WriteThread checks them by reference
                // against the command it sent.
                byte[] ackCommand = ackCommandFor(frame);
                responseQueue.add(ackCommand);
                // 最小VIR
            } else if (clazz == 9) {
                minVir = parseVir(frame);
                Logger.forTag(TAG).log("VIR Minimum = %d", minVir);
                // 最大VIR
            } else if (clazz == 10) {
                maxVir = parseVir(frame);
                Logger.forTag(TAG).log("VIR Maximum = %d", maxVir);
            }
        }
    }

    /**
     * These accessors return the same arrays used in enqueueCommand and ackCommandFor, and
     * WriteThread's == checks depend on that identity.
     */
    private static byte[] getHumanMeasureCmd() {
        return CMD_HUMAN_MEASURE;
    }

    private static byte[] getEnvMeasureCmd() {
        return CMD_ENV_MEASURE;
    }

    private static byte[] getObjectStartCmd() {
        return CMD_OBJECT_START;
    }

    private static byte[] getIdentifyCmd() {
        return CMD_IDENTIFY;
    }

    private static UsbUartDriver getDriver(TemperatureSensor sensor) {
        return sensor.driver;
    }

    private static BlockingQueue<byte[]> getCommandQueue(TemperatureSensor sensor) {
        return sensor.commandQueue;
    }

    private static BlockingQueue<byte[]> getResponseQueue(TemperatureSensor sensor) {
        return sensor.responseQueue;
    }

    private static MediatorLiveData<Integer> getStateMediator(TemperatureSensor sensor) {
        return sensor.state;
    }

    private static void resetSensor(TemperatureSensor sensor) {
        sensor.resetDevice();
    }

    private static boolean isAwaitingHuman(TemperatureSensor sensor) {
        return sensor.awaitingHuman;
    }

    private static boolean setAwaitingIdentify(TemperatureSensor sensor, boolean awaiting) {
        sensor.awaitingIdentify = awaiting;
        return awaiting;
    }

    private static boolean setAwaitingEnv(TemperatureSensor sensor, boolean awaiting) {
        sensor.awaitingEnv = awaiting;
        return awaiting;
    }

    private static boolean setAwaitingHuman(TemperatureSensor sensor, boolean awaiting) {
        sensor.awaitingHuman = awaiting;
        return awaiting;
    }

    private static boolean setAwaitingObject(TemperatureSensor sensor, boolean awaiting) {
        sensor.awaitingObject = awaiting;
        return awaiting;
    }

    /**
     * 写线程
     * -- 绑定commandSendQueue，顺序消费该队列中的所有命令，队列为空时每次最多等待1秒
     */
    private class WriteThread extends Thread {
        @Override
        public void run() {
            // One writer runs per open session and stops once the driver reports closed. Commands
            // go out one at a time, and each is held until it is acknowledged or abandoned.
            Logger.forTag(TAG).log("WriteDataThread start");

            // 串口打开期间，循环获取命令队列中的每一个命令
            while (getDriver(TemperatureSensor.this).isOpened()) {
                byte[] command = null;
                try {
                    // The wait is bounded by WAIT_TIMEOUT (1 s), so isOpened is checked again
                    // regularly even when no commands arrive.
                    command = getCommandQueue(TemperatureSensor.this).poll(WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                if (command == null) {
                    // wait command timeout
                    continue;
                }
                // 根据当前发送的指令，记录需要等待的结果
                setAwaitingIdentify(TemperatureSensor.this, command == getIdentifyCmd());
                setAwaitingEnv(TemperatureSensor.this, command == getEnvMeasureCmd());
                setAwaitingHuman(TemperatureSensor.this, command == getHumanMeasureCmd());
                setAwaitingObject(TemperatureSensor.this, command == getObjectStartCmd());
                // A new human measurement starts with the VIR bounds at 0 until fresh class 9 and
                // 10 frames arrive.
                if(isAwaitingHuman(TemperatureSensor.this)) clearVirRange();
                int resendTimes = 0;
                // Each pass rewrites the command and waits 1 s for its acknowledgement. Only
                // timeouts are counted: after 11 writes and 11 timeouts, resendTimes reaches 11
                // and the device is reset. A non-matching acknowledgement also causes a resend,
                // but it does not count toward the limit.
                while (true) {
                    writeFrame(command);
                    byte[] response = null;
                    try {
                        response = getResponseQueue(TemperatureSensor.this).poll(WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }
                    // If the port closed during the wait, the loop exits without retrying, and the
                    // outer loop then ends too.
                    if (getDriver(TemperatureSensor.this).isOpened()) {
                        if (response == command) {
                            Logger.forTag(TAG).log("command ack success");
                            break;
                        }
                        if (response == null) { // resend command when response timeout
                            Logger.forTag(TAG).log("command ack timeout, resend");
                            resendTimes++;
                        }
                        if (resendTimes <= 10) {
                            continue;
                        }
                    }
                    if (resendTimes > 10) {
                        Logger.forTag(TAG).log("the count of resend reach limit, maybe the device is abnormal");
                        // exception condition -> 重置设备 -> 不可用状态
                        resetSensor(TemperatureSensor.this);
                        // Posted after the DISCONNECTED from resetSensor. postValue dispatches
                        // only the latest pending value, so ABNORMAL is the state that remains.
                        getStateMediator(TemperatureSensor.this).postValue(STATE_ABNORMAL);
                    }
                    break;
                }
            }

            Logger.forTag(TAG).log("WriteDataThread exit");
        }

        private void writeFrame(byte[] buffer) {
            // Logs four bytes, which is the full length of every command here. The write result is
            // ignored, so a failed write shows up only as an acknowledgement timeout.
            Logger.forTag(TAG).log("send = [%02X, %02X, %02X, %02X]",
                    buffer[0], buffer[1], buffer[2], buffer[3]);
            getDriver(TemperatureSensor.this).write(buffer);
        }
    }

    /**
     * Poll timeout shared by both queues, in milliseconds.
     */
    private static final int WAIT_TIMEOUT = 1000;// mills

    /**
     * In a normal session the state is 1 at start or after a reset, 2 after identify and 3 after
     * the environment temperature; 4 follows exhausted retries.
     */
    private static final int STATE_DISCONNECTED = 1; // 未连接到体温仪
    private static final int STATE_READY = 2; // 已识别设备，正在测量环境温度
    private static final int STATE_CONNECTED = 3; // 已连接到体温仪
    private static final int STATE_ABNORMAL = 4; // 不可用(异常)

    /**
     * This is a Reading type, not a state, even though it shares the value 4 with STATE_ABNORMAL.
     */
    private static final int TYPE_PERMISSION_DENIED = 4; // 用户拒绝了“体温仪”的USB权限
}
