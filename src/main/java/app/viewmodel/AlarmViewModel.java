package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.kk.thermometer.data.entity.AlarmEntity;

import app.data.livedata.LiveDataSwitcher;
import app.data.util.LiveDataBridge;
import app.repository.AlarmRepository;
import app.repository.Resource;

import java.util.List;

/**
 * Alarms of the current account. Adding and deleting both answer with the list loaded again.
 */
public class AlarmViewModel extends ViewModel {
    public final AlarmRepository alarmRepository;

    public AlarmViewModel(AlarmRepository alarmRepository) {
        this.alarmRepository = alarmRepository;
    }

    public LiveData<Resource<List<AlarmEntity>>> getAlarms() {
        return alarmRepository.getAlarms();
    }

    public LiveData<Resource<List<AlarmEntity>>> addAlarm(long time) {
        // Each call starts a new change, and the LiveData it returns is separate from the one from
        // getAlarms.
        return reloadAfter(alarmRepository.createAlarm(time));
    }

    public LiveData<Resource<List<AlarmEntity>>> deleteAlarm(long alarmId) {
        return reloadAfter(alarmRepository.deleteAlarm(alarmId));
    }

    /**
     * Loads the list once the change has succeeded; until then the change's state (loading or
     * failed) is passed on without data.
     */
    public final LiveData<Resource<List<AlarmEntity>>> reloadAfter(LiveData<Resource<Void>> change) {
        return LiveDataSwitcher.switchMap(change, resource -> {
            if (resource.isSuccess()) {
                // The change carries no data, since its type is Void, so the list is loaded again
                // from the repository.
                return alarmRepository.getAlarms();
            }
            return LiveDataBridge.liveDataOf(Resource.copyWithoutData(resource));
        });
    }
}
