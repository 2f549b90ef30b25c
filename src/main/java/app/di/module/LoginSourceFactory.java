/*
 * Dagger factory that supplies LoginSource by taking a LoginRepository from dataProvider and
 * passing it through StoreBindingModule.bindConfigStore, which returns the same object typed as
 * the interface.
 */
package app.di.module;

import app.data.repository.LoginRepository;
import app.repository.LoginSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginSourceFactory implements Factory<LoginSource> {
  public final StoreBindingModule module;

  public final Provider<LoginRepository> dataProvider;

  public LoginSourceFactory(StoreBindingModule module,
      Provider<LoginRepository> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public LoginSource get() {
    return provideConfigStore(module, dataProvider.get());
  }

  public static LoginSourceFactory create(StoreBindingModule module,
      Provider<LoginRepository> dataProvider) {
    return new LoginSourceFactory(module, dataProvider);
  }

  /**
   * Callable without a factory instance, given the module and a LoginRepository; a null
   * LoginRepository surfaces here as NullPointerException.
   */
  public static LoginSource provideConfigStore(StoreBindingModule instance,
      LoginRepository data) {
    return Preconditions.checkNotNull(instance.bindConfigStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
