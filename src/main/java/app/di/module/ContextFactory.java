/*
 * Supplies the application Context that AppContextModule stored at construction. get() returns it
 * through provideContext, which throws NullPointerException if that context is null. The component
 * caches the result with DoubleCheck.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  public final AppContextModule module;

  public ContextFactory(AppContextModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppContextModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppContextModule module) {
    Context instance = module.getContext();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
