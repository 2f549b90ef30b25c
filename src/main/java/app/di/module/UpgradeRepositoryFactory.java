/*
 * Dagger factory for UpgradeRepository. provideUpgradeRepository passes an UpgradeRepositoryImpl
 * through StoreBindingModule.bindUpgradeRepository, which returns it unchanged, and then
 * null-checks the result.
 */
package app.di.module;

import app.data.repository.UpgradeRepositoryImpl;
import app.repository.UpgradeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds UpgradeRepositoryImpl as UpgradeRepository; dataProvider is queried once per get() call.
 */
public final class UpgradeRepositoryFactory implements Factory<UpgradeRepository> {
  public final StoreBindingModule module;

  public final Provider<UpgradeRepositoryImpl> dataProvider;

  public UpgradeRepositoryFactory(StoreBindingModule module,
      Provider<UpgradeRepositoryImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public UpgradeRepository get() {
    return provideUpgradeRepository(module, dataProvider.get());
  }

  /**
   * create and the constructor are equivalent, and neither checks its arguments, so a null module
   * or provider fails only when get() runs.
   */
  public static UpgradeRepositoryFactory create(StoreBindingModule module,
      Provider<UpgradeRepositoryImpl> dataProvider) {
    return new UpgradeRepositoryFactory(module, dataProvider);
  }

  public static UpgradeRepository provideUpgradeRepository(StoreBindingModule instance,
      UpgradeRepositoryImpl data) {
    // A null UpgradeRepositoryImpl throws NullPointerException here rather than being returned.
    return Preconditions.checkNotNull(instance.bindUpgradeRepository(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
