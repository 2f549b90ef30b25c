/*
 * Supplies LoginViewModel to the dependency graph: create wraps a LoginSource provider, and get()
 * resolves it and passes the source to newInstance, the only call of the view model's constructor
 * here.
 */
package app.viewmodel;

import app.repository.LoginSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new LoginViewModel from the loginSource provider on every get().
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginSource> loginSourceProvider;

  public LoginViewModel_Factory(Provider<LoginSource> loginSourceProvider) {
    this.loginSourceProvider = loginSourceProvider;
  }

  @Override
  public LoginViewModel get() {
    // The source is fetched at each call, so its lifetime is set by the provider.
    return newInstance(loginSourceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginSource> loginSourceProvider) {
    return new LoginViewModel_Factory(loginSourceProvider);
  }

  public static LoginViewModel newInstance(LoginSource loginSource) {
    return new LoginViewModel(loginSource);
  }
}
