/*
 * Links the push SDK to the user's login state and routes incoming push payloads to registered
 * handlers. A lazily created singleton registers its message listener with the SDK on creation;
 * connect then requests a device token and, once it arrives, uploads it to the server either as an
 * FCM token or, otherwise, as an Aliyun token plus an account binding. disconnect clears the
 * connected flag and, outside FCM mode, unbinds the account. Incoming JSON is dropped unless a
 * user is logged in, then parsed once to find which handlers accept it and again into each
 * accepting handler's own message class.
 */
package push;

import com.google.gson.Gson;
import com.kk.thermometer.data.push.msg.BaseMessage;

import com.thermo.app.AppInfo;
import app.network.gson.GsonFactory;
import app.context.AppContext;
import app.log.Logger;
import app.core.AppCallbacks;
import app.repository.Resource;
import app.network.observer.BaseObserver;
import app.push.listener.MessageHandler;
import app.data.repository.AccountManagerImpl;
import app.data.repository.AuthRepositoryImpl;
import app.push.AccountCallback;
import app.push.PushMessageListener;
import app.push.PushSdk;
import app.push.TokenCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理推送消息
 */
public class PushManager {

    private static final String TAG = "Data-" + PushManager.class.getSimpleName();

    private Gson gson;

    /**
     * Copy-on-write list, so onMessageReceived can iterate a snapshot while addListener adds
     * handlers from another thread.
     */
    private List<MessageHandler> listeners;

    /**
     * Set true as soon as connect starts, before the device token is known; the token callback
     * checks it, so a disconnect in between cancels the upload and binding.
     */
    private boolean connected;

    /**
     * Holder class so the singleton, and with it the SDK listener registration, is created only on
     * the first getInstance call, with class initialization making that thread-safe.
     */
    private static class InstanceHolder {

        private static PushManager INSTANCE = new PushManager();

        public static PushManager getInstance() {
            return INSTANCE;
        }
    }

    public static PushManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PushManager() {
        gson = GsonFactory.createGson();
        listeners = new CopyOnWriteArrayList<MessageHandler>();
        connected = false;
        // pushCallback is a field initializer, which Java runs before this constructor body, so a
        // non-null listener is passed here even though it is declared further down.
        PushSdk.setMessageListener(AppContext.getContext(), pushCallback);
    }

    /**
     * 添加消息处理者
     */
    public synchronized void addListener(MessageHandler handler) {
        listeners.add(handler);
    }

