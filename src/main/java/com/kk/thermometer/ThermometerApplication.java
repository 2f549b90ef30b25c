/*
 * Application class that, at process start, sets up logging, notification channels, the shared
 * AppContext, a global RxJava error handler and the network and login callbacks, and only then
 * builds the Dagger component and injects itself. Anything that injection supplies is therefore
 * not ready during the earlier steps of onCreate. The base class's background and foreground hooks
 * drive two separate paths. Entering the background raises a static flag that
 * dispatchPendingIntent later consumes once to run an upgrade check. Entering the foreground
 * refreshes the user profile when logged in. Login and notification events are posted to the main
 * thread.
 */
package com.kk.thermometer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.UserEntity;
import com.kk.thermometer.ui.EntranceActivity;
import com.kk.thermometer.ui.login.LoginActivity;

import app.BaseApplication;
import app.core.AppCallbacks;
import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.ProfileRefresher;
import app.di.component.DaggerAppComponent;
import app.di.module.AppContextModule;
import app.ui.upgrade.UpgradeManager;
import app.reminder.NotificationHelper;
import app.context.AppContext;
import app.log.Logger;
import app.ui.toast.ToastUtils;
import app.viewmodel.ViewModelFactory;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class ThermometerApplication extends BaseApplication {

	public static final String TAG = ThermometerApplication.class.getSimpleName();
	/**
	 * Set by onEnterBackground and cleared by dispatchPendingIntent, so the upgrade check runs at
	 * most once per return from the background.
	 */
	public static boolean wasInBackground = false;

	public AccountManager loginStateManager;
	public ProfileRefresher profileRefresher;
	public UserEntity userProfile;
	public DataCoordinator dataCoordinator;
	public ViewModelFactory viewModelFactory;

	@Override
	public void onCreate() {
		super.onCreate();

        // Logger is initialised before its first use on the next line.
        initLogger();

        Logger.tag(TAG).debug("init --- start");

        // Channels are created here at startup and again in onConfigurationChanged.
        NotificationHelper.createChannels(this);

        AppContext.init(this);
		// 初始化 RxJava 异常处理机制
		registerRxErrorHandler();

		// Network and login callbacks are registered before the Dagger graph is built, so they
		// rely only on static helpers and getCurrentActivity().
		registerAuthCallbacks();

		DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
		builder.appContextModule(new AppContextModule(this));
		// Injection is the last startup step; members it fills are not available to the calls
		// above.
		builder.build().inject(this);
		Logger.tag(TAG).debug("init --- end");
	}

	public final void initLogger() {
		Logger.init("Thermometer-");
	}

	public UserEntity getUserProfile() {
		return userProfile;
	}

	@Override
	public void onEnterForeground() {
		// loginStateManager is dereferenced directly, so this hook must not run before it has been
		// set.
		if (loginStateManager.isLoggedIn()) {
			Logger.tag(TAG).debug("tryRefreshUserProfile after appComeToForeground");
			profileRefresher.refreshUserProfile();
		}
	}

	/**
	 * 每次从后台切换到前台后，该方法只会生效一次。
	 */
	public static void dispatchPendingIntent(FragmentActivity activity) {
		// Check-and-clear: after a trip to the background the first caller triggers checkUpdate
		// and resets the flag, and any later call in the same foreground period does nothing.
		if (wasInBackground) {
			wasInBackground = false;
			UpgradeManager.getInstance().checkUpdate(activity);
		}
	}

	@Override
	public void onEnterBackground() {
		wasInBackground = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.tag(TAG).debug("onConfigurationChanged");
		NotificationHelper.createChannels(this);
	}

	/**
	 * 注册 RxJava 全局错误处理，记录未处理的异常，避免默认崩溃。
	 */
	public final void registerRxErrorHandler() {
		// setErrorHandler replaces the process-wide handler, so only the last registration takes
		// effect; errors reaching it are logged and not rethrown.
		RxJavaPlugins.setErrorHandler(e -> {
			// UndeliverableExceptions are unwrapped to their cause, so the log shows the
			// underlying error.
			if (e instanceof UndeliverableException) {
				e = e.getCause();
			}
			Logger.tag(TAG).error(e, "RxJava unhandled Exception: ");
		});
	}

    public final void registerAuthCallbacks() {
        // The server address comes from the system property "thermometer.server" and falls back to
        // the given default when that property is unset.
        AppCallbacks.setupNetwork(System.getProperty("thermometer.server", "https://domestic.api.example"), false);
        // The events come from Rx io threads, so each action is posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // On login timeout the user sees an expiry toast and is then sent to the login screen.
        AppCallbacks.setLoginTimeoutAction(() -> mainHandler.post(() -> {
            ToastUtils.showLongRes(R.string.common_tip_login_expired);
            // getCurrentActivity() may be null when this runs; LoginActivity.launch then starts
            // the login screen from the application context.
            LoginActivity.launch(getCurrentActivity());
        }));
        // Same flow as the timeout action, but with the message for a login made on another phone.
        AppCallbacks.setLoginInvalidAction(() -> mainHandler.post(() -> {
            ToastUtils.showLongRes(R.string.user_tip_login_on_other_phone);
            LoginActivity.launch(getCurrentActivity());
        }));
        // The activity is read when the posted task runs, so it may be null;
        // handleNotificationOpened checks for that.
        AppCallbacks.setNotificationAction(() -> mainHandler.post(() -> handleNotificationOpened(getCurrentActivity())));
    }

    public void handleNotificationOpened(Activity activity) {
        // With no current activity the notification-opened event is dropped after a warning, and
        // nothing is started.
        if (activity == null) {
            Logger.tag(TAG).warn("current activity is null, no need handle notification opened event");
            return;
        }
        EntranceActivity.start(activity);
    }
}
