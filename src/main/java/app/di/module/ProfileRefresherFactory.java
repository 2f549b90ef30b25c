/*
 * Dagger factory that supplies ProfileRefresher. get() pulls a UserProfileRepository from
 * dataProvider and routes it through StoreBindingModule.bindCacheStore, which returns it unchanged
 * as the interface type.
 */
package app.di.module;

import app.data.repository.UserProfileRepository;
import app.repository.ProfileRefresher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileRefresherFactory implements Factory<ProfileRefresher> {
  public final StoreBindingModule module;

  public final Provider<UserProfileRepository> dataProvider;

  public ProfileRefresherFactory(StoreBindingModule module,
      Provider<UserProfileRepository> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public ProfileRefresher get() {
    // No instance is kept, so reuse across calls depends on dataProvider's scope.
    return provideCacheStore(module, dataProvider.get());
  }

  public static ProfileRefresherFactory create(StoreBindingModule module,
      Provider<UserProfileRepository> dataProvider) {
    return new ProfileRefresherFactory(module, dataProvider);
  }

  public static ProfileRefresher provideCacheStore(StoreBindingModule instance,
      UserProfileRepository data) {
    // A null from dataProvider reaches here unchanged and throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(instance.bindCacheStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
