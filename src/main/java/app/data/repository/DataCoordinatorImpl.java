/*
 * Takes the account manager and the four repositories as constructor arguments and keeps none of
 * them; building one requires each of those to exist first, and the constructors in this package
 * register observers or set static instances when they run.
 */
package app.data.repository;

import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.AuthRepository;
import app.repository.ProfileRefresher;
import app.repository.UpgradeRepository;

public class DataCoordinatorImpl implements DataCoordinator {
    public DataCoordinatorImpl(AccountManager accountManager,
                               AuthRepository authRepository,
                               UpgradeRepository upgradeRepository,
                               ProfileRefresher profileRefresher,
                               AlarmRepository alarmRepository) {
    }
}
