/*
 * Declares the upgrade check by version number and device code, which emits an UpgradeEntity
 * resource.
 */
package app.data.remote;

import com.kk.thermometer.data.entity.UpgradeEntity;

import app.repository.Resource;

import io.reactivex.Observable;

public interface UpgradeCheckService {
  Observable<Resource<UpgradeEntity>> checkUpgrade(int ver, String deviceCode);
}
