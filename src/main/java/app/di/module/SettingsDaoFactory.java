package app.di.module;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.AccountStateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AccountStateDao from the shared database; the component wraps this in DoubleCheck.
 */
public final class SettingsDaoFactory implements Factory<AccountStateDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public SettingsDaoFactory(DatabaseModule module, Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SettingsDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new SettingsDaoFactory(module, databaseProvider);
  }

  /**
   * Throws if the module returns null.
   */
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
