/*
 * Produces the TemperatureHumanDao for the history chain. get() takes the shared CommonDatabase,
 * and provideTemperatureHumanDao calls the module method of the same name, which returns
 * database.getHistoryDao(). A null DAO makes checkNotNull throw NullPointerException. The
 * component wraps this factory in DoubleCheck and feeds it to TemperatureRepositoryImplFactory, so
 * one DAO serves that repository.
 */
package app.di.module;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.TemperatureHumanDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TemperatureHumanDaoFactory implements Factory<TemperatureHumanDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public TemperatureHumanDaoFactory(DatabaseModule module, Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static TemperatureHumanDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new TemperatureHumanDaoFactory(module, databaseProvider);
  }

  public static TemperatureHumanDao provideTemperatureHumanDao(DatabaseModule module,
      CommonDatabase database) {
    TemperatureHumanDao instance = module.provideTemperatureHumanDao(database);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public TemperatureHumanDao get() {
    return provideTemperatureHumanDao(module, databaseProvider.get());
  }
}
