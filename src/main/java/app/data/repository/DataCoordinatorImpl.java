package app.data.repository;

import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.AuthRepository;
import app.repository.ProfileRefresher;
import app.repository.ReminderRepository;

/**
 * The constructor accepts its collaborators but keeps none of them, so the instance holds no
 * state.
 */
public class DataCoordinatorImpl implements DataCoordinator {
    public DataCoordinatorImpl(AccountManager accountManager,
                               AuthRepository authRepository,
                               ReminderRepository reminderRepository,
                               ProfileRefresher profileRefresher,
                               AlarmRepository alarmRepository) {
    }
}
