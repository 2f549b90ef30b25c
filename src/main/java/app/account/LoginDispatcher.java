/*
 * Coordinates the app-wide login state through static fields: a logged-in flag guarded by one
 * lock, and a shared pending token refresh guarded by another. Login turns on the push connection
 * and every logout path turns it off, but each acts only on a real change of the flag, so repeated
 * calls just log. The invalid and timeout paths also persist the logged-out state and fire the
 * app's matching callback. Concurrent access token refreshes are merged so callers wait on one
 * in-flight request.
 */
package app.account;

import app.log.Logger;
import app.core.AppCallbacks;
import app.repository.Resource;
import app.network.observer.BaseObserver;
import push.PushManager;
import app.data.repository.AccountManagerImpl;
import app.data.repository.AuthRepositoryImpl;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * 调度控制用户登录或登出
 */
public class LoginDispatcher {
    private static final String TAG = "Data-" + LoginDispatcher.class.getSimpleName();

    private static final Object LOCK = new Object();

    private static final Object REFRESH_LOCK = new Object();

    /**
     * Only read or written while holding LOCK; it lives in memory, and the persisted login state
     * is updated separately through AccountManagerImpl.
     */
    private static boolean loggedIn = false;

    /**
     * Set while a refresh is in flight and guarded by REFRESH_LOCK; it is cleared when the request
     * reports success or failure, so the next call starts a fresh request.
     */
    private static AsyncSubject<Void> refreshFuture;

    /**
     * 标记为已登录并建立推送连接
     */
    public static void dispatchLogin() {
        synchronized (LOCK) {
            if (loggedIn) {
                Logger.tag(TAG).debug("dispatchLogin failed, user is already login");
                return;
            }

            loggedIn = true;
            Logger.tag(TAG).debug("dispatchLogin success");

            // Called while LOCK is held, so the push connect runs once per false-to-true
            // transition even under concurrent logins.
            PushManager.getInstance().connect();
        }
    }

    /**
     * 标记为已登出并断开推送连接
     */
    public static void dispatchLogout() {
        synchronized (LOCK) {
            if (loggedIn) {
                loggedIn = false;
                Logger.tag(TAG).debug("dispatchLogout success");

                PushManager.getInstance().disconnect();
            } else {
                Logger.tag(TAG).debug("dispatchLogout failed, user is already logout");
            }
        }
    }

    /**
     * 登录失效：登出、断开推送连接并更新本地登录状态
     */
    public static void tryDispatchLoginInvalid() {
        synchronized (LOCK) {
            // Only the caller that flips the flag reaches this block, so when several requests see
            // an invalid login at once the persisted state update and the invalid-login callback
            // run once.
            if (loggedIn) {
                loggedIn = false;
                Logger.tag(TAG).debug("tryDispatchLoginInvalid success");

                PushManager.getInstance().disconnect();

                if (AccountManagerImpl.INSTANCE == null) {
                    Logger.tag(TAG).warn("LocalStorageRepository.INSTANCE is null, must something wrong");
                } else {
                    AccountManagerImpl.INSTANCE.updateAccountState(false);
                }
                AppCallbacks.runLoginInvalidAction();
            } else {
                Logger.tag(TAG).debug("tryDispatchLoginInvalid failed, user is already logout");
            }
        }
    }

    /**
     * 登录超时：登出、断开推送连接并更新本地登录状态
     */
    public static void tryDispatchLoginTimeout() {
        synchronized (LOCK) {
            if (loggedIn) {
                loggedIn = false;
                Logger.tag(TAG).debug("tryDispatchLoginTimeout success");

                PushManager.getInstance().disconnect();

                if (AccountManagerImpl.INSTANCE == null) {
                    Logger.tag(TAG).warn("LocalStorageRepository.INSTANCE is null, must something wrong");
                } else {
                    AccountManagerImpl.INSTANCE.updateAccountState(false);
                }
                AppCallbacks.runLoginTimeoutAction();
            } else {
                Logger.tag(TAG).debug("tryDispatchLoginTimeout failed, user is already logout");
            }
        }
    }

    /**
     * 刷新AccessToken，刷新进行中时返回同一个结果对象
     */
    public static Observable<Void> tryRefreshAccessToken() {
        synchronized (REFRESH_LOCK) {
            if (refreshFuture == null) {
                Logger.tag(TAG).debug("tryRefreshAccessToken, starting");
                refreshFuture = AsyncSubject.create();
                if (AuthRepositoryImpl.INSTANCE == null) {
                    Logger.tag(TAG).warn("TokenRepository.INSTANCE is null, must something wrong, completed");
                    refreshFuture.onComplete();
                    refreshFuture = null;
                    return refreshFuture;
                } else {
                    AuthRepositoryImpl.INSTANCE.refreshAccessToken().subscribe(new BaseObserver<Resource<Void>>() {
                        @Override
                        public void onNext(Resource<Void> result) {
                            // Only a success or failure result ends the refresh; any other state
                            // leaves the shared subject pending. Completing an AsyncSubject that
                            // got no onNext delivers only onComplete, so waiters learn that the
                            // refresh finished, not whether it worked, and must read the token
                            // again themselves.
                            if (result.isSuccess() || result.isFailed()) {
                                synchronized (REFRESH_LOCK) {
                                    Logger.tag(TAG).debug("tryRefreshAccessToken, completed");
                                    refreshFuture.onComplete();
                                    refreshFuture = null;
                                }
                            }
                        }
                    });
                }
            } else {
                Logger.tag(TAG).debug("tryRefreshAccessToken, waiting for result");
            }

            return refreshFuture;
        }
    }
}
