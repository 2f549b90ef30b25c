/*
 * Records, deletes and lists body-temperature readings for the current session's account, each
 * through a LiveData that starts in loading and gets success once a background DAO call finishes.
 * The account id is read from SessionHelper on the calling thread, so a session change after the
 * call does not redirect the queued work. No error value is posted, so if a DAO call throws, the
 * returned data stays in loading.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import app.account.SessionHelper;
import app.repository.HistoryRepository;
import app.repository.Resource;
import app.data.dao.TemperatureHumanDao;
import app.data.livedata.LiveDataFactory;
import app.data.util.BackgroundRunner;

import java.util.List;

public class TemperatureRepositoryImpl implements HistoryRepository {
    public TemperatureHumanDao temperatureDao;

    public TemperatureRepositoryImpl(TemperatureHumanDao temperatureDao) {
        this.temperatureDao = temperatureDao;
    }

    @Override
    public LiveData<Resource<Void>> recordTemperature(float temperature) {
        long accountId = SessionHelper.getAccountId();
        final TemperatureHumanEntity entity = new TemperatureHumanEntity();
        entity.setAccountId(accountId);
        entity.setTemperature(temperature);
        // The creation time is the wall-clock time of the call, not of the insert.
        entity.setCreateTime(System.currentTimeMillis());
        MediatorLiveData<Resource<Void>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {
            temperatureDao.insert(entity);
            liveData.postValue(Resource.success(null));
        });

        return liveData;
    }

    @Override
    public LiveData<Resource<Void>> deleteTemperature(long recordId) {
        long accountId = SessionHelper.getAccountId();
        MediatorLiveData<Resource<Void>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {

            try {
                // Waits 200 ms before deleting; an interrupt is printed and the delete still runs.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Matching on both account and record id limits the delete to rows of the current
            // account.
            temperatureDao.deleteByAccountAndId(accountId, recordId);
            liveData.postValue(Resource.success(null));
        });

        return liveData;
    }

    @Override
    public LiveData<Resource<List<TemperatureHumanEntity>>> getTemperatureHistory() {
        long accountId = SessionHelper.getAccountId();
        MediatorLiveData<Resource<List<TemperatureHumanEntity>>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {
            List<TemperatureHumanEntity> localData = temperatureDao.findByAccountId(accountId);
            for (TemperatureHumanEntity entity : localData) {
                // Each row's time string is filled in on the background thread before the list is
                // posted, so observers receive rows ready for display.
                entity.initTimeString();
            }
            Resource<List<TemperatureHumanEntity>> result = Resource.success(localData);
            liveData.postValue(result);
        });

        return liveData;
    }
}
