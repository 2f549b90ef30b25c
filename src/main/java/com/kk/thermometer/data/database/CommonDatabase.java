/*
 * Room database declaring five DAO getters, whose bodies Room generates. getInstance builds a
 * database file named "database" with no migrations and destructive fallback, so a schema version
 * change drops and recreates the tables, losing stored data, instead of failing.
 */
package com.kk.thermometer.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;
import app.data.dao.AlarmDao;
import app.data.dao.TemperatureHumanDao;
import app.data.dao.UserDao;
import app.log.Logger;

public abstract class CommonDatabase extends RoomDatabase {

	public static final String TAG = "Data-" + CommonDatabase.class.getSimpleName();
	/**
	 * Empty, so fallbackToDestructiveMigration handles every version change.
	 */
	public static final Migration[] MIGRATIONS = new Migration[0];

	/**
	 * Each call builds a new RoomDatabase instance; nothing here caches it, so callers must keep a
	 * single instance.
	 */
	public static CommonDatabase getInstance(Context appContext) {
		String databaseName = "database";
		// The version printed is the literal 1 and is not read from the database.
		Logger.tag(TAG).debug("CommonDatabase is created......, name = %s, version = %s", databaseName, 1);
		RoomDatabase.Builder<CommonDatabase> builder = Room.databaseBuilder(appContext.getApplicationContext(), CommonDatabase.class, databaseName);
		builder.addMigrations(MIGRATIONS);
		builder.fallbackToDestructiveMigration();
		return builder.build();
	}

	/**
	 * The history and setting getters are named for their data, not for their DAO types.
	 */
	public abstract UserDao getUserDao();

	public abstract AccountDao getAccountDao();

	public abstract AlarmDao getAlarmDao();

	public abstract TemperatureHumanDao getHistoryDao();

	public abstract AccountStateDao getSettingDao();

}
