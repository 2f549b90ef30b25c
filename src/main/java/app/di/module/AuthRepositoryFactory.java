/*
 * Dagger factory that turns an AuthRepositoryImpl from dataProvider into the AuthRepository
 * binding via StoreBindingModule, which hands back the same object.
 */
package app.di.module;

import app.data.repository.AuthRepositoryImpl;
import app.repository.AuthRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds AuthRepositoryImpl as AuthRepository; the module method is
 * bindReportStore.
 */
public final class AuthRepositoryFactory implements Factory<AuthRepository> {
  public final StoreBindingModule module;

  public final Provider<AuthRepositoryImpl> dataProvider;

  public AuthRepositoryFactory(StoreBindingModule module,
      Provider<AuthRepositoryImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AuthRepository get() {
    // There is one dataProvider.get() per call and no caching, so whether callers share an
    // instance is decided by the provider's scope.
    return provideReportStore(module, dataProvider.get());
  }

  public static AuthRepositoryFactory create(StoreBindingModule module,
      Provider<AuthRepositoryImpl> dataProvider) {
    return new AuthRepositoryFactory(module, dataProvider);
  }

  public static AuthRepository provideReportStore(StoreBindingModule instance,
      AuthRepositoryImpl data) {
    // A null AuthRepositoryImpl comes back unchanged from bindReportStore and makes checkNotNull
    // throw NullPointerException.
    return Preconditions.checkNotNull(instance.bindReportStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
