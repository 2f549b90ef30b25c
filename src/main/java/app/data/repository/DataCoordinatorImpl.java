package app.data.repository;

import app.data.contract.AccountManager;
import app.data.contract.AccountManager2;
import app.data.contract.AlarmRepository;
import app.data.contract.AuthRepository;
import app.data.contract.ProfileRefresher;
import app.data.contract.ReminderRepository;

/**
 * The constructor accepts its collaborators but keeps none of them, so the instance holds no
 * state.
 */
public class DataCoordinatorImpl implements AccountManager {
    public DataCoordinatorImpl(AccountManager2 accountManager,
                               AuthRepository authRepository,
                               ReminderRepository reminderRepository,
                               ProfileRefresher profileRefresher,
                               AlarmRepository alarmRepository) {
    }
}
