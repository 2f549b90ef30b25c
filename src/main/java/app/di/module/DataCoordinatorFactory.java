/*
 * Holds only the static step that exposes a DataCoordinatorImpl as DataCoordinator through
 * StoreBindingModule; being abstract, the class itself cannot be instantiated.
 */
package app.di.module;

import app.data.repository.DataCoordinatorImpl;
import app.repository.DataCoordinator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DataCoordinatorFactory implements Factory<DataCoordinator> {
  public static DataCoordinator provideDataCoordinator(StoreBindingModule instance,
      DataCoordinatorImpl data) {
    // A null DataCoordinatorImpl passes straight through bindDataCoordinator and fails this check.
    return Preconditions.checkNotNull(instance.bindDataCoordinator(data),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
