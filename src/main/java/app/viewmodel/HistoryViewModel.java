package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import app.data.livedata.LiveDataSwitcher;
import app.data.util.LiveDataBridge;
import app.repository.HistoryRepository;
import app.repository.Resource;

import java.util.List;

/**
 * Temperature records of the current account.
 */
public class HistoryViewModel extends ViewModel {
    public final HistoryRepository historyRepository;

    public HistoryViewModel(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    /**
     * Hands back the repository's LiveData unchanged; whether each call loads again is up to
     * HistoryRepository.
     */
    public LiveData<Resource<List<TemperatureHumanEntity>>> getRecords() {
        return historyRepository.getTemperatureHistory();
    }

    /**
     * Deletes the record with this id, then loads the list again. Until the delete succeeds its
     * state (loading or failed) is passed on without data.
     */
    public LiveData<Resource<List<TemperatureHumanEntity>>> deleteRecord(long id) {
        return LiveDataSwitcher.switchMap(historyRepository.deleteTemperature(id), resource -> {
            // The list is reloaded only after a successful delete; from then on the result follows
            // the repository's history source.
            if (resource.isSuccess()) {
                return historyRepository.getTemperatureHistory();
            }
            // The delete result carries no list, so only its state is copied into a result of the
            // list type.
            return LiveDataBridge.liveDataOf(Resource.copyWithoutData(resource));
        });
    }

    public LiveData<Resource<Void>> saveRecord(float temperature) {
        return historyRepository.recordTemperature(temperature);
    }
}
