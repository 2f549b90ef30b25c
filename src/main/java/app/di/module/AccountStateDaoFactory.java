/*
 * Produces the AccountStateDao from the shared CommonDatabase. get() reads the database from its
 * provider and calls provideSettingsDao, which delegates to DatabaseModule.provideSettingsDao and
 * so to database.getSettingDao(). The method names differ from the DAO type, so follow this chain
 * when renaming. A null DAO makes checkNotNull throw NullPointerException, and the component wraps
 * the factory in DoubleCheck.
 */
package app.di.module;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.AccountStateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountStateDaoFactory implements Factory<AccountStateDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public AccountStateDaoFactory(DatabaseModule module, Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static AccountStateDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new AccountStateDaoFactory(module, databaseProvider);
  }

  public static AccountStateDao provideSettingsDao(DatabaseModule module,
      CommonDatabase database) {
    AccountStateDao instance = module.provideSettingsDao(database);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public AccountStateDao get() {
    return provideSettingsDao(module, databaseProvider.get());
  }
}
