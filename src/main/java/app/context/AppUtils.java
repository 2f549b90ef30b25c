package app.context;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * App 信息及安装工具类
 */
public final class AppUtils {

    /**
     * FileProvider authority suffix; the manifest declares the provider as
     * "${applicationId}.fileprovider".
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private AppUtils() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the installed versionCode, or -1 when the package info can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : -1;
    }

    /**
     * Returns the installed versionName, or "" when the package info can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName is optional in the manifest, hence the null check.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * Path of the APK this app runs from.
     */
    public static String getInstalledApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Opens the system installer for the APK at apkPath. From Android N on the file is shared
     * through the FileProvider with a read grant.
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may be the application rather than an activity, and
        // startActivity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Throws ActivityNotFoundException when no app handles the package-archive type.
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
