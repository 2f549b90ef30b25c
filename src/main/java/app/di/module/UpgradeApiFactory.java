/*
 * Provides UpgradeApi from ApiServiceModule through provideReminder, which throws
 * NullPointerException with a message if the module returns null. The factory caches nothing; the
 * component wraps it in DoubleCheck before UpgradeServiceProvider receives it.
 */
package app.di.module;

import app.network.api.UpgradeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeApiFactory implements Factory<UpgradeApi> {
  public final ApiServiceModule module;

  public UpgradeApiFactory(ApiServiceModule module) {
    this.module = module;
  }

  public static UpgradeApiFactory create(ApiServiceModule module) {
    return new UpgradeApiFactory(module);
  }

  public static UpgradeApi provideReminder(ApiServiceModule module) {
    UpgradeApi instance = module.provideUpgradeApi();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public UpgradeApi get() {
    return provideReminder(module);
  }
}
