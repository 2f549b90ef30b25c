/*
 * Declares recording a temperature reading, deleting a record by id and listing the history, each
 * reported as LiveData of a Resource that carries the outcome.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import java.util.List;

public interface HistoryRepository
{
    LiveData<Resource<Void>> recordTemperature(float temperature);

    /**
     * Entries are addressed by their record id.
     */
    LiveData<Resource<Void>> deleteTemperature(long id);

    LiveData<Resource<List<TemperatureHumanEntity>>> getTemperatureHistory();
}