    /**
     * 建立连接
     * 当用户层面登录成功时就应该调用该方法
     */
    public synchronized void connect() {
        if (connected) {
            Logger.tag(TAG).warn("already connected");
            return;
        }

        Logger.tag(TAG).debug("connect");
        connected = true;

        // Token registration is asynchronous; the callback may run after this method has returned
        // and released the monitor.
        PushSdk.registerPush(AppContext.getContext().getApplicationContext(), new TokenCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.tag(TAG).debug("getDeviceToken success");
                if (connected) {
                    Logger.tag(TAG).debug("already connected, ready to upload token or bind account");
                    if (AppInfo.usesFcm()) {
                        uploadFcmToken(deviceToken);
                    } else {
                        uploadAliyunToken(deviceToken);

                        AccountManagerImpl accountManager = AccountManagerImpl.INSTANCE;
                        if (accountManager == null) {
                            Logger.tag(TAG).warn("LocalStorageRepository.INSTANCE is null, must something wrong");
                        } else {
                            // The numeric account id is bound as its decimal string, e.g. id 1024
                            // binds account "1024".
                            final String account = String.valueOf(accountManager.getAccountId());
                            PushSdk.bindAccount(account, new AccountCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.tag(TAG).debug("bindAccount success, account = %s", account);
                                }

                                @Override
                                public void onFailed() {
                                    Logger.tag(TAG).debug("bindAccount failed, account = %s", account);
                                }
                            });
                        }
                    }
                } else {
                    Logger.tag(TAG).warn("already disconnected, do nothing");
                }
            }

            @Override
            public void onFailed() {
                Logger.tag(TAG).debug("getDeviceToken failed");
            }
        });
    }

    /**
     * 结束连接
     * 当用户层面退出登录时就应该调用该方法
     */
    public synchronized void disconnect() {
        if (!connected) {
            Logger.tag(TAG).warn("is already disconnected");
            return;
        }

        Logger.tag(TAG).debug("disconnect");
        connected = false;

        // In FCM mode connect only uploads a token and binds no account, so there is nothing to
        // unbind; the flag is still cleared above.
        if (AppInfo.usesFcm()) {
            return;
        }

        PushSdk.unbindAccount(new AccountCallback() {
            @Override
            public void onSuccess() {
                Logger.tag(TAG).debug("unbindAccount success");
            }

            @Override
            public void onFailed() {
                Logger.tag(TAG).debug("unbindAccount failed");
            }
        });
    }

    /**
     * 上传推送Token
     *
     * @param aliyunToken 推送Token
     */
    private void uploadAliyunToken(String aliyunToken) {
        Logger.tag(TAG).debug("try to upload aliyunToken");
        AuthRepositoryImpl repository = AuthRepositoryImpl.INSTANCE;
        if (repository == null) {
            Logger.tag(TAG).warn("TokenRepository.INSTANCE is null, must something wrong");
            return;
        }
        repository.pushAliyunToken(aliyunToken).subscribe(new BaseObserver<Resource<Void>>() {
            @Override
            public void onNext(Resource<Void> result) {
                if (result.isSuccess()) {
                    Logger.tag(TAG).debug("upload aliyunToken success");
                } else {
                    Logger.tag(TAG).debug("upload aliyunToken failed: %s", result);
                }
            }
        });
    }

    /**
     * 上传推送Token
     *
     * @param fcmToken 推送Token
     */
    private void uploadFcmToken(String fcmToken) {
        Logger.tag(TAG).debug("try to upload fcmToken");
        AuthRepositoryImpl repository = AuthRepositoryImpl.INSTANCE;
        if (repository == null) {
            Logger.tag(TAG).warn("TokenRepository.INSTANCE is null, must something wrong");
            return;
        }
        repository.pushFcmToken(fcmToken).subscribe(new BaseObserver<Resource<Void>>() {
            @Override
            public void onNext(Resource<Void> result) {
                if (result.isSuccess()) {
                    Logger.tag(TAG).debug("upload fcmToken success");
                } else {
                    Logger.tag(TAG).debug("upload fcmToken failed: %s", result);
                }
            }
        });
    }

    /**
     * 处理推送消息
     */
    private void onMessageReceived(String message) {
        AccountManagerImpl accountManager = AccountManagerImpl.INSTANCE;
        if (accountManager == null) {
            Logger.tag(TAG).warn("LocalStorageRepository.INSTANCE is null, must something wrong");
            return;
        }
        if (!accountManager.isLoggedIn()) {
            Logger.tag(TAG).debug("user is logout, can't receive message, discard message");
            return;
        }

        // Malformed JSON prints a stack trace and leaves baseMessage null, so the message is
        // dropped below.
        BaseMessage baseMessage = null;
        try {
            baseMessage = gson.fromJson(message, BaseMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseMessage == null) {
            return;
        }

        // Every accepting handler gets its own freshly parsed object, so one payload can reach
        // several handlers in list order.
        for (MessageHandler handler : listeners) {
            // accepts sees both the parsed base message and the raw string, so handlers can filter
            // on either.
            if (handler.accepts(baseMessage, message)) {
                Object msg = gson.fromJson(message, handler.getMessageClass());
                handler.handle(msg);
            }
        }
    }

    /**
     * Both the data-message and notification-removed events treat their content as a JSON payload;
     * a notification event only triggers the app action, and only outside FCM mode.
     */
    private PushMessageListener pushCallback = new PushMessageListener() {
        @Override
        public void onMessage(String title, String content, String extraInfo) {
            Logger.tag(TAG).debug("title = %s, content = %s, extraInfo = %s", title, content, extraInfo);

            onMessageReceived(content);
        }

        @Override
        public void onNotification(String title, String content, String extraInfo) {
            Logger.tag(TAG).debug("title = %s, content = %s, extraInfo = %s", title, content, extraInfo);
            if (!AppInfo.usesFcm()) {
                AppCallbacks.runNotificationAction();
            }
        }

        @Override
        public void onNotificationRemoved(String title, String content, String extraInfo) {
            Logger.tag(TAG).debug("title = %s, content = %s, extraInfo = %s", title, content, extraInfo);

            onMessageReceived(content);
        }
    };
}
