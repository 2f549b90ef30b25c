/*
 * Exposes the DoubleCheck-cached UserServiceImpl as UserService. get() runs
 * UseCaseBinder.bindLoader on the delegate's instance and returns that same object, so repeated
 * calls give one instance. In the component only UserProfileRepositoryFactory receives this
 * factory.
 */
package app.di.module;

import app.data.remote.UserService;
import app.data.remote.impl.UserServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserServiceFactory implements Factory<UserService> {
  public final UseCaseBinder module;

  public final Provider<UserServiceImpl> delegate;

  public UserServiceFactory(UseCaseBinder module, Provider<UserServiceImpl> delegate) {
    this.module = module;
    this.delegate = delegate;
  }

  public static UserServiceFactory create(UseCaseBinder module,
      Provider<UserServiceImpl> delegate) {
    return new UserServiceFactory(module, delegate);
  }

  public static UserService provideLoader(UseCaseBinder module,
      UserServiceImpl instance) {
    // 绑定方法原样返回传入的实现，因此直接检查并返回该实现
    module.bindLoader(instance);
    // bindLoader passes null straight through, so a null implementation makes this checkNotNull
    // throw NullPointerException.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public UserService get() {
    return provideLoader(module, delegate.get());
  }
}
