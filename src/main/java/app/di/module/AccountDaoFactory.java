/*
 * Turns the shared CommonDatabase into an AccountDao. get() fetches the database from the upstream
 * provider, then provideAccountDao asks DatabaseModule, which returns database.getAccountDao(). A
 * null result makes checkNotNull throw NullPointerException. No caching happens here; the
 * component wraps this factory in DoubleCheck, so every consumer gets one DAO.
 */
package app.di.module;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDaoFactory implements Factory<AccountDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public AccountDaoFactory(DatabaseModule module, Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static AccountDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new AccountDaoFactory(module, databaseProvider);
  }

  public static AccountDao provideAccountDao(DatabaseModule module, CommonDatabase database) {
    AccountDao instance = module.provideAccountDao(database);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public AccountDao get() {
    return provideAccountDao(module, databaseProvider.get());
  }
}
