package app.data.remote;

import com.kk.thermometer.data.entity.UpgradeEntity;

import app.model.Resource;

import i.a.f_2;

public interface UpgradeService2 {
  /**
   * ver and deviceCode are sent in an UpgradeRequest.
   */
  f_2<Resource<UpgradeEntity>> checkUpgrade(int ver, String deviceCode);
}
