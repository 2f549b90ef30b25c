/*
 * Provides UserInfoApi from ApiServiceModule through provideLogger, which throws
 * NullPointerException with a message if the module returns null. No instance is kept here; the
 * component caches the API with DoubleCheck for UserServiceProvider.
 */
package app.di.module;

import app.network.api.UserInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoApiFactory implements Factory<UserInfoApi> {
  public final ApiServiceModule module;

  public UserInfoApiFactory(ApiServiceModule module) {
    this.module = module;
  }

  public static UserInfoApiFactory create(ApiServiceModule module) {
    return new UserInfoApiFactory(module);
  }

  public static UserInfoApi provideLogger(ApiServiceModule module) {
    UserInfoApi instance = module.provideUserInfoApi();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public UserInfoApi get() {
    return provideLogger(module);
  }
}
