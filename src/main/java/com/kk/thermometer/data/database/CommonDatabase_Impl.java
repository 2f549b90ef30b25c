/*
 * Backs the app's Room database: createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops and validates the five tables, and createInvalidationTracker names the same tables so that
 * writes to them reach observers. Room's own setup calls both when the database is built, and the
 * tracker is started on the opened connection in onOpen. clearAllTables empties every table in one
 * transaction. Each DAO getter passes this database to its implementation, so all DAOs share one
 * open helper and one tracker.
 */
package com.kk.thermometer.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AccountDao;
import app.data.dao.AccountDaoImpl;
import app.data.dao.AccountStateDao;
import app.data.dao.AlarmDao;
import app.data.dao.AlarmDaoImpl;
import app.data.dao.AccountStateDaoImpl;
import app.data.dao.TemperatureHumanDao;
import app.data.dao.TemperatureHumanDaoImpl;
import app.data.dao.UserDao;
import app.data.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of CommonDatabase, found by name by Room.databaseBuilder. Schema version 1
 * with the tables account, local, alarm, temperature_human and user; each DAO is created on first
 * use and then kept.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonDatabase_Impl extends CommonDatabase {
  // The DAO fields are volatile so that the double-checked locking in the getters below sees a
  // fully built DAO from any thread; null means not yet created.
  private volatile UserDao _userDao;

  private volatile AccountDao _accountDao;

  private volatile AlarmDao _alarmDao;

  private volatile TemperatureHumanDao _temperatureHumanDao;

  private volatile AccountStateDao _accountStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the open helper compares it with the version stored in the file
    // and calls create or upgrade accordingly, and RoomOpenHelper then runs migrations or
    // validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types here must match the TableInfo built in onValidateSchema, or
        // validation fails on the next open. Flags and times are INTEGER NOT NULL, while the token
        // and push id columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`account_id` INTEGER NOT NULL, `access_token` TEXT, `refresh_token` TEXT, `aliyun_push_id` TEXT, `already_login` INTEGER NOT NULL, `info_complete` INTEGER NOT NULL, `agree_agreement` INTEGER NOT NULL, `expired_time` INTEGER NOT NULL, PRIMARY KEY(`account_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local` (`account_id` INTEGER NOT NULL, `use_celsius` INTEGER NOT NULL, PRIMARY KEY(`account_id`))");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted alarm; the same holds for
        // temperature_human below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`alarm_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `alarm_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temperature_human` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `temperature` REAL NOT NULL, `create_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`account_id` INTEGER NOT NULL, `user_name` TEXT, `user_icon` TEXT, `phone_number` TEXT, `email` TEXT, `birthday` INTEGER NOT NULL, `gender` INTEGER NOT NULL, PRIMARY KEY(`account_id`))");
        // The master table holds the identity hash. On later opens RoomOpenHelper reads it back
        // and compares it with the hash passed to its constructor, so a schema change made without
        // a version change is caught.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery("0b076cbd36c2b3ef012e3747c0063bb5"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row with INSERT OR REPLACE when the schema is rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        _db.execSQL("DROP TABLE IF EXISTS `local`");
        _db.execSQL("DROP TABLE IF EXISTS `alarm`");
        _db.execSQL("DROP TABLE IF EXISTS `temperature_human`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added to the builder, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is kept and the invalidation tracker is set up on it; LiveData
        // queries depend on the tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room drops its FTS content sync triggers before migrating; none of these five tables is
        // an FTS table, so the call finds nothing to drop here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations: each table's expected TableInfo is compared with what
      // TableInfo.read finds in the file, and the first table that differs stops the check;
      // RoomOpenHelper then throws with this message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (1 is
        // the first key column, 0 means not a key column) and default value, which is none here.
        _columnsAccount.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("aliyun_push_id", new TableInfo.Column("aliyun_push_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("already_login", new TableInfo.Column("already_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("info_complete", new TableInfo.Column("info_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("agree_agreement", new TableInfo.Column("agree_agreement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("expired_time", new TableInfo.Column("expired_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "account");
        // TableInfo equality covers columns, foreign keys and indices. For example, a file whose
        // account table lacks expired_time reads back seven columns instead of eight, the maps
        // differ, and the failure shows the Expected and Found descriptions.
        if (! _infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "account(account.model.AccountEntity).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsLocal = new HashMap<String, TableInfo.Column>(2);
        _columnsLocal.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocal.put("use_celsius", new TableInfo.Column("use_celsius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocal = new TableInfo("local", _columnsLocal, _foreignKeysLocal, _indicesLocal);
        final TableInfo _existingLocal = TableInfo.read(_db, "local");
        if (! _infoLocal.equals(_existingLocal)) {
          return new RoomOpenHelper.ValidationResult(false, "local(account.model.SessionState).\n"
                  + " Expected:\n" + _infoLocal + "\n"
                  + " Found:\n" + _existingLocal);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(4);
        // alarm_id is key position 1 like the other primary keys; AUTOINCREMENT is not part of the
        // compared TableInfo.
        _columnsAlarm.put("alarm_id", new TableInfo.Column("alarm_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("alarm_time", new TableInfo.Column("alarm_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(_db, "alarm");
        if (! _infoAlarm.equals(_existingAlarm)) {
          return new RoomOpenHelper.ValidationResult(false, "alarm(com.kk.thermometer.data.entity.AlarmEntity).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsTemperatureHuman = new HashMap<String, TableInfo.Column>(4);
        _columnsTemperatureHuman.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatureHuman.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // temperature is declared REAL both here and in createAllTables; changing one without the
        // other fails validation.
        _columnsTemperatureHuman.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemperatureHuman.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemperatureHuman = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemperatureHuman = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemperatureHuman = new TableInfo("temperature_human", _columnsTemperatureHuman, _foreignKeysTemperatureHuman, _indicesTemperatureHuman);
        final TableInfo _existingTemperatureHuman = TableInfo.read(_db, "temperature_human");
        if (! _infoTemperatureHuman.equals(_existingTemperatureHuman)) {
          return new RoomOpenHelper.ValidationResult(false, "temperature_human(com.kk.thermometer.data.entity.TemperatureHumanEntity).\n"
                  + " Expected:\n" + _infoTemperatureHuman + "\n"
                  + " Found:\n" + _existingTemperatureHuman);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_icon", new TableInfo.Column("user_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.kk.thermometer.data.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b076cbd36c2b3ef012e3747c0063bb5", "0b076cbd36c2b3ef012e3747c0063bb5");
    // The helper takes the database name from the Room builder configuration, where a null name
    // gives an in-memory database, and _openCallback routes create, upgrade and open events to the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite layer comes from the factory in the configuration, so this class is not tied to
    // one driver.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can be observed; the five names match the tables created above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account","local","alarm","temperature_human","user");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main thread queries, since the deletes
    // and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so a failure leaves every table as it was; their
      // order does not matter because there are no foreign keys.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `account`");
      _db.execSQL("DELETE FROM `local`");
      _db.execSQL("DELETE FROM `alarm`");
      _db.execSQL("DELETE FROM `temperature_human`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete fails; the full WAL checkpoint writes the log back into
      // the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped when the caller had an
      // outer transaction open and endTransaction above only ended a nested one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves every call after the first, and the second
  // check under the lock stops two threads that both saw null from building two DAOs.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDaoImpl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public AlarmDao getAlarmDao() {
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDaoImpl(this);
        }
        return _alarmDao;
      }
    }
  }

  // Named getHistoryDao but builds TemperatureHumanDaoImpl, with the same lazy pattern as
  // getUserDao.
  @Override
  public TemperatureHumanDao getHistoryDao() {
    if (_temperatureHumanDao != null) {
      return _temperatureHumanDao;
    } else {
      synchronized(this) {
        if(_temperatureHumanDao == null) {
          _temperatureHumanDao = new TemperatureHumanDaoImpl(this);
        }
        return _temperatureHumanDao;
      }
    }
  }

  // getSettingDao builds AccountStateDaoImpl, with the same lazy pattern as getUserDao.
  @Override
  public AccountStateDao getSettingDao() {
    if (_accountStateDao != null) {
      return _accountStateDao;
    } else {
      synchronized(this) {
        if(_accountStateDao == null) {
          _accountStateDao = new AccountStateDaoImpl(this);
        }
        return _accountStateDao;
      }
    }
  }
}
