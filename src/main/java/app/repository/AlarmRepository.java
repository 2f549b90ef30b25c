/*
 * Declares creating an alarm for a given time, deleting one by id and listing alarms, each
 * reported as LiveData of a Resource.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.AlarmEntity;

import java.util.List;

public interface AlarmRepository
{
    public LiveData<Resource<Void>> createAlarm(long alarmTime);

    public LiveData<Resource<Void>> deleteAlarm(long alarmId);

    public LiveData<Resource<List<AlarmEntity>>> getAlarms();
}
