/*
 * Supplies AuthRepositoryImpl to Dagger from an account manager provider and a token service
 * provider; create wraps the providers and newInstance builds from resolved values.
 */
package app.data.repository;

import app.repository.AccountManager;
import app.data.remote.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImplFactory implements Factory<AuthRepositoryImpl> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<TokenService> authApiProvider;

  public AuthRepositoryImplFactory(
      Provider<AccountManager> accountManagerProvider, Provider<TokenService> authApiProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Each call builds a new repository, which replaces the static INSTANCE.
    return newInstance(accountManagerProvider.get(), authApiProvider.get());
  }

  public static AuthRepositoryImplFactory create(
      Provider<AccountManager> accountManagerProvider, Provider<TokenService> authApiProvider) {
    return new AuthRepositoryImplFactory(accountManagerProvider, authApiProvider);
  }

  public static AuthRepositoryImpl newInstance(
      AccountManager accountManager, TokenService authApi) {
    return new AuthRepositoryImpl(accountManager, authApi);
  }
}
