/*
 * Supplies TemperatureRepositoryImpl to Dagger from one DAO provider, resolving it on every get so
 * each call returns a new repository; create wraps the provider and newInstance builds from a
 * resolved DAO.
 */
package app.data.repository;

import app.data.dao.TemperatureHumanDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemperatureRepositoryImplFactory
    implements Factory<TemperatureRepositoryImpl> {
  private final Provider<TemperatureHumanDao> temperatureDaoProvider;

  public TemperatureRepositoryImplFactory(Provider<TemperatureHumanDao> temperatureDaoProvider) {
    this.temperatureDaoProvider = temperatureDaoProvider;
  }

  @Override
  public TemperatureRepositoryImpl get() {
    return newInstance(temperatureDaoProvider.get());
  }

  public static TemperatureRepositoryImplFactory create(Provider<TemperatureHumanDao> temperatureDaoProvider) {
    return new TemperatureRepositoryImplFactory(temperatureDaoProvider);
  }

  public static TemperatureRepositoryImpl newInstance(TemperatureHumanDao temperatureDao) {
    return new TemperatureRepositoryImpl(temperatureDao);
  }
}
