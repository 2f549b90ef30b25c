/*
 * Stores and reads a per-account Celsius preference through Room, keeping an account_id and a 0/1
 * use_celsius value in the local table. The constructor prepares an insert adapter that skips
 * conflicting rows and an update adapter that matches on account_id, and update and insertAndGetId
 * each run one of them inside its own transaction. findByAccountId queries directly and maps the
 * first row back to a SessionState, or yields null. insert, setUseCelsius and isUseCelsius run the
 * inherited AccountStateDao versions, each wrapped in a transaction on the same database handle.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import account.model.SessionState;

/**
 * Room DAO for the `local` table, one row per account_id. Column account_id is filled from
 * SessionState's accountId and use_celsius from its useCelsius flag, in both writes and reads.
 */
public final class AccountStateDaoImpl extends AccountStateDao {
    /**
     * Database handle shared by both adapters and by every query and transaction in this DAO.
     */
    public final RoomDatabase __db;

    /**
     * Reusable INSERT OR IGNORE statement, so a row whose insert hits a conflict is skipped rather
     * than raising an error.
     */
    public final EntityInsertionAdapter<SessionState> __insertionAdapterOfSessionState;

    public final EntityDeletionOrUpdateAdapter<SessionState> __updateAdapterOfSessionState;

    public AccountStateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionState = new EntityInsertionAdapter<SessionState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `local` (`account_id`,`use_celsius`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SessionState value) {
                // Slot 1 is account_id; the entity's accountId value is what gets stored there.
                stmt.bindLong(1, value.getAccountId());
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // findByAccountId reads any nonzero value back as true.
                final int _tmp = value.isUseCelsius() ? 1 : 0;
                stmt.bindLong(2, _tmp);
            }
        };
        // The account id is bound both as the new value and as the WHERE key, so this adapter can
        // only rewrite use_celsius of the row that already has that id.
        this.__updateAdapterOfSessionState = new EntityDeletionOrUpdateAdapter<SessionState>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `local` SET `account_id` = ?,`use_celsius` = ? WHERE `account_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SessionState value) {
                stmt.bindLong(1, value.getAccountId());
                final int _tmp = value.isUseCelsius() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getAccountId());
            }
        };
    }

    /**
     * Runs the inherited insert inside a transaction; if it throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the work back.
     */
    @Override
    public void insert(final SessionState localEntity) {
        __db.beginTransaction();
        try {
            super.insert(localEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates the row matching the entity's account id; the count returned by handle is dropped,
     * so a missing row simply changes nothing.
     */
    @Override
    public void update(final SessionState localEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSessionState.handle(localEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when INSERT OR IGNORE skips the row because of a conflict.
     */
    @Override
    public long insertAndGetId(final SessionState state) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSessionState.insertAndReturnId(state);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the account's state, or null when no row has that account_id.
     */
    @Override
    public SessionState findByAccountId(final long user) {
        final String _sql = "SELECT `local`.`account_id` AS `account_id`, `local`.`use_celsius` AS `use_celsius` FROM local WHERE account_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, user);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            final int _cursorIndexOfUseCelsius = CursorUtil.getColumnIndexOrThrow(_cursor, "use_celsius");
            final SessionState _result;
            if (_cursor.moveToFirst()) {
                _result = new SessionState();
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfAccountId);
                _result.setAccountId(_tmpTimestamp);
                final boolean _tmpActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUseCelsius);
                _tmpActive = _tmp != 0;
                _result.setUseCelsius(_tmpActive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and returning the pooled query in finally keeps both from leaking
            // when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the inherited setUseCelsius in one transaction so its writes commit together or not at
     * all.
     */
    @Override
    public void setUseCelsius(final long user, final boolean value) {
        __db.beginTransaction();
        try {
            super.setUseCelsius(user, value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The inherited read also runs in a transaction, and its result is returned only after the
     * transaction is marked successful.
     */
    @Override
    public boolean isUseCelsius(final long user) {
        __db.beginTransaction();
        try {
            boolean _result = super.isUseCelsius(user);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
