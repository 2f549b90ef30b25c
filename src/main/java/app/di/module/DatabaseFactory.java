/*
 * Creates the CommonDatabase from the application Context. get() takes the context from its
 * provider, and provideDatabase calls DatabaseModule.provideDatabase, which returns
 * CommonDatabase.getInstance(context). A null database makes checkNotNull throw
 * NullPointerException. In the component this factory sits under DoubleCheck, and every DAO
 * factory reads that one cached provider.
 */
package app.di.module;

import android.content.Context;

import com.kk.thermometer.data.database.CommonDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<CommonDatabase> {
  public final DatabaseModule module;

  public final Provider<Context> contextProvider;

  public DatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static CommonDatabase provideDatabase(DatabaseModule module, Context context) {
    CommonDatabase instance = module.provideDatabase(context);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public CommonDatabase get() {
    return provideDatabase(module, contextProvider.get());
  }
}
