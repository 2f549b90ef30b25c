/*
 * Exposes the DoubleCheck-cached TokenServiceImpl as TokenService. get() takes the implementation
 * from the delegate, runs UseCaseBinder.bindRepository on it and returns the same object, so every
 * call yields one instance. In the component only AuthRepositoryImplFactory receives this factory.
 */
package app.di.module;

import app.data.remote.TokenService;
import app.data.remote.impl.TokenServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenServiceFactory implements Factory<TokenService> {
  public final UseCaseBinder module;

  public final Provider<TokenServiceImpl> delegate;

  public TokenServiceFactory(UseCaseBinder module, Provider<TokenServiceImpl> delegate) {
    this.module = module;
    this.delegate = delegate;
  }

  public static TokenServiceFactory create(UseCaseBinder module,
      Provider<TokenServiceImpl> delegate) {
    return new TokenServiceFactory(module, delegate);
  }

  public static TokenService provideRepository(UseCaseBinder module,
      TokenServiceImpl instance) {
    // 绑定方法原样返回传入的实现，因此直接检查并返回该实现
    module.bindRepository(instance);
    // bindRepository returns a null argument unchanged, so a null implementation is caught only by
    // this checkNotNull, which throws NullPointerException.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public TokenService get() {
    return provideRepository(module, delegate.get());
  }
}
