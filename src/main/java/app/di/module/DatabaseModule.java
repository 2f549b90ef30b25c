package app.di.module;

import android.content.Context;

import com.kk.thermometer.data.database.CommonDatabase;

import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;
import app.data.dao.AlarmDao;
import app.data.dao.TemperatureHumanDao;
import app.data.dao.UserDao;

/**
 * 数据库模块
 * 提供数据库实例及各 DAO
 */
public class DatabaseModule {

    /**
     * 提供本地数据库
     *
     * @param context 应用上下文
     * @return 本地数据库
     */
    public CommonDatabase provideDatabase(Context context) {
        // The getInstance call suggests a single shared database; the component also caches the
        // result.
        return CommonDatabase.getInstance(context);
    }

    /**
     * 提供 DAO
     * 
     * @param database 本地数据库
     * @return DAO 对象
     */
    public AlarmDao provideCommonDao(CommonDatabase database) {
        return database.getAlarmDao();
    }

    public AccountStateDao provideSettingsDao(CommonDatabase database) {
        return database.getSettingDao();
    }

    public TemperatureHumanDao provideTemperatureHumanDao(CommonDatabase database) {
        return database.getHistoryDao();
    }

    /**
     * Note the provider names differ from the DAO types; the mapping here is the one the graph uses.
     */
    public UserDao provideUserDao(CommonDatabase database) {
        return database.getUserDao();
    }

    /**
     * AccountDao is taken from getAccountDao.
     */
    public AccountDao provideAccountDao(CommonDatabase database) {
        return database.getAccountDao();
    }
}
