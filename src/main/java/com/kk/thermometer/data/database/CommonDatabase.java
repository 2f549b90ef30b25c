package com.kk.thermometer.data.database;

import android.content.Context;

import c.q.i_2;
import c.q.j_2;

import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;
import app.data.dao.AlarmDao;
import app.data.dao.TemperatureHumanDao;
import app.data.dao.UserDao;
import lib.common.app.support.log.Logger;

public abstract class CommonDatabase extends j_2 {

	public static final String TAG = "Data-" + CommonDatabase.class.getSimpleName();
	/**
	 * The migration list is empty while the logged schema version is 1.
	 */
	public static final c.q.s.a[] MIGRATIONS = new c.q.s.a[0];

	/**
	 * Each call builds a new database instance, so callers should keep the result rather than call
	 * this repeatedly.
	 */
	public static CommonDatabase getInstance(Context appContext) {
		String databaseName = "database";
		Logger.tag(TAG).debug("CommonDatabase is created......, name = %s, version = %s", databaseName, 1);
		j_2.a builder = i_2.a(appContext.getApplicationContext(), CommonDatabase.class, databaseName);
		builder.a(MIGRATIONS);
		builder.b();
		return (CommonDatabase) builder.a();
	}

	/**
	 * The DAO types do not match the getter names; use them by return type.
	 */
	public abstract UserDao getRecordDao();

	public abstract AlarmDao getUserDao();

	public abstract AccountDao getAlarmDao();

	public abstract TemperatureHumanDao getHistoryDao();

	public abstract AccountStateDao getSettingDao();

}
