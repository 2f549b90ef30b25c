package com.alibaba.sdk.android.push.c;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.notification.f_2;
import com.alibaba.sdk.android.utils.AlicloudTracker;
import com.alibaba.sdk.android.utils.AlicloudTrackerManager;
import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.HashMap;
import java.util.Map;

public class a {

	public static AmsLogger a = AmsLogger.getLogger("MPS:ReportManager");
	public static volatile a b = null;
	public Context f = null;
	public AlicloudTracker c = null;
	public AlicloudTrackerManager d = null;
	public long e = 0;
	public boolean g = true;

	/**
	 * Without an Application context, tracker and manager stay null, and every report method then
	 * only logs an error.
	 */
	public a(Context context) {
		if (context != null && context.getApplicationContext() instanceof Application) {
			// e is still 0 here, so the start time is always set when the context is usable.
			if (e == 0) {
				e = System.currentTimeMillis();
			}

			this.f = context;

			d = AlicloudTrackerManager.getInstance((Application) context.getApplicationContext());
			if (d != null) {
				c = d.getTracker("push", "3.1.3");
			}
		}
	}

	public static a a() {
		return b;
	}

	/**
	 * Double-checked creation; the context passed on later calls is ignored once the instance
	 * exists. a() with no arguments returns null until this has run once.
	 */
	public static a a(Context context) {
		if (b == null) {
			synchronized (a.class) {
				if (b == null) {
					b = new a(context);
				}
			}
		}

		return b;
	}

	/**
	 * True only once more than 3000 ms have passed since e was set. If e is 0 it is set to now and
	 * the call returns false.
	 */
	private boolean c() {
		long currentTime = e;
		long now = System.currentTimeMillis();
		if (currentTime == 0) {
			e = now;
			return false;
		}

		return (now - currentTime) > 3000;
	}

	/**
	 * Set appKey as a global tracker property.
	 *
	 * @param appKey app key
	 */
	public final void a(final String appKey) {
		if (c != null) {
			if (!TextUtils.isEmpty(appKey)) {
				c.setGlobalProperty("appKey", appKey);
			}
		} else {
			a.e("set appkey failed due to tracker is null");
		}
	}

	/**
	 * Report arrived push message
	 *
	 * @param deviceId device id
	 * @param msgId message id
	 * @param type message type (1 or 2)
	 */
	public final void a(String deviceId, String msgId, int type) {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(msgId) && ((type == 2) || (type == 1))) {
				int isAlive = 1;
				// Within the first 3000 ms, or when no start time was set, isAlive is taken from
				// f_2.a(f); after that window it stays 1.
				if (!c()) {
					if (f != null) {
						isAlive = f_2.a(f) ? 1 : 0;
					}
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("deviceId", deviceId);
				params.put("msgId", msgId);
				params.put("type", String.valueOf(type));
				params.put("isAlive", String.valueOf(isAlive));
				c.sendCustomHit("biz_push_arrive", params);
			} else {
				a.e("report push arrive failed due to invalid params");
			}
		} else {
			a.e("report push arrive failed due to tracker is null");
		}
	}

	/**
	 * 上报VIPServer请求耗时
	 *
	 * @param api api name
	 * @param deviceId device id
	 * @param duration api request time cost in msec
	 */
	public final void a(String api, String deviceId, long duration) {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(api) && duration > 0) {
				// Durations are clamped to 15000 ms, so a 20000 ms request is reported as 15000.
				// Zero or negative durations are rejected above.
				duration = (duration > 15000) ? 15000 : duration;
				Map<String, String> params = new HashMap<String, String>();
				params.put("deviceId", deviceId);
				params.put("api", api);
				c.sendCustomHit("perf_vip_request", duration, params);
			} else {
				a.e("report vip request time cost failed due to invalid params");
			}
		} else {
			a.e("report vip request time cost failed due to tracker is null");
		}
	}

	/**
	 * Report app transfer event
	 *
	 * @param deviceId device id
	 * @param msgId message id
	 * @param appName source app
	 */
	public final void a(String deviceId, String msgId, String appName) {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(appName)) {
				// Here isAlive is 1 only after the 3000 ms window, unlike the arrive report, which
				// checks f_2.a in that window.
				int isAlive = c() ? 1 : 0;
				Map<String, String> params = new HashMap<String, String>();
				params.put("deviceId", deviceId);
				params.put("msgId", msgId);
				params.put("sourceApp", appName);
				params.put("isAlive", String.valueOf(isAlive));
				c.sendCustomHit("biz_app_transfer", params);
			} else {
				a.e("report app transfer failed due to invalid params");
			}
		} else {
			a.e("report app transfer failed due to tracker is null");
		}
	}

	/**
	 * API请求异常
	 * @param errorCode error code
	 * @param errorMsg error message
	 * @param deviceId device id
	 * @param api api name
	 */
	public final void a(String errorCode, String errorMsg, String deviceId, String api) {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			// errorCode is not checked and may be put into the map as null or empty.
			if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(api)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("deviceId", deviceId);
				params.put("errorCode", errorCode);
				params.put("errorMsg", errorMsg);
				params.put("api", api);
				c.sendCustomHit("err_vip_request", params);
			} else {
				a.e("report vip request error failed due to invalid params");
			}
		} else {
			a.e("report vip request error failed due to tracker is null");
		}
	}

	/**
	 * Turn on/off report data switch.
	 *
	 * @param enable whether reporting is enabled
	 */
	public final void a(boolean enable) {
		// The switch is written under the class lock, but the report methods read g without it.
		synchronized (a.class) {
			this.g = enable;
		}
	}

	/**
	 * Register crash defend with the tracker manager.
	 *
	 * @param msgCallback crash callback
	 */
	public final boolean a(SDKMessageCallback msgCallback) {
		boolean ret = false;
		if (d != null) {
			// Registers under the same "push" name and version as the tracker. Returns false when
			// no tracker manager was created.
			ret = d.registerCrashDefend("push", "3.1.3", 10, 5, msgCallback);
		}

		return ret;
	}

	/**
	 * Report sdk start event
	 */
	public final void b() {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			c.sendCustomHit("biz_active", null);
		} else {
			a.e("report sdk start failed due to tracker is null");
		}
	}

	/**
	 * Report sdk init error
	 *
	 * @param errorCode error code
	 * @param errorMessage error message
	 * @param deviceId device id
	 */
	public final void b(String errorCode, String errorMessage, String deviceId) {
		if (!g) {
			a.e("report switch turned off");
			return;
		}

		if (c != null) {
			if (TextUtils.isEmpty(errorMessage)) {
				a.e("report init error failed due to invalid params");
				return;
			}

			// A missing deviceId is sent as an empty string, so only errorMessage is required.
			// errorCode is not checked.
			deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceId", deviceId);
			params.put("errorCode", errorCode);
			params.put("errorMsg", errorMessage);
			c.sendCustomHit("err_init", params);
		} else {
			a.e("report init error failed due to tracker is null");
		}

	}
}
