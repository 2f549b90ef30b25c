/*
 * Implements UserDao over Room, storing profiles in the user table keyed by account_id, with name,
 * icon, phone, email, birthday and gender columns. The constructor builds an insert adapter that
 * ignores conflicts and an update adapter keyed by account_id, and insert and update run them
 * inside their own transactions. upsert wraps the inherited insert-then-update logic in an outer
 * transaction so both steps commit as one. Two readers share the same SELECT: findByAccountId
 * returns a single mapped entity or null at once, while observeByAccountId returns LiveData that
 * reruns the query whenever the user table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kk.thermometer.data.entity.UserEntity;

import java.util.concurrent.Callable;

public final class UserDaoImpl extends UserDao {
    /**
     * Database handle shared by the adapters, queries, transactions and the LiveData invalidation
     * tracker.
     */
    public final RoomDatabase __db;

    /**
     * Reusable INSERT OR IGNORE statement: when the insert hits a conflict no row is written and
     * the returned id is -1, which upsert relies on.
     */
    public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    /**
     * Reusable UPDATE OR ABORT statement that rewrites every column of the row whose account_id
     * matches the entity's.
     */
    public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    /**
     * Builds the statements once per DAO instance; they are compiled on first use and reused
     * across calls.
     */
    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `user` (`account_id`,`user_name`,`user_icon`,`phone_number`,`email`,`birthday`,`gender`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
                stmt.bindLong(1, value.getAccountId());
                // Null strings must be bound with bindNull, so each of the four text columns maps
                // a null field to SQL NULL.
                if (value.getUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserName());
                }
                if (value.getUserIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserIcon());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNumber());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEmail());
                }
                // Birthday and gender are bound as plain integers, so their stored form is
                // whatever long and int values the entity holds.
                stmt.bindLong(6, value.getBirthday());
                stmt.bindLong(7, value.getGender());
            }
        };
        // Constructed but not kept; nothing in this DAO uses it
        new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `account_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
                stmt.bindLong(1, value.getAccountId());
            }
        };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `user` SET `account_id` = ?,`user_name` = ?,`user_icon` = ?,`phone_number` = ?,`email` = ?,`birthday` = ?,`gender` = ? WHERE `account_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
                stmt.bindLong(1, value.getAccountId());
                if (value.getUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserName());
                }
                if (value.getUserIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserIcon());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNumber());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEmail());
                }
                stmt.bindLong(6, value.getBirthday());
                stmt.bindLong(7, value.getGender());
                // Slot 8 is the WHERE key; with slot 1 bound to the same account id, the row keeps
                // its account_id and only the other six columns change.
                stmt.bindLong(8, value.getAccountId());
            }
        };
        // The statements below are constructed but not kept
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET user_icon = ? WHERE account_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET user_name = ? WHERE account_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET gender = ? WHERE account_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET birthday = ? WHERE account_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET email = ? WHERE account_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET phone_number = ? WHERE account_id = ?";
                return _query;
            }
        };
    }

    /**
     * Runs the inherited insert-then-update in one outer transaction. The transactions begun by
     * insert and update nest inside it, so if either throws the whole upsert rolls back. For
     * example, for an account already stored, insert returns -1 and update then rewrites that row
     * with the new fields.
     */
    @Override
    public void upsert(final UserEntity entity) {
        __db.beginTransaction();
        try {
            super.upsert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when INSERT OR IGNORE skips the row; that value decides
     * whether upsert falls through to update.
     */
    @Override
    public long insert(final UserEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfUserEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites the row with the entity's account_id; the affected count from handle is dropped, so
     * with no matching row nothing changes and nothing is reported.
     */
    @Override
    public void update(final UserEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUserEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the account's profile, or null when no row matches; LIMIT 1 means at most one row is
     * read.
     */
    @Override
    public UserEntity findByAccountId(final long accountId) {
        final String _sql = "SELECT `user`.`account_id` AS `account_id`, `user`.`user_name` AS `user_name`, `user`.`user_icon` AS `user_icon`, `user`.`phone_number` AS `phone_number`, `user`.`email` AS `email`, `user`.`birthday` AS `birthday`, `user`.`gender` AS `gender` FROM user WHERE account_id = ? LIMIT 1";
        // Query objects come from a shared pool; the finally block returns this one after the
        // cursor is closed, even when mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
            final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final UserEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new UserEntity();
                final long _tmpAccountId;
                _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
                _result.setAccountId(_tmpAccountId);
                final String _tmpUserName;
                // getString yields null for a NULL column, so an absent name, icon, phone or email
                // stays null on the entity.
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final String _tmpUserIcon;
                _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
                _result.setUserIcon(_tmpUserIcon);
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                _result.setPhoneNumber(_tmpPhoneNumber);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);
                final long _tmpBirthday;
                _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
                _result.setBirthday(_tmpBirthday);
                final int _tmpGender;
                _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                _result.setGender(_tmpGender);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData that emits the account's profile, or null when no row matches, and emits
     * again after writes to the user table while it has active observers.
     */
    @Override
    public LiveData<UserEntity> observeByAccountId(final long accountId) {
        final String _sql = "SELECT `user`.`account_id` AS `account_id`, `user`.`user_name` AS `user_name`, `user`.`user_icon` AS `user_icon`, `user`.`phone_number` AS `phone_number`, `user`.`email` AS `email`, `user`.`birthday` AS `birthday`, `user`.`gender` AS `gender` FROM user WHERE account_id = ? LIMIT 1";
        // The statement is acquired and bound once here and reused by every rerun of call, so it
        // cannot be released after a single query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        // Invalidation is tracked per table, so any write to user, even for another account, makes
        // the query run again; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, new Callable<UserEntity>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public UserEntity call() throws Exception {
                // Each run opens a fresh cursor on the shared statement; the cursor is closed in
                // finally, but the statement is kept for the next run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                    final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final UserEntity _result;
                    // With no row the emitted value is null, so observers must handle a missing
                    // profile.
                    if (_cursor.moveToFirst()) {
                        _result = new UserEntity();
                        final long _tmpAccountId;
                        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
                        _result.setAccountId(_tmpAccountId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _result.setUserName(_tmpUserName);
                        final String _tmpUserIcon;
                        _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
                        _result.setUserIcon(_tmpUserIcon);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _result.setPhoneNumber(_tmpPhoneNumber);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        _result.setEmail(_tmpEmail);
                        final long _tmpBirthday;
                        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
                        _result.setBirthday(_tmpBirthday);
                        final int _tmpGender;
                        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        _result.setGender(_tmpGender);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
