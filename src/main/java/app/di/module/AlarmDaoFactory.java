/*
 * Produces the AlarmDao from the shared CommonDatabase through DatabaseModule.provideCommonDao,
 * which returns database.getAlarmDao(). get() fetches the database from its provider on each call;
 * the component wraps this factory in DoubleCheck, so the DAO is fetched once. A null DAO makes
 * checkNotNull throw NullPointerException.
 */
package app.di.module;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.AlarmDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmDaoFactory implements Factory<AlarmDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public AlarmDaoFactory(DatabaseModule module, Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static AlarmDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new AlarmDaoFactory(module, databaseProvider);
  }

  public static AlarmDao provideCommonDao(DatabaseModule module, CommonDatabase database) {
    AlarmDao instance = module.provideCommonDao(database);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public AlarmDao get() {
    return provideCommonDao(module, databaseProvider.get());
  }
}
