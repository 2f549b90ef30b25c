/*
 * Dagger factory that supplies the AccountManager binding. get() obtains an AccountManagerImpl
 * from dataProvider and passes it through StoreBindingModule.bindAccountManager. That method
 * returns it unchanged, so the result is the same object typed as the interface.
 */
package app.di.module;

import app.data.repository.AccountManagerImpl;
import app.repository.AccountManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds AccountManagerImpl as AccountManager.
 */
public final class AccountManagerFactory implements Factory<AccountManager> {
  public final StoreBindingModule module;

  public final Provider<AccountManagerImpl> dataProvider;

  public AccountManagerFactory(StoreBindingModule module,
      Provider<AccountManagerImpl> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public AccountManager get() {
    // No caching happens here: every get() asks dataProvider again, so whether instances are
    // reused depends on how that provider is scoped.
    return provideAccountManager(module, dataProvider.get());
  }

  public static AccountManagerFactory create(StoreBindingModule module,
      Provider<AccountManagerImpl> dataProvider) {
    return new AccountManagerFactory(module, dataProvider);
  }

  public static AccountManager provideAccountManager(StoreBindingModule instance,
      AccountManagerImpl data) {
    return Preconditions.checkNotNull(instance.bindAccountManager(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
