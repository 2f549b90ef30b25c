/*
 * A Dagger Factory that builds a new PolicyServiceImpl on each get(), taking a PolicyApi from the
 * Provider every time. newInstance takes the API directly, and create wraps a provider.
 */
package app.data.remote.impl;

import app.network.api.PolicyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolicyServiceProvider implements Factory<PolicyServiceImpl> {
  public final Provider<PolicyApi> provider;

  public PolicyServiceProvider(Provider<PolicyApi> provider) {
    this.provider = provider;
  }

  @Override
  public PolicyServiceImpl get() {
    return newInstance(provider.get());
  }

  public static PolicyServiceProvider create(Provider<PolicyApi> provider) {
    return new PolicyServiceProvider(provider);
  }

  public static PolicyServiceImpl newInstance(PolicyApi repository) {
    return new PolicyServiceImpl(repository);
  }
}
