/*
 * Dagger factory for UserDao. get() fetches the CommonDatabase from databaseProvider and asks
 * DatabaseModule.provideUserDao for the DAO, null-checking what comes back.
 */
package app.di.module;

import app.data.dao.UserDao;
import com.kk.thermometer.data.database.CommonDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserDaoFactory implements Factory<UserDao> {
  public final DatabaseModule module;

  public final Provider<CommonDatabase> databaseProvider;

  public UserDaoFactory(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    // The database is requested on every get() and no UserDao is cached here, so how often a DAO
    // is created rests on the module and on the provider's scope.
    return provideDao(module, databaseProvider.get());
  }

  public static UserDaoFactory create(DatabaseModule module,
      Provider<CommonDatabase> databaseProvider) {
    return new UserDaoFactory(module, databaseProvider);
  }

  /**
   * Delegates to provideUserDao and rejects a null result with a NullPointerException instead of
   * handing null to the graph.
   */
  public static UserDao provideDao(DatabaseModule instance, CommonDatabase database) {
    return Preconditions.checkNotNull(instance.provideUserDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
