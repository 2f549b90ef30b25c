/*
 * Dagger factory for AccountViewModel. get() asks the provider for an AccountManager on every call
 * and passes it to newInstance, so each call returns a new view model. create and newInstance let
 * generated code build the factory or the model directly.
 */
package app.viewmodel;

import app.repository.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new AccountViewModel from the accountManager provider on every get().
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public AccountViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AccountViewModel get() {
    // Whether each call receives the same AccountManager depends on how the provider is scoped.
    return newInstance(accountManagerProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<AccountManager> accountManagerProvider) {
    return new AccountViewModel_Factory(accountManagerProvider);
  }

  public static AccountViewModel newInstance(AccountManager accountManager) {
    return new AccountViewModel(accountManager);
  }
}
