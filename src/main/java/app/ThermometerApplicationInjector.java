/*
 * Static setters that store each given dependency in a field of the given ThermometerApplication;
 * they check nothing, so a null argument is stored as null and a second call replaces the first
 * value.
 */
package app;

import com.kk.thermometer.ThermometerApplication;

import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.ProfileRefresher;
import app.viewmodel.ViewModelFactory;

/**
 * Sets the injected fields of ThermometerApplication.
 */
public final class ThermometerApplicationInjector {
  public static void injectViewModelFactory(ThermometerApplication instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDataCoordinator(ThermometerApplication instance, DataCoordinator dataCoordinator) {
    instance.dataCoordinator = dataCoordinator;
  }

  /**
   * The AccountManager is stored in the application's loginStateManager field.
   */
  public static void injectAccountManager(ThermometerApplication instance, AccountManager accountManager) {
    instance.loginStateManager = accountManager;
  }

  public static void injectProfileRefresher(ThermometerApplication instance, ProfileRefresher profileRefresher) {
    instance.profileRefresher = profileRefresher;
  }
}
