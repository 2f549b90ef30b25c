/*
 * Implements TemperatureHumanDao over a Room database for the temperature_human table. A prepared
 * insert adapter writes one reading and returns its row id. A shared delete statement removes one
 * reading only when both account and id match. findByAccountId maps every reading of an account
 * into a list sorted newest first. Each write runs in its own transaction on the shared database
 * handle, and every pooled statement or cursor is released in a finally block.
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

import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import java.util.ArrayList;
import java.util.List;

public final class TemperatureHumanDaoImpl implements TemperatureHumanDao {
    /**
     * Database handle used for every transaction and query here.
     */
    public final RoomDatabase __db;

    /**
     * Reusable INSERT OR ABORT statement, so a constraint conflict throws instead of being
     * skipped.
     */
    public final EntityInsertionAdapter<TemperatureHumanEntity> __insertionAdapterOfTemperatureHumanEntity;

    /**
     * Compiled once and shared; deleteByAccountAndId acquires it for each call and must release it
     * afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByAccountAndId;

    public TemperatureHumanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTemperatureHumanEntity = new EntityInsertionAdapter<TemperatureHumanEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL: an entity with id 0 is inserted with a
                // NULL id, letting SQLite assign one when the column is an integer primary key,
                // while id 42 is inserted as 42.
                return "INSERT OR ABORT INTO `temperature_human` (`id`,`account_id`,`temperature`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TemperatureHumanEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAccountId());
                // Temperature is bound as a double here but read back with getFloat in
                // findByAccountId.
                stmt.bindDouble(3, value.getTemperature());
                stmt.bindLong(4, value.getCreateTime());
            }
        };
        this.__preparedStmtOfDeleteByAccountAndId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM temperature_human WHERE account_id = ? AND id = ?";
                return _query;
            }
        };
        // Constructed but not kept; nothing in this DAO uses it
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM temperature_human WHERE account_id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns the row id of the inserted reading; a constraint conflict throws and the transaction
     * is rolled back.
     */
    @Override
    public long insert(final TemperatureHumanEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfTemperatureHumanEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Both account and id must match, so an id that belongs to another account deletes nothing.
     */
    @Override
    public void deleteByAccountAndId(final long accountId, final long id) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts; release in finally hands the
        // statement back for the next call even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccountAndId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByAccountAndId.release(_stmt);
        }
    }

    /**
     * Returns all readings for the account ordered by create_time descending, so create_time 200
     * comes before 100; an account with no readings gets an empty list, not null.
     */
    @Override
    public List<TemperatureHumanEntity> findByAccountId(final long accountId) {
        final String _sql = "SELECT `temperature_human`.`id` AS `id`, `temperature_human`.`account_id` AS `account_id`, `temperature_human`.`temperature` AS `temperature`, `temperature_human`.`create_time` AS `create_time` FROM temperature_human WHERE account_id = ? ORDER BY create_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            // Capacity is the cursor's row count, so the list never grows while filling.
            final List<TemperatureHumanEntity> _result = new ArrayList<TemperatureHumanEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TemperatureHumanEntity _item;
                _item = new TemperatureHumanEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpAccountId;
                _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
                _item.setAccountId(_tmpAccountId);
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                _item.setTemperature(_tmpTemperature);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
