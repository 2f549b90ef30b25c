/*
 * Exposes the AccountServiceImpl from its delegate provider as AccountService. get() takes the
 * implementation, which the component caches with DoubleCheck, runs it through
 * UseCaseBinder.bindFormatter and returns that same object, so repeated calls yield one instance.
 * In the component only LoginRepositoryFactory receives this factory.
 */
package app.di.module;

import app.data.remote.AccountService;
import app.data.remote.impl.AccountServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountServiceFactory implements Factory<AccountService> {
  public final UseCaseBinder module;

  public final Provider<AccountServiceImpl> delegate;

  public AccountServiceFactory(UseCaseBinder module, Provider<AccountServiceImpl> delegate) {
    this.module = module;
    this.delegate = delegate;
  }

  public static AccountServiceFactory create(UseCaseBinder module,
      Provider<AccountServiceImpl> delegate) {
    return new AccountServiceFactory(module, delegate);
  }

  public static AccountService provideFormatter(UseCaseBinder module,
      AccountServiceImpl instance) {
    // 绑定方法原样返回传入的实现，因此直接检查并返回该实现
    module.bindFormatter(instance);
    // A null implementation passes through bindFormatter unchanged, so checkNotNull throws
    // NullPointerException here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public AccountService get() {
    return provideFormatter(module, delegate.get());
  }
}
