package app.data.remote.impl;

import app.network.api.TokenApi;

import g.a.d_2;

import j.a.a;

/**
 * Creates a new TokenServiceImpl on every get(); no instance is cached here.
 */
public final class TokenServiceProvider implements d_2<TokenServiceImpl> {
  public final a<TokenApi> provider;

  public TokenServiceProvider(a<TokenApi> provider) {
    this.provider = provider;
  }

  @Override
  public TokenServiceImpl get() {
    // Reads the TokenApi from the provider at each call.
    return newInstance(provider.get());
  }

  public static TokenServiceProvider create(a<TokenApi> provider) {
    return new TokenServiceProvider(provider);
  }

  public static TokenServiceImpl newInstance(TokenApi repository) {
    return new TokenServiceImpl(repository);
  }
}
