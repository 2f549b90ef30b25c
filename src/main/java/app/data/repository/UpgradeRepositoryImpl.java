/*
 * Passes upgrade checks for a build number and channel straight to the upgrade service, and keeps
 * the last constructed instance in a static field; it holds no other state.
 */
package app.data.repository;

import com.kk.thermometer.data.entity.UpgradeEntity;

import app.repository.Resource;
import app.repository.UpgradeRepository;
import app.data.remote.UpgradeCheckService;

import io.reactivex.Observable;

public class UpgradeRepositoryImpl implements UpgradeRepository {

    public static UpgradeRepositoryImpl instance;
    public UpgradeCheckService upgradeApi;

    public UpgradeRepositoryImpl(UpgradeCheckService upgradeApi) {
        this.upgradeApi = upgradeApi;
        instance = this;
    }

    public Observable<Resource<UpgradeEntity>> checkUpgrade(int buildNumber, String channel) {
        return upgradeApi.checkUpgrade(buildNumber, channel);
    }
}
