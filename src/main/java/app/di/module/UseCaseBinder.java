/*
 * Five methods that each return their argument unchanged, typed as the matching service interface,
 * so no new object is made. The service factories call them and then return their own argument,
 * ignoring these return values. A null input comes back as null and is rejected later by
 * checkNotNull in those factories.
 */
package app.di.module;

import app.data.remote.PolicyService;
import app.data.remote.TokenService;
import app.data.remote.UpgradeCheckService;
import app.data.remote.AccountService;
import app.data.remote.UserService;
import app.data.remote.impl.PolicyServiceImpl;
import app.data.remote.impl.TokenServiceImpl;
import app.data.remote.impl.UpgradeServiceImpl;
import app.data.remote.impl.AccountServiceImpl;
import app.data.remote.impl.UserServiceImpl;

/**
 * 服务实现绑定模块
 * <p>
 * 将各服务实现类作为对应的服务接口提供。
 */
public class UseCaseBinder {

  public PolicyService bindDataSource(PolicyServiceImpl remoteDataSource) {
    return remoteDataSource;
  }

  public TokenService bindRepository(TokenServiceImpl authRepository) {
    return authRepository;
  }

  public UpgradeCheckService bindMapper(UpgradeServiceImpl userRepository) {
    return userRepository;
  }

  public AccountService bindFormatter(AccountServiceImpl incubatorRepository) {
    return incubatorRepository;
  }

  public UserService bindLoader(UserServiceImpl appRepository) {
    return appRepository;
  }
}
