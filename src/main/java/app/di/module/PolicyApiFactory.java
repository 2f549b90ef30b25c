/*
 * Dagger factory whose get() calls ApiServiceModule.providePolicyApi, which looks PolicyApi up in
 * ServiceRegistry by class, and rejects a null lookup result.
 */
package app.di.module;

import app.network.api.PolicyApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PolicyApi via providePolicyApi; there is no Provider
 * dependency, only the module.
 */
public final class PolicyApiFactory implements Factory<PolicyApi> {
  public final ApiServiceModule module;

  public PolicyApiFactory(ApiServiceModule module) {
    this.module = module;
  }

  @Override
  public PolicyApi get() {
    return provideConfigService(module);
  }

  public static PolicyApiFactory create(ApiServiceModule module) {
    return new PolicyApiFactory(module);
  }

  public static PolicyApi provideConfigService(ApiServiceModule instance) {
    // This method's name differs from the module method it calls; a null from ServiceRegistry
    // throws NullPointerException here.
    return Preconditions.checkNotNull(instance.providePolicyApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
