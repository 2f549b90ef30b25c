package app.di.module;

import app.data.repository.AccountManagerImpl;
import app.repository.AccountManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds AccountManagerImpl as AccountManager; the name HistoryStore does not reflect the types
 * involved.
 */
public final class HistoryStoreFactory implements Factory<AccountManager> {
  public final StoreBindingModule module;

  public final Provider<AccountManagerImpl> dataProvider;

  public HistoryStoreFactory(StoreBindingModule module,
      Provider<AccountManagerImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AccountManager get() {
    return provideHistoryStore(module, dataProvider.get());
  }

  public static HistoryStoreFactory create(StoreBindingModule module,
      Provider<AccountManagerImpl> dataProvider) {
    return new HistoryStoreFactory(module, dataProvider);
  }

  /**
   * Static so generated components can call it directly; throws NullPointerException on a null
   * data argument.
   */
  public static AccountManager provideHistoryStore(StoreBindingModule instance,
      AccountManagerImpl data) {
    return Preconditions.checkNotNull(instance.bindHistoryStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
