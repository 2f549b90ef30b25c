/*
 * A Dagger Factory that builds a new TokenServiceImpl on every get(), taking a TokenApi from the
 * Provider each time. newInstance takes the API directly, and create wraps a provider.
 */
package app.data.remote.impl;

import app.network.api.TokenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenServiceProvider implements Factory<TokenServiceImpl> {
  public final Provider<TokenApi> provider;

  public TokenServiceProvider(Provider<TokenApi> provider) {
    this.provider = provider;
  }

  @Override
  public TokenServiceImpl get() {
    return newInstance(provider.get());
  }

  public static TokenServiceProvider create(Provider<TokenApi> provider) {
    return new TokenServiceProvider(provider);
  }

  public static TokenServiceImpl newInstance(TokenApi repository) {
    return new TokenServiceImpl(repository);
  }
}
