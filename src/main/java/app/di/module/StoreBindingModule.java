/*
 * Holds eight identity bindings: every method returns its argument unchanged, so the only effect
 * is the static type change from implementation to interface.
 */
package app.di.module;

import app.data.repository.AuthRepositoryImpl;
import app.data.repository.AccountManagerImpl;
import app.data.repository.AlarmRepositoryImpl;
import app.data.repository.DataCoordinatorImpl;
import app.data.repository.LoginRepository;
import app.data.repository.TemperatureRepositoryImpl;
import app.data.repository.UpgradeRepositoryImpl;
import app.data.repository.UserProfileRepository;
import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.AuthRepository;
import app.repository.HistoryRepository;
import app.repository.LoginSource;
import app.repository.ProfileRefresher;
import app.repository.UpgradeRepository;

/**
 * Exposes each repository implementation as its interface type.
 */
public class StoreBindingModule {
  /**
   * Named bindBaseStore but binds AlarmRepository; AlarmRepositoryFactory calls it under this
   * name.
   */
  public AlarmRepository bindBaseStore(AlarmRepositoryImpl data) {
    return data;
  }

  /**
   * Passing null returns null here and in every sibling; the calling factory's checkNotNull then
   * throws.
   */
  public DataCoordinator bindDataCoordinator(DataCoordinatorImpl data) {
    return data;
  }

  public AccountManager bindAccountManager(AccountManagerImpl data) {
    return data;
  }

  /**
   * TemperatureRepositoryImpl is exposed as HistoryRepository; HistoryRepositoryFactory reaches it
   * through provideRecordStore.
   */
  public HistoryRepository bindRecordStore(TemperatureRepositoryImpl data) {
    return data;
  }

  public AuthRepository bindReportStore(AuthRepositoryImpl data) {
    return data;
  }

  public UpgradeRepository bindUpgradeRepository(UpgradeRepositoryImpl data) {
    return data;
  }

  /**
   * LoginRepository becomes the LoginSource interface; LoginSourceFactory reaches it through
   * provideConfigStore.
   */
  public LoginSource bindConfigStore(LoginRepository data) {
    return data;
  }

  /**
   * UserProfileRepository is returned as ProfileRefresher for ProfileRefresherFactory.
   */
  public ProfileRefresher bindCacheStore(UserProfileRepository data) {
    return data;
  }
}
