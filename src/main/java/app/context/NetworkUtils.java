/*
 * Tells whether the device has a connected active network by asking the ConnectivityManager.
 */
package app.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public final class NetworkUtils {

    private NetworkUtils() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    /**
     * Returns whether the active network is connected. Needs ACCESS_NETWORK_STATE.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and that counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network also returns false.
        return info != null && info.isConnected();
    }
}
