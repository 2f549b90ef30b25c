/*
 * Dagger factory for UserProfileRepository. get() asks its three providers for the account DAO,
 * user DAO and user service and hands them to newInstance, which calls the constructor. That
 * constructor starts observeAccount, so each get() call registers new account observers and a new
 * push listener.
 */
package app.data.repository;

import app.data.dao.AccountDao;
import app.data.dao.UserDao;
import app.data.remote.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileRepositoryFactory implements Factory<UserProfileRepository> {
  public final Provider<AccountDao> accountManagerProvider;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<UserService> remoteUserServiceProvider;

  public UserProfileRepositoryFactory(Provider<AccountDao> accountManagerProvider,
      Provider<UserDao> userDaoProvider, Provider<UserService> remoteUserServiceProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.userDaoProvider = userDaoProvider;
    this.remoteUserServiceProvider = remoteUserServiceProvider;
  }

  @Override
  public UserProfileRepository get() {
    return newInstance(accountManagerProvider.get(), userDaoProvider.get(), remoteUserServiceProvider.get());
  }

  public static UserProfileRepositoryFactory create(Provider<AccountDao> accountManagerProvider,
      Provider<UserDao> userDaoProvider, Provider<UserService> remoteUserServiceProvider) {
    return new UserProfileRepositoryFactory(accountManagerProvider, userDaoProvider, remoteUserServiceProvider);
  }

  /**
   * Building through this method also runs the constructor's observer and listener registration.
   */
  public static UserProfileRepository newInstance(AccountDao accountManager, UserDao userDao,
      UserService remoteUserService) {
    return new UserProfileRepository(accountManager, userDao, remoteUserService);
  }
}
