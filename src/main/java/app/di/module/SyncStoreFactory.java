package app.di.module;

import app.data.repository.UpgradeRepositoryImpl;
import app.repository.UpgradeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds UpgradeRepositoryImpl as UpgradeRepository; dataProvider is queried once per get() call.
 */
public final class SyncStoreFactory implements Factory<UpgradeRepository> {
  public final StoreBindingModule module;

  public final Provider<UpgradeRepositoryImpl> dataProvider;

  public SyncStoreFactory(StoreBindingModule module,
      Provider<UpgradeRepositoryImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public UpgradeRepository get() {
    return provideSyncStore(module, dataProvider.get());
  }

  public static SyncStoreFactory create(StoreBindingModule module,
      Provider<UpgradeRepositoryImpl> dataProvider) {
    return new SyncStoreFactory(module, dataProvider);
  }

  /**
   * Fails with NullPointerException rather than returning null when data is null.
   */
  public static UpgradeRepository provideSyncStore(StoreBindingModule instance,
      UpgradeRepositoryImpl data) {
    return Preconditions.checkNotNull(instance.bindSyncStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
