/*
 * Implements AlarmDao on a RoomDatabase. The constructor prepares an insertion adapter and a
 * shared delete statement once. insert and delete bind their parameters and run in their own
 * transactions. getAlarm and getAlarms build a query for each call, map each cursor row to an
 * AlarmEntity and release the query afterwards. removeAndGetAlarm wraps the inherited
 * read-then-delete in one transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kk.thermometer.data.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AlarmDaoImpl extends AlarmDao {
  /**
   * Used by all methods for queries, transactions and main-thread checks.
   */
  public final RoomDatabase __db;

  /**
   * Built once, and inserts one AlarmEntity per call with INSERT OR ABORT.
   */
  public final EntityInsertionAdapter<AlarmEntity> __insertionAdapterOfAlarmEntity;

  /**
   * Reused delete statement; each acquire is paired with a release in the finally block of delete.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public AlarmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmEntity = new EntityInsertionAdapter<AlarmEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an alarm id of 0 into NULL, so an entity with id 0 inserts NULL into
        // alarm_id instead of the value 0; any other id is inserted as given.
        return "INSERT OR ABORT INTO `alarm` (`alarm_id`,`account_id`,`alarm_time`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlarmEntity value) {
        // Parameters follow the column list: 1 is alarm_id, 2 is account_id, 3 is alarm_time and 4
        // is create_time.
        stmt.bindLong(1, value.getAlarmId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getAlarmTime());
        stmt.bindLong(4, value.getCreateTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm WHERE account_id = ? AND alarm_id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm WHERE account_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AlarmEntity entity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. Under ABORT a conflict makes the statement throw, and
      // the transaction then ends without being marked successful.
      long _result = __insertionAdapterOfAlarmEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AlarmEntity removeAndGetAlarm(final long accountId, final long alarmId) {
    // The outer transaction covers both the getAlarm read and the delete, so the returned alarm is
    // exactly the row that was removed; the begin call in delete nests inside it.
    __db.beginTransaction();
    try {
      AlarmEntity _result = super.removeAndGetAlarm(accountId, alarmId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long accountId, final long alarmId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Example: delete(7, 3) binds 7 and then 3, which runs DELETE FROM alarm WHERE account_id = 7
    // AND alarm_id = 3. No match deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, alarmId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction on every path, so the statement can be acquired again.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public AlarmEntity getAlarm(final long accountId, final long alarmId) {
    final String _sql = "SELECT `alarm`.`alarm_id` AS `alarm_id`, `alarm`.`account_id` AS `account_id`, `alarm`.`alarm_time` AS `alarm_time`, `alarm`.`create_time` AS `create_time` FROM alarm WHERE account_id = ? AND alarm_id = ?";
    // The second argument is the count of ? placeholders, here two: the account id and the alarm
    // id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, alarmId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final AlarmEntity _result;
      // The result is null when no alarm matches both ids.
      if(_cursor.moveToFirst()) {
        _result = new AlarmEntity();
        final long _tmpAlarmId;
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
        _result.setAlarmId(_tmpAlarmId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.setAccountId(_tmpAccountId);
        final long _tmpAlarmTime;
        _tmpAlarmTime = _cursor.getLong(_cursorIndexOfAlarmTime);
        _result.setAlarmTime(_tmpAlarmTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AlarmEntity> getAlarms(final long accountId) {
    final String _sql = "SELECT `alarm`.`alarm_id` AS `alarm_id`, `alarm`.`account_id` AS `account_id`, `alarm`.`alarm_time` AS `alarm_time`, `alarm`.`create_time` AS `create_time` FROM alarm WHERE account_id = ? ORDER BY create_time DESC";
    // One placeholder, for the account id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      // Sized from the row count; an account without alarms yields an empty list, never null.
      final List<AlarmEntity> _result = new ArrayList<AlarmEntity>(_cursor.getCount());
      // Rows arrive in create_time order, newest first, and the list keeps that order.
      while(_cursor.moveToNext()) {
        final AlarmEntity _item;
        _item = new AlarmEntity();
        final long _tmpAlarmId;
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
        _item.setAlarmId(_tmpAlarmId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpAlarmTime;
        _tmpAlarmTime = _cursor.getLong(_cursorIndexOfAlarmTime);
        _item.setAlarmTime(_tmpAlarmTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is used only once, so both the cursor and the statement are released here.
      _statement.release();
    }
  }
}
