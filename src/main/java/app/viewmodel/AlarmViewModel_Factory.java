/*
 * Supplies AlarmViewModel to the dependency graph: create wraps a repository provider, and get()
 * resolves that provider and hands the result to newInstance, the one place here that calls the
 * view model's constructor.
 */
package app.viewmodel;

import app.repository.AlarmRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new AlarmViewModel from the alarmRepository provider on every get().
 */
public final class AlarmViewModel_Factory implements Factory<AlarmViewModel> {
  private final Provider<AlarmRepository> alarmRepositoryProvider;

  public AlarmViewModel_Factory(Provider<AlarmRepository> alarmRepositoryProvider) {
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public AlarmViewModel get() {
    // The repository is fetched at each call, not when the factory is built, so its scope is
    // whatever the provider gives.
    return newInstance(alarmRepositoryProvider.get());
  }

  public static AlarmViewModel_Factory create(Provider<AlarmRepository> alarmRepositoryProvider) {
    return new AlarmViewModel_Factory(alarmRepositoryProvider);
  }

  public static AlarmViewModel newInstance(AlarmRepository alarmRepository) {
    return new AlarmViewModel(alarmRepository);
  }
}
