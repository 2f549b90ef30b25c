/*
 * get() takes UpgradeServiceImpl from a DoubleCheck delegate, passes it through
 * UseCaseBinder.bindMapper and returns the same object. The component creates this factory inside
 * the upgrade repository expression, stores it in upgradeServiceProvider and hands it to
 * UpgradeRepositoryImplFactory, its only consumer in the graph.
 */
package app.di.module;

import app.data.remote.UpgradeCheckService;
import app.data.remote.impl.UpgradeServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the shared UpgradeServiceImpl as UpgradeCheckService and adds no caching of its own.
 */
public final class UpgradeCheckServiceFactory implements Factory<UpgradeCheckService> {
  public final UseCaseBinder module;

  public final Provider<UpgradeServiceImpl> delegate;

  public UpgradeCheckServiceFactory(UseCaseBinder module, Provider<UpgradeServiceImpl> delegate) {
    this.module = module;
    this.delegate = delegate;
  }

  public static UpgradeCheckServiceFactory create(UseCaseBinder module,
      Provider<UpgradeServiceImpl> delegate) {
    return new UpgradeCheckServiceFactory(module, delegate);
  }

  public static UpgradeCheckService provideMapper(UseCaseBinder module,
      UpgradeServiceImpl instance) {
    // 绑定方法原样返回传入的实现，因此直接检查并返回该实现
    module.bindMapper(instance);
    // A null delegate result passes through bindMapper unchanged, so checkNotNull throws
    // NullPointerException here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public UpgradeCheckService get() {
    return provideMapper(module, delegate.get());
  }
}
