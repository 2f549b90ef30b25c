/*
 * Downloads and installs an app upgrade described by a parcelled UpgradeEntity, running as a
 * foreground IntentService with one progress notification. If a file at the expected APK path
 * already matches the latest APK sign, it is installed without any download. Otherwise the files
 * of the previously saved entity are removed, the current entity is saved, and the file is
 * streamed to either the APK path or a patch path. applyPatchOrInstall then checks the patch,
 * builds the APK from the installed one, checks the APK, and installs it. Every failed check or
 * error is passed to UpgradeManager as a failure.
 */
package com.kk.thermometer.ui.upgrade;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.UpgradeEntity;

import app.log.Logger;
import app.context.AppUtils;
import app.context.Md5Utils;
import app.context.StreamUtils;
import app.data.ServiceRegistry;
import app.network.api.DownloadApi;
import app.network.observer.BaseObserver;
import app.util.AppPrefs;
import app.util.ApkPatcher;
import app.ui.upgrade.UpgradeManager;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;

import okhttp3.ResponseBody;

public class UpgradeService extends IntentService {
    public static final String TAG = "UI-" + UpgradeService.class.getSimpleName();
    public static String getTag(){
        return TAG;
    }

    private static final String KEY_UPGRADE_ENTITY = "KEY_UPGRADE_ENTITY";
    /**
     * Shared by the foreground notification and the progress updates, so each update replaces the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 20001;

    public UpgradeService() {
        super("UpgradeService");
    }

    public static Intent createIntent(Context context, UpgradeEntity entity) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(KEY_UPGRADE_ENTITY, entity);
        return intent;
    }

    /**
     * Fraction last shown in the notification; reset to 0 by createInitialNotification at each
     * start command.
     */
    public double lastProgress;

