/*
 * Dagger factory for the AlarmRepository binding, whose module method is named bindBaseStore. Both
 * get() and direct callers go through the static provideBaseStore.
 */
package app.di.module;

import app.data.repository.AlarmRepositoryImpl;
import app.repository.AlarmRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory exposing AlarmRepositoryImpl as AlarmRepository; each get() pulls a fresh value from
 * dataProvider.
 */
public final class AlarmRepositoryFactory implements Factory<AlarmRepository> {
  public final StoreBindingModule module;

  public final Provider<AlarmRepositoryImpl> dataProvider;

  public AlarmRepositoryFactory(StoreBindingModule module, Provider<AlarmRepositoryImpl> dataProvider) {
    // Both arguments are stored as given, with no null checks, so a null shows up only when get()
    // runs.
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AlarmRepository get() {
    return provideBaseStore(module, dataProvider.get());
  }

  public static AlarmRepositoryFactory create(StoreBindingModule module,
      Provider<AlarmRepositoryImpl> dataProvider) {
    return new AlarmRepositoryFactory(module, dataProvider);
  }

  /**
   * bindBaseStore returns its argument unchanged, so this check fails only when dataProvider
   * produced null, and then it throws NullPointerException with the message below.
   */
  public static AlarmRepository provideBaseStore(StoreBindingModule instance, AlarmRepositoryImpl data) {
    return Preconditions.checkNotNull(instance.bindBaseStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
