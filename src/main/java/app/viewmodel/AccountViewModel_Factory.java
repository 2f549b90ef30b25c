package app.viewmodel;

import app.repository.AccountManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new AccountViewModel from the accountManager provider on every get().
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AccountManager2> accountManagerProvider;

  public AccountViewModel_Factory(Provider<AccountManager2> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(accountManagerProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<AccountManager2> accountManagerProvider) {
    return new AccountViewModel_Factory(accountManagerProvider);
  }

  public static AccountViewModel newInstance(AccountManager2 accountManager) {
    return new AccountViewModel(accountManager);
  }
}
