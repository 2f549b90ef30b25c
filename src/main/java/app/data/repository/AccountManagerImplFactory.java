/*
 * Supplies AccountManagerImpl to Dagger from an account-state DAO provider and an account DAO
 * provider; create wraps the providers and newInstance builds directly from resolved DAOs.
 */
package app.data.repository;

import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManagerImplFactory implements Factory<AccountManagerImpl> {
  private final Provider<AccountStateDao> accountStateDaoProvider;

  private final Provider<AccountDao> accountDaoProvider;

  public AccountManagerImplFactory(
      Provider<AccountStateDao> accountStateDaoProvider, Provider<AccountDao> accountDaoProvider) {
    this.accountStateDaoProvider = accountStateDaoProvider;
    this.accountDaoProvider = accountDaoProvider;
  }

  @Override
  public AccountManagerImpl get() {
    // Each call builds a new manager, which replaces the static INSTANCE and registers one more
    // account observer.
    return newInstance(accountStateDaoProvider.get(), accountDaoProvider.get());
  }

  public static AccountManagerImplFactory create(
      Provider<AccountStateDao> accountStateDaoProvider, Provider<AccountDao> accountDaoProvider) {
    return new AccountManagerImplFactory(accountStateDaoProvider, accountDaoProvider);
  }

  public static AccountManagerImpl newInstance(AccountStateDao accountStateDao, AccountDao accountDao) {
    return new AccountManagerImpl(accountStateDao, accountDao);
  }
}
