package app.di.module;

import app.data.repository.DataCoordinatorImpl;
import app.repository.DataCoordinator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has only the static helper; no instance factory or create method exists for this binding here.
 */
public abstract class TypedStoreFactory implements Factory<DataCoordinator> {
  public static DataCoordinator provideTypedStore(StoreBindingModule instance,
      DataCoordinatorImpl data) {
    // A null DataCoordinatorImpl passes straight through bindTypedStore and fails this check.
    return Preconditions.checkNotNull(instance.bindTypedStore(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
