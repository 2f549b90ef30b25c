/*
 * Supplies UpgradeRepositoryImpl to Dagger from one service provider; create wraps the provider
 * and newInstance builds from a resolved service.
 */
package app.data.repository;

import app.data.remote.UpgradeCheckService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeRepositoryImplFactory implements Factory<UpgradeRepositoryImpl> {
  private final Provider<UpgradeCheckService> upgradeApiProvider;

  public UpgradeRepositoryImplFactory(Provider<UpgradeCheckService> upgradeApiProvider) {
    this.upgradeApiProvider = upgradeApiProvider;
  }

  @Override
  public UpgradeRepositoryImpl get() {
    // Each call builds a new repository, replacing the static instance.
    return newInstance(upgradeApiProvider.get());
  }

  public static UpgradeRepositoryImplFactory create(Provider<UpgradeCheckService> upgradeApiProvider) {
    return new UpgradeRepositoryImplFactory(upgradeApiProvider);
  }

  public static UpgradeRepositoryImpl newInstance(UpgradeCheckService upgradeApi) {
    return new UpgradeRepositoryImpl(upgradeApi);
  }
}
