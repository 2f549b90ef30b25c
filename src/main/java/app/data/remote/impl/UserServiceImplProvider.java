package app.data.remote.impl;

import app.network.api.UserInfoApi;

import g.a.d_2;

import j.a.a;

/**
 * Creates a new UserServiceImpl on every get(); no instance is cached here.
 */
public final class UserServiceImplProvider implements d_2<UserServiceImpl> {
  public final a<UserInfoApi> provider;

  public UserServiceImplProvider(a<UserInfoApi> provider) {
    this.provider = provider;
  }

  @Override
  public UserServiceImpl get() {
    // Reads the UserInfoApi from the provider at each call.
    return newInstance(provider.get());
  }

  public static UserServiceImplProvider create(a<UserInfoApi> provider) {
    return new UserServiceImplProvider(provider);
  }

  public static UserServiceImpl newInstance(UserInfoApi repository) {
    return new UserServiceImpl(repository);
  }
}
