/*
 * Provides AccountApi from ApiServiceModule: get() calls provideSummary, which asks the module and
 * throws NullPointerException with a message if the module returns null. The factory keeps
 * nothing; the component wraps it in DoubleCheck, so the API is built once.
 */
package app.di.module;

import app.network.api.AccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountApiFactory implements Factory<AccountApi> {
  public final ApiServiceModule module;

  public AccountApiFactory(ApiServiceModule module) {
    this.module = module;
  }

  public static AccountApiFactory create(ApiServiceModule module) {
    return new AccountApiFactory(module);
  }

  public static AccountApi provideSummary(ApiServiceModule module) {
    AccountApi instance = module.provideAccountApi();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public AccountApi get() {
    return provideSummary(module);
  }
}
