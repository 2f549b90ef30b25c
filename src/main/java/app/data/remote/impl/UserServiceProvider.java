package app.data.remote.impl;

import app.network.api.AccountApi;

import g.a.d_2;

import j.a.a;

/**
 * Creates a new AccountServiceImpl on every get(); no instance is cached here.
 */
public final class UserServiceProvider implements d_2<AccountServiceImpl> {
  public final a<AccountApi> provider;

  public UserServiceProvider(a<AccountApi> provider) {
    this.provider = provider;
  }

  @Override
  public AccountServiceImpl get() {
    // Reads the AccountApi from the provider at each call.
    return newInstance(provider.get());
  }

  public static UserServiceProvider create(a<AccountApi> provider) {
    return new UserServiceProvider(provider);
  }

  public static AccountServiceImpl newInstance(AccountApi repository) {
    return new AccountServiceImpl(repository);
  }
}
