package app.data.repository;

import app.repository.AccountManager;
import app.data.dao.AccountDao;
import app.data.dao.AlarmDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new AlarmManager2 from the three providers, which also
 * starts its account observer.
 */
public final class AlarmManagerFactory implements Factory<AlarmManager2> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<AlarmDao> alarmDaoProvider;

  public AlarmManagerFactory(
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<AlarmDao> alarmDaoProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.accountDaoProvider = accountDaoProvider;
    this.alarmDaoProvider = alarmDaoProvider;
  }

  @Override
  public AlarmManager2 get() {
    // Providers are asked on every call, so scoping is left to the providers.
    return newInstance(
        accountManagerProvider.get(), accountDaoProvider.get(), alarmDaoProvider.get());
  }

  public static AlarmManagerFactory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<AlarmDao> alarmDaoProvider) {
    return new AlarmManagerFactory(accountManagerProvider, accountDaoProvider, alarmDaoProvider);
  }

  /**
   * Static constructor path that takes resolved dependencies directly instead of providers.
   */
  public static AlarmManager2 newInstance(
      AccountManager accountManager, AccountDao accountDao, AlarmDao alarmDao) {
    return new AlarmManager2(accountManager, accountDao, alarmDao);
  }
}
