/*
 * A Dagger Factory that builds a new AccountServiceImpl on every get(), taking a fresh AccountApi
 * from the injected Provider each time. newInstance takes the API directly, and create wraps a
 * provider.
 */
package app.data.remote.impl;

import app.network.api.AccountApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountServiceProvider implements Factory<AccountServiceImpl> {
  public final Provider<AccountApi> provider;

  public AccountServiceProvider(Provider<AccountApi> provider) {
    this.provider = provider;
  }

  @Override
  public AccountServiceImpl get() {
    return newInstance(provider.get());
  }

  public static AccountServiceProvider create(Provider<AccountApi> provider) {
    return new AccountServiceProvider(provider);
  }

  public static AccountServiceImpl newInstance(AccountApi repository) {
    return new AccountServiceImpl(repository);
  }
}
