package app.context;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具类
 */
public class ServiceUtils {

    /**
     * Returns whether a service is running.
     *
     * @param context   The context.
     * @param clazz     The service which will be judged.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isServiceRunning(Context context, Class<?> clazz) {
        // Compares the fully qualified class name.
        return isServiceRunning(context, clazz.getName());
    }

    /**
     * Returns whether a service is running.
     *
     * @param context   The context.
     * @param className The name of service which will be judged.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE means no limit. On Android O and later this returns only the caller's
        // own services, so other apps' services always appear not running.
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(Integer.MAX_VALUE);
        if (info == null || info.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo aInfo : info) {
            // Matches on the service class name only, without checking its package.
            if (className.equals(aInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
