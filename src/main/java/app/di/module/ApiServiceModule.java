package app.di.module;

import app.data.ServiceRegistry;
import app.network.api.AccountApi;
import app.network.api.PolicyApi;
import app.network.api.TokenApi;
import app.network.api.UpgradeApi;
import app.network.api.UserInfoApi;

/**
 * Provides the network APIs; each method is named after the type it returns.
 * Each looks up ServiceRegistry by class.
 */
public class ApiServiceModule {
  public PolicyApi providePolicyApi() {
    return ServiceRegistry.get(PolicyApi.class);
  }

  public TokenApi provideTokenApi() {
    return ServiceRegistry.get(TokenApi.class);
  }

  public UpgradeApi provideUpgradeApi() {
    return ServiceRegistry.get(UpgradeApi.class);
  }

  public AccountApi provideAccountApi() {
    return ServiceRegistry.get(AccountApi.class);
  }

  public UserInfoApi provideUserInfoApi() {
    return ServiceRegistry.get(UserInfoApi.class);
  }
}
