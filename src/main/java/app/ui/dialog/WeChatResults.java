/*
 * Passes the outcome of third-party WeChat auth and pay flows between components through LiveBus,
 * using the two string keys as channels.
 */
package app.ui.dialog;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.LiveBus;
import app.repository.Resource;

/**
 * 第三方微信授权后回调
 */
public class WeChatResults {
    /**
     * Posting and observing must use the same key and type, or the two sides do not meet.
     */
    public static final String KEY_WECHAT_AUTH_RESULT = "ThirdParty-KEY_WECHAT_AUTH_RESULT";
    public static final String KEY_WECHAT_PAY_RESULT = "ThirdParty-KEY_WECHAT_PAY_RESULT";

    public static void observeAuthResult(LifecycleOwner owner, Observer<Resource<String>> observer) {
        wrapResultClass(String.class);
        // Observers only get results posted under this key with the Resource<String> type.
        LiveBus.get(KEY_WECHAT_AUTH_RESULT, wrapResultClass(String.class)).observe(owner, observer);
    }

    public static void postAuthResult(Resource<String> result) {
        wrapResultClass(String.class);
        LiveBus.get(KEY_WECHAT_AUTH_RESULT, wrapResultClass(String.class)).postValue(result);
    }

    public static void postPayResult() {
        // The pay channel carries no payload: posting null only signals that a pay result arrived.
        LiveBus.get(KEY_WECHAT_PAY_RESULT).postValue(null);
    }

    /**
     * The unchecked cast only changes the compile-time type. The returned object is the same Class
     * that was passed in, for example String.class.
     */
    public static <T> Class<Resource<T>> wrapResultClass(Class<T> clazz) {
        //noinspection unchecked
        return (Class<Resource<T>>) clazz;
    }
}
