/*
 * Supplies HistoryViewModel to the dependency graph: create wraps a repository provider, and get()
 * resolves it and passes the repository to newInstance, the only call of the view model's
 * constructor here.
 */
package app.viewmodel;

import app.repository.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory making a new HistoryViewModel from the historyRepository provider on every get().
 */
public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<HistoryRepository> historyRepositoryProvider;

  public HistoryViewModel_Factory(Provider<HistoryRepository> historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public HistoryViewModel get() {
    // The provider is asked at each get(), not in the constructor, so building the factory creates
    // no repository.
    return newInstance(historyRepositoryProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<HistoryRepository> historyRepositoryProvider) {
    return new HistoryViewModel_Factory(historyRepositoryProvider);
  }

  public static HistoryViewModel newInstance(HistoryRepository historyRepository) {
    return new HistoryViewModel(historyRepository);
  }
}
