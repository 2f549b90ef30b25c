/*
 * A Dagger Factory that builds a new UpgradeServiceImpl on every get(), taking an UpgradeApi from
 * the Provider each time. newInstance takes the API directly, and create wraps a provider.
 */
package app.data.remote.impl;

import app.network.api.UpgradeApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeServiceProvider implements Factory<UpgradeServiceImpl> {
  public final Provider<UpgradeApi> provider;

  public UpgradeServiceProvider(Provider<UpgradeApi> provider) {
    this.provider = provider;
  }

  @Override
  public UpgradeServiceImpl get() {
    return newInstance(provider.get());
  }

  public static UpgradeServiceProvider create(Provider<UpgradeApi> provider) {
    return new UpgradeServiceProvider(provider);
  }

  public static UpgradeServiceImpl newInstance(UpgradeApi repository) {
    return new UpgradeServiceImpl(repository);
  }
}
