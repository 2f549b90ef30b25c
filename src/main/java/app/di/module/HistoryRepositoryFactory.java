/*
 * Dagger factory for HistoryRepository, whose implementation is a TemperatureRepositoryImpl. get()
 * takes one from dataProvider and passes it through StoreBindingModule.bindRecordStore, which
 * returns it as is.
 */
package app.di.module;

import app.data.repository.TemperatureRepositoryImpl;
import app.repository.HistoryRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryRepositoryFactory implements Factory<HistoryRepository> {
  public final StoreBindingModule module;

  public final Provider<TemperatureRepositoryImpl> dataProvider;

  public HistoryRepositoryFactory(StoreBindingModule module,
      Provider<TemperatureRepositoryImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public HistoryRepository get() {
    // Each call queries dataProvider again; this factory keeps no instance of its own.
    return provideRecordStore(module, dataProvider.get());
  }

  public static HistoryRepositoryFactory create(StoreBindingModule module,
      Provider<TemperatureRepositoryImpl> dataProvider) {
    return new HistoryRepositoryFactory(module, dataProvider);
  }

  public static HistoryRepository provideRecordStore(StoreBindingModule instance,
      TemperatureRepositoryImpl data) {
    // Throws NullPointerException with the message below if dataProvider yielded null.
    return Preconditions.checkNotNull(instance.bindRecordStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
