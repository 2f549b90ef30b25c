package com.kk.thermometer;

import android.app.Activity;
import android.content.res.Configuration;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.EntranceActivity;
import com.kk.thermometer.ui.login.LoginActivity;

import lib.common.app.BaseApplication;
import lib.common.app.data.AuthEvents;
import lib.common.app.data.repository.AccountManager;
import lib.common.app.data.repository.LoginStateManager;
import lib.common.app.data.repository.ProfileRefresher;
import app.di.component.DaggerAppComponent;
import app.di.module.AppContextModule;
import app.ui.upgrade.UpgradeManager;
import lib.common.app.model.UserProfile;
import app.reminder.NotificationHelper;
import app.context.AppContext;
import lib.common.app.support.log.Logger;
import app.ui.toast.ToastUtils;

public class ThermometerApplication extends BaseApplication {

	public static final String TAG = ThermometerApplication.class.getSimpleName();
	public static boolean wasInBackground = false;

	public LoginStateManager loginStateManager;
	public ProfileRefresher profileRefresher;
	public UserProfile userProfile;
	public AccountManager accountManager;

	@Override
	public void onCreate() {
		// The logger is set up first so that the debug lines below are recorded.
		super.onCreate();

        initLogger();

        Logger.tag(TAG).debug("init --- start");

        NotificationHelper.init(this);

        // The RxJava handler and auth callbacks are registered before Dagger injection runs. Until
        // inject(this) returns, the injected fields are still null.
        AppContext.init(this);
		// 初始化 RxJava 异常处理机制
		registerRxErrorHandler();

		registerAuthCallbacks();

		DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
		builder.appContextModule(new AppContextModule(this));
		builder.build().inject(this);
		Logger.tag(TAG).debug("init --- end");
	}

	public final void initLogger() {
		Logger.init("Thermometer-");
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	@Override
	public void onEnterForeground() {
		// Relies on loginStateManager having been injected in onCreate.
		if (loginStateManager.isLoggedIn()) {
			Logger.tag(TAG).debug("tryRefreshUserProfile after appComeToForeground");
			profileRefresher.refresh();
		}
	}

	/**
	 * 每次从后台切换到前台后，该方法只会生效一次。
	 */
	public static void dispatchPendingIntent(c.l.d.d_2 activity) {
		// The flag is cleared before the check, so the upgrade check runs at most once per return
		// from background. The static field is not synchronized, so callers are expected to be on
		// the main thread.
		if (wasInBackground) {
			wasInBackground = false;
			UpgradeManager.getInstance().check(activity);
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
		// Notification setup is run again because a configuration change, such as a new locale,
		// can change the text it uses.
		NotificationHelper.init(this);
	}

	/**
	 * 注册 RxJava 全局错误处理，记录未处理的异常，避免默认崩溃。
	 */
	public final void registerRxErrorHandler() {
		i.a.s.a.a(e -> {
			// Exceptions of type i.a.p.e_2 are unwrapped to their cause, so the log shows the
			// underlying error.
			if (e instanceof i.a.p.e_2) {
				e = e.getCause();
			}
			Logger.tag(TAG).error(e, "RxJava unhandled Exception: ");
		});
	}

    public final void registerAuthCallbacks() {
        AuthEvents.init("https://domestic.api.example", false);
        AuthEvents.setOnLoginExpired(() -> {
            ToastUtils.showLongRes(R.string.common_tip_login_expired);
            // getCurrentActivity() may be null when this runs. Unlike handleNotificationOpened,
            // this path does not check for null before launching.
            LoginActivity.launch(getCurrentActivity());
        });
        AuthEvents.setOnLoginOnOtherPhone(() -> {
            ToastUtils.showLongRes(R.string.user_tip_login_on_other_phone);
            LoginActivity.launch(getCurrentActivity());
        });
        AuthEvents.setOnNotificationOpened(() -> handleNotificationOpened(getCurrentActivity()));
    }

    public void handleNotificationOpened(Activity activity) {
        if (activity == null) {
            Logger.tag(TAG).warn("current activity is null, no need handle notification opened event");
            return;
        }
        EntranceActivity.start(activity);
    }
}
