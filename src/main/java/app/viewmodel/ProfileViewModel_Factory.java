/*
 * Supplies ProfileViewModel to the dependency graph: create wraps a ProfileRefresher provider,
 * get() resolves it, and newInstance is the only place that calls the view model's constructor.
 */
package app.viewmodel;

import app.repository.ProfileRefresher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new ProfileViewModel from the profileRefresher provider on every get().
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRefresher> profileRefresherProvider;

  public ProfileViewModel_Factory(Provider<ProfileRefresher> profileRefresherProvider) {
    this.profileRefresherProvider = profileRefresherProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The refresher is taken from the provider at each call, not when the factory is built, so
    // building the factory creates none.
    return newInstance(profileRefresherProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ProfileRefresher> profileRefresherProvider) {
    return new ProfileViewModel_Factory(profileRefresherProvider);
  }

  public static ProfileViewModel newInstance(ProfileRefresher profileRefresher) {
    return new ProfileViewModel(profileRefresher);
  }
}
