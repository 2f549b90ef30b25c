/*
 * Checks the server for a newer app version and, when one exists, shows an UpgradeDialog whose
 * positive button starts UpgradeService in the foreground. One shared instance serves every
 * caller. The result is handled on the main thread by comparing the installed version code with
 * the returned one. Toasts for already latest, in progress and failure appear only when the caller
 * asks for them, while the dialog does not depend on that flag. A forced upgrade skips the
 * in-progress check, and its negative button exits the app.
 */
package app.ui.upgrade;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.UpgradeEntity;
import com.kk.thermometer.ui.upgrade.UpgradeService;

import app.BaseApplication;
import app.context.AppUtils;
import app.context.ServiceUtils;
import app.data.repository.UpgradeRepositoryImpl;
import app.log.Logger;
import app.network.observer.BaseObserver;
import app.repository.Resource;
import app.ui.dialog.ToastHelper;
import app.ui.widget.PageStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 升级管理器
 *
 */

public class UpgradeManager {

    private static final String TAG = "UI-" + UpgradeManager.class.getSimpleName();

    /**
     * The Holder class loads on the first getInstance call, which creates the single instance
     * lazily; class initialisation makes that thread-safe.
     */
    private static class Holder {
        private static UpgradeManager instance = new UpgradeManager();
    }

    public static UpgradeManager getInstance() {
        return Holder.instance;
    }

    private UpgradeManager() {
    }

    /**
     * Silent check: a dialog can appear, but never a toast.
     */
    public void checkUpdate(FragmentActivity activity) {
        checkUpdateWithToast(activity, false);
    }

    public void checkUpdateWithToast(FragmentActivity activity, boolean showToastIfInvalid) {
        // Without a repository there is nothing to check; a check the user started reports the app
        // as up to date.
        if (UpgradeRepositoryImpl.instance == null) {
            Logger.forTag(TAG).warn("UpgradeRepository is null, must something wrong");
            if (showToastIfInvalid) {
                ToastHelper.showToast(R.string.upgrade_already_latest);
            }
            return;
        }

        final int currentVersionCode = AppUtils.getVersionCode(activity);
        String currentVersionName = AppUtils.getVersionName(activity);
        // The repository answers on a background thread; the dialog and toasts need the main one.
        UpgradeRepositoryImpl.instance.checkUpgrade(currentVersionCode, currentVersionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Resource<UpgradeEntity>>() {
                    @Override
                    public void onNext(Resource<UpgradeEntity> resource) {
                        if (resource.isSuccess()) {
                            UpgradeEntity entity = resource.getData();
                            // Only a strictly higher code counts as new: with an installed code of
                            // 12, a returned 13 leads on toward the dialog, while 12 is reported
                            // as latest.
                            if (entity != null && currentVersionCode < entity.getVersionCode()) {
                                // A running UpgradeService means a download is already going, so a
                                // normal upgrade is not offered again; a forced upgrade still
                                // shows its dialog.
                                if (!entity.isForceUpgrade() && ServiceUtils.isServiceRunning(activity, UpgradeService.class) ) {
                                    if (showToastIfInvalid) {
                                        ToastHelper.showToast(R.string.upgrade_processing);
                                    }
                                } else {
                                    showDialog(activity, entity);
                                }
                            } else {
                                Logger.forTag(TAG).debug("UpgradeEntity is null, or app up-to-date");
                                if (showToastIfInvalid) {
                                    ToastHelper.showToast(R.string.upgrade_already_latest);
                                }
                            }
                        } else {
                            // A failed check stays silent unless the caller wanted feedback.
                            if (showToastIfInvalid) {
                               PageStateHelper.showFailureToast(resource);
                            }
                        }
                    }
                });
    }

    private void showDialog(FragmentActivity activity, UpgradeEntity entity) {
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder();
        builder.setForceUpgrade(entity.isForceUpgrade());
        builder.setVersionName(entity.getVersionName());
        builder.setNegativeListener(v -> {
            // The dialog dismisses itself after this listener runs; only a forced upgrade also
            // ends the app.
            if (entity.isForceUpgrade()) {
                // 强制更新，点击退出按钮要退出应用
                BaseApplication.exitApp();
            }
        });
        builder.setPositiveListener(v -> {
            // 启动更新服务
            if (ServiceUtils.isServiceRunning(activity, UpgradeService.class)) {
                // Checked again here because a forced upgrade reaches the dialog without the
                // earlier service check.
                ToastHelper.showToast(R.string.upgrade_processing);
            } else {
                ToastHelper.showToast(R.string.upgrade_download_start);
                startUpgradeService(activity, entity);
            }
        });

        // build() applies the touch-outside and cancel rules before the dialog is shown through
        // the activity's fragment manager.
        UpgradeDialog dialog = builder.build();
        dialog.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * ContextCompat picks startForegroundService on newer platforms and startService on older
     * ones.
     */
    private void startUpgradeService(Context context, UpgradeEntity item) {
        ContextCompat.startForegroundService(context, UpgradeService.createIntent(context, item));
    }

    /**
     * Public hook that only shows the upgrade-failed toast.
     */
    public void showFailure() {
        ToastHelper.showToast(R.string.upgrade_failed);
    }
}
