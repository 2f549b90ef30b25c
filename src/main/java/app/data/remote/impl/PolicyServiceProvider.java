package app.data.remote.impl;

import app.network.api.PolicyApi;

import g.a.d_2;

import j.a.a;

/**
 * Creates a new PolicyServiceImpl on every get(); no instance is cached here.
 */
public final class PolicyServiceProvider implements d_2<PolicyServiceImpl> {
  public final a<PolicyApi> provider;

  public PolicyServiceProvider(a<PolicyApi> provider) {
    this.provider = provider;
  }

  @Override
  public PolicyServiceImpl get() {
    // Reads the PolicyApi from the provider at each call.
    return newInstance(provider.get());
  }

  public static PolicyServiceProvider create(a<PolicyApi> provider) {
    return new PolicyServiceProvider(provider);
  }

  public static PolicyServiceImpl newInstance(PolicyApi repository) {
    return new PolicyServiceImpl(repository);
  }
}
