/*
 * Dagger factory that builds a LoginRepository from four Providers. get() asks each provider for a
 * value on every call and passes the values to newInstance, which only calls the constructor.
 * Whether the dependencies are shared therefore depends on the providers' own scoping. create()
 * only wraps the providers, and nothing is resolved until get() runs.
 */
package app.data.repository;

import app.data.dao.AccountDao;
import app.data.remote.AccountService;
import app.data.remote.PolicyService;
import app.repository.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRepositoryFactory implements Factory<LoginRepository> {
  public final Provider<AccountManager> localSourceProvider;

  public final Provider<AccountDao> databaseProvider;

  public final Provider<AccountService> remoteSourceProvider;

  public final Provider<PolicyService> agreementServiceProvider;

  public LoginRepositoryFactory(Provider<AccountManager> localSourceProvider,
      Provider<AccountDao> databaseProvider, Provider<AccountService> remoteSourceProvider,
      Provider<PolicyService> agreementServiceProvider) {
    this.localSourceProvider = localSourceProvider;
    this.databaseProvider = databaseProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.agreementServiceProvider = agreementServiceProvider;
  }

  @Override
  public LoginRepository get() {
    // Providers are read in constructor order: account manager, account DAO, account service,
    // policy service.
    return newInstance(localSourceProvider.get(), databaseProvider.get(), remoteSourceProvider.get(), agreementServiceProvider.get());
  }

  public static LoginRepositoryFactory create(Provider<AccountManager> localSourceProvider,
      Provider<AccountDao> databaseProvider, Provider<AccountService> remoteSourceProvider,
      Provider<PolicyService> agreementServiceProvider) {
    return new LoginRepositoryFactory(localSourceProvider, databaseProvider, remoteSourceProvider, agreementServiceProvider);
  }

  /**
   * Lets callers build a repository from ready instances without going through providers.
   */
  public static LoginRepository newInstance(AccountManager localSource, AccountDao database,
      AccountService remoteSource, PolicyService agreementService) {
    return new LoginRepository(localSource, database, remoteSource, agreementService);
  }
}
