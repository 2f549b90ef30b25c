/*
 * Supplies AlarmRepositoryImpl to Dagger from providers of the account manager, account DAO and
 * alarm DAO, with create wrapping those providers and newInstance taking resolved values.
 */
package app.data.repository;

import app.repository.AccountManager;
import app.data.dao.AccountDao;
import app.data.dao.AlarmDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new AlarmRepositoryImpl from the three providers, which also
 * starts its account observer.
 */
public final class AlarmRepositoryImplFactory implements Factory<AlarmRepositoryImpl> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<AlarmDao> alarmDaoProvider;

  public AlarmRepositoryImplFactory(
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<AlarmDao> alarmDaoProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.accountDaoProvider = accountDaoProvider;
    this.alarmDaoProvider = alarmDaoProvider;
  }

  @Override
  public AlarmRepositoryImpl get() {
    // Each instance has its own lock and observer, so two instances built here would each react to
    // a login by setting alarms, with no shared lock between them.
    return newInstance(
        accountManagerProvider.get(), accountDaoProvider.get(), alarmDaoProvider.get());
  }

  public static AlarmRepositoryImplFactory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountDao> accountDaoProvider,
      Provider<AlarmDao> alarmDaoProvider) {
    return new AlarmRepositoryImplFactory(accountManagerProvider, accountDaoProvider, alarmDaoProvider);
  }

  public static AlarmRepositoryImpl newInstance(
      AccountManager accountManager, AccountDao accountDao, AlarmDao alarmDao) {
    return new AlarmRepositoryImpl(accountManager, accountDao, alarmDao);
  }
}
