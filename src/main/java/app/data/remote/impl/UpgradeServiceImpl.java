/*
 * Forwards an upgrade check through UpgradeApi and builds the request from the version and device
 * code when the Observable is subscribed. It keeps the UpgradeEntity data by using callOnMain.
 */
package app.data.remote.impl;

import com.kk.thermometer.data.entity.UpgradeEntity;
import com.kk.thermometer.data.server.request.UpgradeRequest;

import app.data.remote.UpgradeCheckService;
import app.data.remote.rx.RxCalls;
import app.repository.Resource;
import app.network.api.UpgradeApi;

import io.reactivex.Observable;

public class UpgradeServiceImpl implements UpgradeCheckService {
  public UpgradeApi repository;

  public UpgradeServiceImpl(UpgradeApi repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Resource<UpgradeEntity>> checkUpgrade(int ver, String deviceCode) {
    return RxCalls.callOnMain(() -> repository.checkUpgrade(UpgradeRequest.create(ver, deviceCode)));
  }


}