    public void onProgress(Context context, final long downloadSize, final long fileSize) {
        double progress = downloadSize / (double) fileSize;
        // Updates are throttled to steps over half a percent: for a 1,000,000-byte file, the next
        // update comes only once more than 5,000 bytes have arrived since the last shown fraction.
        if (progress - lastProgress > 0.005) {
            lastProgress = progress;

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                Notification n = buildProgressNotification(context, downloadSize, fileSize);
                nm.notify(NOTIFICATION_ID, n);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.tag(getTag()).info("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        Logger.tag(getTag()).info("onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification n = createInitialNotification(this);
        // The service is made foreground before the intent is queued for onHandleIntent.
        startForeground(NOTIFICATION_ID, n);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (null == intent) {
            Logger.tag(getTag()).warn("intent is null");
            return;
        }

        UpgradeEntity entity = intent.getParcelableExtra(KEY_UPGRADE_ENTITY);
        Context context = UpgradeService.this;
        String apkPath = getApkPath(context, entity);
        // An empty sign never matches, so an entity without a latest APK sign always takes the
        // download path.
        if (checkSign(apkPath, entity.getLatestApkSign())) {
            // 文件校验成功，说明相关文件已经下载，尝试安装并退出本次任务
            installApk(context, apkPath);
        } else {
            // Must run before saveUpgradeEntity: it reads the last saved entity to find the old
            // files and then clears it, so saving first would leave no entity stored.
            deleteOldFiles(context);

            AppPrefs.saveUpgradeEntity(context, entity);

            String savePath;
            // A patch is saved under a name tied to both the installed and latest versions, and a
            // full APK under the final APK path.
            if (entity.isPatchFile()) {
                savePath = getPatchPath(context, entity);
            } else {
                savePath = apkPath;
            }

            Logger.tag(getTag()).info("downloadStart; url = " + entity.getFileUrl() + ", savePath = " + savePath);
            ServiceRegistry.get(DownloadApi.class)
                    .downloadFile(entity.getFileUrl())
                    .map((responseBody) -> {
                        writeResponseToFile(responseBody, new File(savePath));
                        // The file is already written by this point, so the emitted value only
                        // signals that the download finished.
                        return Observable.empty();
                    })
                    .subscribe(new BaseObserver<Observable<Object>>() {
                        @Override
                        public void onNext(Observable<Object> objectObservable) {
                            Logger.tag(getTag()).info("downloadFinish");
                            // The patch is applied here, with apkPath as the target the APK is
                            // built into.
                            applyDownload(UpgradeService.this, apkPath, savePath, entity);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            Logger.tag(getTag()).error(t, "onError: ");
                            UpgradeManager.getInstance().showFailure();
                        }
                    });
        }
        stopSelf();
    }

    public static void applyDownload(UpgradeService service, final String apkPath, final String savePath, final UpgradeEntity entity) {
        service.applyPatchOrInstall(apkPath, savePath, entity);
    }

    public String getDownloadDir(Context context) {
        // Falls back to internal cache storage when external storage is unavailable and
        // getExternalCacheDir returns null.
        File dir = context.getExternalCacheDir();
        if (null == dir) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public final void writeResponseToFile(ResponseBody responseBody, File saveFile) throws IOException {
        // The parent folder is created when missing, so the file itself can be opened below.
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }

        // The body is written as it is read, so a body with an unknown length (-1), or longer than
        // announced, is saved whole; the announced length only drives the progress.
        long fileSize = responseBody.contentLength();
        // Mode "rwd" writes each content update to storage synchronously.
        FileChannel channelOut = new RandomAccessFile(saveFile, "rwd").getChannel();

        // Read in chunks of up to 8192 bytes, with a progress check after each chunk.
        byte[] buf = new byte[8192];
        long downloadSize = 0;
        int bytesRead;
        InputStream input = responseBody.byteStream();
        try {
            while ((bytesRead = input.read(buf)) != -1) {
                channelOut.write(ByteBuffer.wrap(buf, 0, bytesRead));

                // calculate the download progress
                downloadSize += bytesRead;
                onProgress(this, downloadSize, fileSize);
            }
        } finally {
            // Closed also when a read or write throws partway.
            StreamUtils.close(input, channelOut);
        }
    }

    /**
     * delete old apk and patch
     */
    public final void deleteOldFiles(Context context) {
        // Nothing is deleted when no earlier entity was saved.
        final UpgradeEntity lastEntity = AppPrefs.getLastUpgradeEntity(context);
        if (null != lastEntity) {

            // The old paths are rebuilt with getApkPath and getPatchPath, which combine the last
            // entity's version with the current app's package and version.
            final String lastApkPath = getApkPath(context, lastEntity);
            File lastApkFile = new File(lastApkPath);
            if (lastApkFile.exists()) {
                lastApkFile.delete();
                Logger.tag(getTag()).info("delete old apk = %s", lastApkPath);
            }

            final String lastPatchPath = getPatchPath(context, lastEntity);
            File lastPatchFile = new File(lastPatchPath);
            if (lastPatchFile.exists()) {
                lastPatchFile.delete();
                Logger.tag(getTag()).info("delete old patch = %s", lastPatchPath);
            }

            AppPrefs.saveUpgradeEntity(context, null);
        }
    }

    public final void applyPatchOrInstall(final String apkPath, final String savePath, final UpgradeEntity entity) {
        // Starts true so a full APK download skips the patch step and goes straight to the APK
        // check.
        boolean patchSuccess = true;
        if (entity.isPatchFile()) {
            // patch file
            if (checkSign(savePath, entity.getFileSign())) {
                String oldApkPath = AppUtils.getInstalledApkPath(this);
                Logger.tag(getTag()).info("old apk path = %s", oldApkPath);

                try {
                    // Builds the APK at apkPath from the installed APK and the downloaded patch;
                    // any exception marks the patch as failed.
                    ApkPatcher.patch(oldApkPath, apkPath, savePath);
                    patchSuccess = true;
                    Logger.tag(getTag()).info("patch file success");
                } catch (Exception e) {
                    e.printStackTrace();
                    patchSuccess = false;
                    reportError(entity, "patch file failed", e);
                    Logger.tag(getTag()).info("patch file failed");
                }
            } else {
                patchSuccess = false;
                reportError(entity, "check patch file sign failed", null);
                Logger.tag(getTag()).info("check patch file sign failed");
            }
        }

        if (patchSuccess) {
            // check apk file, if check pass, install the apk directly
            if (checkSign(apkPath, entity.getLatestApkSign())) {
                installApk(this, apkPath);
            } else {
                reportError(entity, "check apk file sign failed", null);
                Logger.tag(getTag()).info("check apk file sign failed");
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public final String getPatchPath(Context context, UpgradeEntity item) {
        String currentPackageName = AppUtils.getPackageName(context);
        int currentVersionCode = AppUtils.getVersionCode(context);
        String currentVersionName = AppUtils.getVersionName(context);
        String dir = getDownloadDir(context);
        int latestVersionCode = item.getVersionCode();
        String latestVersionName = item.getVersionName();
        // For example, package pkg at 11 / 1.1.0 upgrading to 12 / 1.2.0 gives
        // pkg_11_1.1.0_12_1.2.0.patch.
        String patchFileName = String.format("%s_%d_%s_%d_%s.patch",
                currentPackageName, currentVersionCode, currentVersionName, latestVersionCode, latestVersionName);
        return dir + File.separator + patchFileName;
    }

    public final void reportError(UpgradeEntity entity, String errorMsg, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append(entity.toString())
                .append("; ").append(errorMsg);
        if (null != e) {
            sb.append("; ").append(e.getMessage());
        }

        // Every failure reaches the user through the same showFailure call, whatever the message.
        UpgradeManager.getInstance().showFailure();
    }

    public Notification createInitialNotification(Context context) {
        lastProgress = 0.0;
        // Zero of 100 gives an empty bar and 0%.
        return buildProgressNotification(context, 0, 100);
    }

    public final Notification buildProgressNotification(Context context, long downloadSize, long fileSize) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
        // Formatted as a whole percent; for example, 2,537,000 of 10,000,000 is 0.2537, shown as
        // 25% in an English locale.
        String percent = numberFormat.format(downloadSize / (double) fileSize);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "UpgradeChannel");
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setContentTitle(context.getString(R.string.upgrade_progress_desc));
        builder.setContentText(percent);
        // Sizes are cast to int for the progress bar.
        builder.setProgress((int) fileSize, (int) downloadSize, false);
        return builder.build();
    }

    public final boolean checkSign(String apkPath, String sign) {
        // A null or empty expected sign counts as a mismatch and never as a pass.
        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        String localFileSign = Md5Utils.md5(apkPath);
        // Compared without regard to case, so an upper-case or lower-case hex sign both match.
        if (sign.equalsIgnoreCase(localFileSign)) {
            return true;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public final String getApkPath(Context context, UpgradeEntity item) {
        String packageName = AppUtils.getPackageName(context);
        String dir = getDownloadDir(context);
        int versionCode = item.getVersionCode();
        String versionName = item.getVersionName();
        // For example, package pkg at version 12 / 1.2.0 gives pkg_12_1.2.0.apk in the download
        // directory.
        String apkFileName = String.format("%s_%d_%s.apk", packageName, versionCode, versionName);
        return dir + File.separator + apkFileName;
    }

    public final void installApk(Context context, String apkPath) {
        Logger.tag(getTag()).info("installAPP, apkPath = %s", apkPath);
        AppUtils.installApk(context, apkPath);
    }
}
