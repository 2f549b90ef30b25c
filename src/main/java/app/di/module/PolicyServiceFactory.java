/*
 * Exposes the PolicyServiceImpl from its delegate provider as PolicyService. get() takes the
 * DoubleCheck-cached implementation, passes it through UseCaseBinder.bindDataSource and returns
 * that same object. The factory itself is not wrapped, so each get() repeats the binder call yet
 * yields one instance.
 */
package app.di.module;

import app.data.remote.PolicyService;
import app.data.remote.impl.PolicyServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolicyServiceFactory implements Factory<PolicyService> {
  public final UseCaseBinder module;

  public final Provider<PolicyServiceImpl> delegate;

  public PolicyServiceFactory(UseCaseBinder module, Provider<PolicyServiceImpl> delegate) {
    this.module = module;
    this.delegate = delegate;
  }

  public static PolicyServiceFactory create(UseCaseBinder module,
      Provider<PolicyServiceImpl> delegate) {
    return new PolicyServiceFactory(module, delegate);
  }

  public static PolicyService provideDataSource(UseCaseBinder module,
      PolicyServiceImpl instance) {
    // 绑定方法原样返回传入的实现，因此直接检查并返回该实现
    module.bindDataSource(instance);
    // A null implementation passes through bindDataSource unchanged and makes checkNotNull throw
    // NullPointerException here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public PolicyService get() {
    return provideDataSource(module, delegate.get());
  }
}
