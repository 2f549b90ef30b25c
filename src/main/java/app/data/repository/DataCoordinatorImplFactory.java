/*
 * Supplies DataCoordinatorImpl to Dagger from five providers, one per constructor argument. The
 * instance resolves every provider on each get and passes the values on; create wraps the
 * providers, and newInstance builds from values already in hand. Resolving a provider can
 * construct the repository it yields, which for the implementations in this package registers
 * observers.
 */
package app.data.repository;

import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.AuthRepository;
import app.repository.ProfileRefresher;
import app.repository.UpgradeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DataCoordinatorImpl; the field names upgrade and settings are matched to
 * UpgradeRepository and ProfileRefresher by position.
 */
public final class DataCoordinatorImplFactory implements Factory<DataCoordinatorImpl> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UpgradeRepository> upgradeRepositoryProvider;

  /**
   * Holds the ProfileRefresher provider, which fills the fourth constructor slot.
   */
  private final Provider<ProfileRefresher> settingsRepositoryProvider;

  private final Provider<AlarmRepository> alarmRepositoryProvider;

  public DataCoordinatorImplFactory(
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UpgradeRepository> upgradeRepositoryProvider,
      Provider<ProfileRefresher> settingsRepositoryProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.upgradeRepositoryProvider = upgradeRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public DataCoordinatorImpl get() {
    // Argument order must match the DataCoordinatorImpl constructor: account manager, auth,
    // upgrade, profile refresher, alarm.
    return newInstance(
        accountManagerProvider.get(),
        authRepositoryProvider.get(),
        upgradeRepositoryProvider.get(),
        settingsRepositoryProvider.get(),
        alarmRepositoryProvider.get());
  }

  /**
   * Keeps the providers unresolved; nothing is built until get is called.
   */
  public static DataCoordinatorImplFactory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UpgradeRepository> upgradeRepositoryProvider,
      Provider<ProfileRefresher> settingsRepositoryProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    return new DataCoordinatorImplFactory(
        accountManagerProvider,
        authRepositoryProvider,
        upgradeRepositoryProvider,
        settingsRepositoryProvider,
        alarmRepositoryProvider);
  }

  /**
   * Builds directly from resolved values without any provider; the parameter order is the same as
   * in get.
   */
  public static DataCoordinatorImpl newInstance(
      AccountManager accountManager,
      AuthRepository authRepository,
      UpgradeRepository upgradeRepository,
      ProfileRefresher profileRefresher,
      AlarmRepository alarmRepository) {
    return new DataCoordinatorImpl(
        accountManager, authRepository, upgradeRepository, profileRefresher, alarmRepository);
  }
}
