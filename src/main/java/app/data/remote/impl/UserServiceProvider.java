/*
 * A Dagger Factory that builds a new UserServiceImpl on every get(), taking a UserInfoApi from the
 * Provider each time. newInstance takes the API directly, and create wraps a provider.
 */
package app.data.remote.impl;

import app.network.api.UserInfoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServiceProvider implements Factory<UserServiceImpl> {
  public final Provider<UserInfoApi> provider;

  public UserServiceProvider(Provider<UserInfoApi> provider) {
    this.provider = provider;
  }

  @Override
  public UserServiceImpl get() {
    return newInstance(provider.get());
  }

  public static UserServiceProvider create(Provider<UserInfoApi> provider) {
    return new UserServiceProvider(provider);
  }

  public static UserServiceImpl newInstance(UserInfoApi repository) {
    return new UserServiceImpl(repository);
  }
}
