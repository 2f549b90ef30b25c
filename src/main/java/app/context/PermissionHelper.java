/*
 * Runs a runtime-permission request for an activity or fragment host and reports the outcome
 * through a Callback. A caller chains with(), permissions() and callback(), then calls request().
 * request() sorts the permissions into undeclared, already granted and pending lists against the
 * manifest's requested permissions. Pending permissions are asked for under a fresh request code.
 * The host must forward its onRequestPermissionsResult to this object, which rechecks the pending
 * permissions and then dispatches the result. The declared set and the request-code counter are
 * static and shared by all instances.
 */
package app.context;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态权限申请帮助类
 */
public class PermissionHelper {

    /**
     * Shared by all helpers so that overlapping requests get distinct codes.
     */
    public static AtomicInteger requestCodes = new AtomicInteger(0);

    public int requestCode;

    public Object host;
    public List<String> permissions;

    public List<String> pendingList;
    public List<String> grantedList;
    public List<String> deniedList;
    public List<String> undeclaredList;

    public Callback callback;

    public static Set<String> declaredPermissions;

    public PermissionHelper(Object host) {
        this.host = host;
    }

    /**
     * 工厂方法
     */
    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static int nextRequestCode() {
        // Compare-and-set loop: it returns the current value and stores the next one, retrying if
        // another thread moved the counter in between. When the counter holds 268435455, that
        // value is returned and the counter resets to 0.
        for (; ; ) {
            int result = requestCodes.get();
            int next = result + 1;
            // 请求码在 0 到 268435455 之间循环递增
            if (next > 268435455) {
                next = 0;
            }
            if (requestCodes.compareAndSet(result, next)) {
                return result;
            }
        }
    }

    /**
     * @param permissions 需要申请的权限
     * @return PermissionHelper
     */
    public PermissionHelper permissions(String... permissions) {
        // Arrays.asList wraps the varargs array as a fixed-size list; it is only read afterwards.
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    /**
     * 权限申请回调
     */
    public PermissionHelper callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 權限申请
     */
    public void request() {
        // A fragment that is not attached yields no activity, so request throws here.
        Activity activity = asActivity(host);
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        // permissions() must have been called before this; the list is used without a null check.
        loadPermissions(activity);

        // Fresh lists are made on each call, so the callback sees only this call's results.
        pendingList = new ArrayList<>();
        grantedList = new ArrayList<>();
        undeclaredList = new ArrayList<>();
        deniedList = new ArrayList<>();

        // Below Android M permissions are granted at install, so every requested one is reported
        // granted without checking the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedList.addAll(permissions);
            dispatchResult();
        } else {
            for (String permission : permissions) {
                // A permission absent from the manifest is denied by the system without asking, so
                // it is reported as undeclared and never requested.
                if (!declaredPermissions.contains(permission)) {
                    undeclaredList.add(permission);
                } else {
                    if (isGranted(activity, permission)) {
                        grantedList.add(permission);
                    } else {
                        pendingList.add(permission);
                    }
                }
            }
            // With nothing to ask for, the callback fires synchronously inside request().
            if (pendingList.isEmpty()) {
                dispatchResult();
            } else {
                // The code is stored so that onRequestPermissionsResult can ignore results that
                // belong to other requests.
                requestCode = nextRequestCode();
                ActivityCompat.requestPermissions(activity, pendingList.toArray(new String[0]), requestCode);
            }
        }
    }

    public final void dispatchResult() {
        if (callback != null) {
            // Any undeclared or denied permission turns the whole result into onNotGranted, and
            // the granted list is then not reported. Example: one granted and one undeclared
            // permission give onNotGranted([undeclared], []).
            if (undeclaredList.isEmpty() && deniedList.isEmpty()) {
                callback.onGranted(grantedList);
            } else {
                callback.onNotGranted(undeclaredList, deniedList);
            }
        }
    }

    public final Activity asActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }

        return null;
    }

    /**
     * Synchronized and guarded by the null check, so the manifest is read at most once per
     * process. If the lookup fails, the set stays empty, and on M and later every permission is
     * then reported as undeclared.
     */
    public static synchronized void loadPermissions(Context context) {
        if (declaredPermissions == null) {
            declaredPermissions = new HashSet<>();
            PackageManager pm = context.getPackageManager();
            try {
                Collections.addAll(declaredPermissions, pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对应在调用 {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     * 或 {@link Fragment#onRequestPermissionsResult(int, String[], int[])} 时需要回调此方法
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // grantResults is not read; the outcome is taken from checkSelfPermission in
        // classifyPermissions.
        if (this.requestCode == requestCode) {
            classifyPermissions(asActivity(host));
            dispatchResult();
        }
    }

    /**
     * Appends to the lists built by request(), so it has to follow request() on the same helper.
     */
    public final void classifyPermissions(Activity activity) {
        // Only declared permissions are pending, so each one that is not granted is denied,
        // whether or not a rationale can still be shown.
        for (String permission : pendingList) {
            if (isGranted(activity, permission)) {
                grantedList.add(permission);
            } else {
                // 无论是否需要显示权限申请说明，都归为拒绝
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedList.add(permission);
                } else {
                    deniedList.add(permission);
                }
            }
        }
    }

    public static boolean isGranted(Context context, String permission) {
        // 低版本安装APP时直接获取权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // On M and later the live grant state decides.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 动态授权回调
     */
    public interface Callback {

        /**
         * 授权结果回调
         *
         * @param grantedList 授权成功的权限列表
         */
        void onGranted(List<String> grantedList);

        /**
         * 授权结果失败的回调
         *
         * @param undeclaredList 未声明的权限列表（未在AndroidManifest.xml文件中做声明）
         * @param deniedList 授权被拒绝的权限列表
         */
        void onNotGranted(List<String> undeclaredList, List<String> deniedList);
    }
}
