package app.data.remote.impl;

import app.network.api.UpgradeApi;

import g.a.d_2;

import j.a.a;

/**
 * Creates a new UpgradeServiceImpl on every get(); no instance is cached here.
 */
public final class UpgradeServiceProvider implements d_2<UpgradeServiceImpl> {
  public final a<UpgradeApi> provider;

  public UpgradeServiceProvider(a<UpgradeApi> provider) {
    this.provider = provider;
  }

  @Override
  public UpgradeServiceImpl get() {
    // Reads the UpgradeApi from the provider at each call.
    return newInstance(provider.get());
  }

  public static UpgradeServiceProvider create(a<UpgradeApi> provider) {
    return new UpgradeServiceProvider(provider);
  }

  public static UpgradeServiceImpl newInstance(UpgradeApi repository) {
    return new UpgradeServiceImpl(repository);
  }
}
