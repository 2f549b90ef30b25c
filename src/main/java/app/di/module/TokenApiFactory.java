/*
 * Provides TokenApi from ApiServiceModule through provideSettings, which throws
 * NullPointerException with a message if the module returns null. It holds no instance itself; the
 * component caches the API with DoubleCheck for TokenServiceProvider.
 */
package app.di.module;

import app.network.api.TokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenApiFactory implements Factory<TokenApi> {
  public final ApiServiceModule module;

  public TokenApiFactory(ApiServiceModule module) {
    this.module = module;
  }

  public static TokenApiFactory create(ApiServiceModule module) {
    return new TokenApiFactory(module);
  }

  public static TokenApi provideSettings(ApiServiceModule module) {
    TokenApi instance = module.provideTokenApi();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public TokenApi get() {
    return provideSettings(module);
  }
}
