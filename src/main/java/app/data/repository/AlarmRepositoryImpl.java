/*
 * Keeps the system alarms set through AlarmHelper in step with the alarm rows of the logged-in
 * account, and serves those rows to the UI. An observer on the logged-in account id cancels the
 * previous account's alarms on logout and sets the new account's alarms on login. Create and
 * delete first change the table and then check whether a system alarm is still needed, because
 * AlarmHelper takes only an alarm time and two rows may share a time. Every AlarmHelper call runs
 * on a background task inside the shared lock, so a table read and the set or cancel that follows
 * it do not interleave with another such pair.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.kk.thermometer.data.entity.AlarmEntity;

import app.account.SessionHelper;
import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.Resource;
import app.data.dao.AccountDao;
import app.data.dao.AlarmDao;
import app.data.livedata.LiveDataFactory;
import app.data.util.BackgroundRunner;
import app.log.Logger;
import app.reminder.AlarmHelper;

import java.util.List;

public class AlarmRepositoryImpl implements AlarmRepository {
    public static final String TAG = "Data-" + AlarmRepositoryImpl.class.getSimpleName();
    /**
     * Serializes rescheduling, deleting and the if-unused checks across their background tasks.
     */
    public final Object lock = new Object();
    public AccountManager accountManager;
    /**
     * Last account id seen by the observer; starts at 0 and is reset to 0 on logout, so the first
     * non-zero login always differs and triggers a reschedule.
     */
    public volatile long accountId;
    public AccountDao accountDao;
    public AlarmDao alarmDao;

    public AlarmRepositoryImpl(AccountManager accountManager, AccountDao accountDao, AlarmDao alarmDao) {
        this.accountManager = accountManager;
        this.accountDao = accountDao;
        this.alarmDao = alarmDao;
        this.observeAccountId();
    }

    /**
     * 监听用户 id 的变化，当用户登录的时候创建所有闹钟；当用户注销登录时，删除所有闹钟
     */
    public final void observeAccountId() {
        accountDao.observeLoggedInAccountId().observeForever(newAccountId -> {
            if (newAccountId == null) {
                Logger.tag(TAG).debug("accountId is null, maybe user is logout");
                // 当用户注销登录时，删除所有闹钟
                accountId = 0;
                // The logged-in id is already gone here, so the account whose alarms are cancelled
                // comes from the saved previous account id, which is 0 if none was saved.
                long lastAccountId = accountManager.getPreviousAccountId();
                deleteAlarms(lastAccountId);
            } else if (accountId != newAccountId) {
                Logger.tag(TAG).debug("accountId is changed, reschedule alarm by new accountId(%d)", newAccountId);
                // 当用户登录的时候创建所有闹钟
                accountId = newAccountId;
                rescheduleAlarms(accountId);
            } else {
                Logger.tag(TAG).debug("accountId is not changed, do nothing");
            }
        });
    }

    /**
     * 根据用户 id 来重新设定闹钟
     */
    public final void rescheduleAlarms(long accountId) {
        BackgroundRunner.runInBackground(() -> {
            synchronized (lock) {
                List<AlarmEntity> entityList = alarmDao.getAlarms(accountId);
                // System alarms are set once per time, so repeated times are dropped; rows with
                // alarm times 800, 800 and 900 give two setAlarm calls.
                List<AlarmEntity> uniqueList = CommonUtils.distinctByAlarmTime(entityList);
                Logger.tag(TAG).debug("entityList after distinct, size(%d -> %d)", entityList.size(), uniqueList.size());
                if (uniqueList.size() > 0) {
                    Logger.tag(TAG).debug("createOrUpdate alarm by accountId(%d)", accountId);
                    for (AlarmEntity createAlarm : uniqueList) {
                        AlarmHelper.setAlarm(createAlarm.getAlarmTime());
                    }
                }
            }
        });
    }


    /**
     * 删除这用户 id 下所有的闹钟
     */
    public final void deleteAlarms(long accountId) {
        BackgroundRunner.runInBackground(() -> {
            synchronized (lock) {
                List<AlarmEntity> entityList = alarmDao.getAlarms(accountId);
                List<AlarmEntity> uniqueList = CommonUtils.distinctByAlarmTime(entityList);
                Logger.tag(TAG).debug("entityList after distinct, size(%d -> %d)", entityList.size(), uniqueList.size());
                if (uniqueList.size() > 0) {
                    Logger.tag(TAG).debug("delete alarm by accountId(%d)", accountId);
                    for (AlarmEntity deleteAlarm : uniqueList) {
                        AlarmHelper.cancelAlarm(deleteAlarm.getAlarmTime());
                    }
                }
            }
        });
    }

    /**
     * 若该账号下没有其他闹钟使用相同的闹钟时间，则取消该时间的闹钟
     *
     * @param alarm 要删除的闹钟
     */
    public final void deleteAlarmIfUnused(final long accountId, AlarmEntity alarm) {
        BackgroundRunner.runInBackground(() -> {
            synchronized (lock) {

                List<AlarmEntity> entityList = alarmDao.getAlarms(accountId);
                boolean isAlarmUsedByOtherAccount = false;
                for (AlarmEntity entity : entityList) {
                    // This runs after deleteAlarm's removeAndGetAlarm call, so a match means
                    // another row of this account still uses the time and the system alarm must
                    // stay.
                    if (entity.getAlarmTime() == alarm.getAlarmTime()) {
                        isAlarmUsedByOtherAccount = true;
                        break;
                    }
                }

                final long currentAlarmTime = alarm.getAlarmTime();
                if (isAlarmUsedByOtherAccount) {
                    Logger.tag(TAG).debug("Alarm with same alarmTime(%d) was found, no need to delete alarm", currentAlarmTime);
                } else {
                    Logger.tag(TAG).debug("delete alarmTime = %d", currentAlarmTime);
                    AlarmHelper.cancelAlarm(alarm.getAlarmTime());
                }
            }

        });
    }

    /**
     * 若该账号下没有其他闹钟使用相同的闹钟时间，则创建该时间的闹钟
     */
    public final void createAlarmIfUnused(final long accountId, final long alarmId, final long alarmTime) {
        BackgroundRunner.runInBackground(() -> {
            synchronized (lock) {

                List<AlarmEntity> entityList = alarmDao.getAlarms(accountId);

                boolean isAlarmUsedByOtherAlarm = false;
                for (AlarmEntity entity : entityList) {
                    // The row just inserted is excluded by id; if another row already has the
                    // time, its system alarm is already set. Example: rows (id 1, 900) and new (id
                    // 2, 900) skip setAlarm, while a lone (id 2, 900) sets it.
                    if (entity.getAlarmTime() == alarmTime && entity.getAlarmId() != alarmId) {
                        isAlarmUsedByOtherAlarm = true;
                        break;
                    }
                }

                if (isAlarmUsedByOtherAlarm) {
                    Logger.tag(TAG).debug("Alarm with same alarmTime(%d) was found, no need to create alarm", alarmTime);
                } else {
                    long currentAlarmTime = alarmTime;
                    Logger.tag(TAG).debug("create alarmTime = %d", currentAlarmTime);
                    AlarmHelper.setAlarm(currentAlarmTime);
                }


            }
        });
    }

    @Override
    public LiveData<Resource<List<AlarmEntity>>> getAlarms() {
        // The account id is taken on the calling thread; only loading and then success are ever
        // posted to the returned data.
        long accountId = SessionHelper.getAccountId();
        MediatorLiveData<Resource<List<AlarmEntity>>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {
            List<AlarmEntity> localData = alarmDao.getAlarms(accountId);
            Resource<List<AlarmEntity>> result = Resource.success(localData);
            liveData.postValue(result);
        });

        return liveData;
    }

    @Override
    public LiveData<Resource<Void>> createAlarm(long alarmTime) {
        long accountId = SessionHelper.getAccountId();
        final AlarmEntity alarm = new AlarmEntity();
        alarm.setAccountId(accountId);
        alarm.setAlarmTime(alarmTime);
        alarm.setCreateTime(System.currentTimeMillis());
        MediatorLiveData<Resource<Void>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {
            long alarmId = alarmDao.insert(alarm);
            // This queues a second background task, so success can be posted before the system
            // alarm is set.
            createAlarmIfUnused(accountId, alarmId, alarmTime);
            liveData.postValue(Resource.success(null));
        });

        return liveData;
    }

    @Override
    public LiveData<Resource<Void>> deleteAlarm(long alarmId) {
        long accountId = SessionHelper.getAccountId();
        MediatorLiveData<Resource<Void>> liveData = LiveDataFactory.mediatorOf(Resource.loading());

        BackgroundRunner.runInBackground(() -> {
            try {
                // Waits 200 ms before removing; an interrupt is printed and the removal still goes
                // ahead.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            AlarmEntity entity = alarmDao.removeAndGetAlarm(accountId, alarmId);
            // A null result means nothing matched this id, so no system alarm is touched.
            if (entity != null) {
                deleteAlarmIfUnused(accountId, entity);
            }
            liveData.postValue(Resource.success(null));
        });

        return liveData;
    }
}
