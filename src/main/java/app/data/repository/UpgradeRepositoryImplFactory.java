package app.data.repository;

import app.data.remote.UpgradeService2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory building a new UpgradeRepositoryImpl from its provider per get().
 */
public final class UpgradeRepositoryImplFactory implements Factory<UpgradeRepositoryImpl> {
  private final Provider<UpgradeService2> upgradeApiProvider;

  public UpgradeRepositoryImplFactory(Provider<UpgradeService2> upgradeApiProvider) {
    this.upgradeApiProvider = upgradeApiProvider;
  }

  @Override
  public UpgradeRepositoryImpl get() {
    return newInstance(upgradeApiProvider.get());
  }

  public static UpgradeRepositoryImplFactory create(Provider<UpgradeService2> upgradeApiProvider) {
    return new UpgradeRepositoryImplFactory(upgradeApiProvider);
  }

  /**
   * Direct construction path from an already resolved service.
   */
  public static UpgradeRepositoryImpl newInstance(UpgradeService2 upgradeApi) {
    return new UpgradeRepositoryImpl(upgradeApi);
  }
}
