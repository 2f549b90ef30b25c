/*
 * Stores alarms per account in the alarm table, addressed by account_id together with alarm_id,
 * and offers lookup, delete and a newest-first listing.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.kk.thermometer.data.entity.AlarmEntity;

import java.util.List;

@Dao
public abstract class AlarmDao
{
    /**
     * ABORT makes a conflicting insert throw instead of being skipped.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insert(AlarmEntity entity);


    @Transaction
    public AlarmEntity removeAndGetAlarm(long accountId, long alarmId)
    {
        // Reading before deleting lets the caller get back the removed alarm; null means nothing
        // matched and nothing was deleted.
        AlarmEntity resultEntity = getAlarm(accountId, alarmId);
        if(resultEntity!=null)
        {
            delete(accountId, alarmId);
        }
        return resultEntity;
    }

    @Query("SELECT * FROM alarm WHERE account_id = :accountId AND alarm_id = :alarmId")
    public abstract AlarmEntity getAlarm(long accountId, long alarmId);

    @Query("DELETE FROM alarm WHERE account_id = :accountId AND alarm_id = :alarmId")
    public abstract void delete(long accountId, long alarmId);

    @Query("SELECT * FROM alarm WHERE account_id = :accountId ORDER BY create_time DESC")
    public abstract List<AlarmEntity> getAlarms(long accountId);

}
