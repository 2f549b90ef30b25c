/*
 * Implements AccountDao against a RoomDatabase with explicitly bound SQLite statements. The
 * constructor prepares an insertion adapter, an update adapter and shared statements once. Each
 * write method binds its parameters in column order and runs inside a transaction, while the read
 * methods map cursor columns onto a fresh AccountEntity. Booleans are stored as 1 or 0 and null
 * strings as SQL NULL. The two observe methods hand a Callable to the invalidation tracker, so the
 * query reruns whenever the account table changes.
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

import account.model.AccountEntity;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AccountDaoImpl extends AccountDao {
  /**
   * Used by every method for transactions, main-thread checks and queries; the adapters and
   * statements below are all bound to this database.
   */
  public final RoomDatabase __db;

  /**
   * Writes one entity with INSERT OR IGNORE, so a conflicting account_id leaves the stored row
   * untouched and the insert reports -1.
   */
  public final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;

  /**
   * Writes every column of an entity over the row with the same account_id; the ninth parameter is
   * the WHERE key.
   */
  public final EntityDeletionOrUpdateAdapter<AccountEntity> __updateAdapterOfAccountEntity;

  /**
   * Compiled once and reused: acquire hands out the statement and a release must follow, as the
   * finally block in updateLoginState does.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLoginState;

  /**
   * Same acquire and release pattern, used to replace both tokens in one statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTokens;

  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `account` (`account_id`,`access_token`,`refresh_token`,`aliyun_push_id`,`already_login`,`info_complete`,`agree_agreement`,`expired_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        // Parameter order follows the column list in createQuery, from 1 account_id through 8
        // expired_time; changing one list without the other would misbind values.
        stmt.bindLong(1, value.getAccountId());
        // A null string is bound with bindNull so the column stores SQL NULL instead of text.
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRefreshToken());
        }
        if (value.getAliyunPushId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAliyunPushId());
        }
        final int _tmp;
        // Booleans are stored as integers, with true as 1 and false as 0, which matches the
        // already_login = 1 filter in the queries.
        _tmp = value.isAlreadyLogin() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInfoComplete() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAgreeAgreement() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getExpiredTime());
      }
    };
    this.__updateAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict fail the statement instead of silently
        // skipping the row.
        return "UPDATE OR ABORT `account` SET `account_id` = ?,`access_token` = ?,`refresh_token` = ?,`aliyun_push_id` = ?,`already_login` = ?,`info_complete` = ?,`agree_agreement` = ?,`expired_time` = ? WHERE `account_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        stmt.bindLong(1, value.getAccountId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRefreshToken());
        }
        if (value.getAliyunPushId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAliyunPushId());
        }
        final int _tmp;
        _tmp = value.isAlreadyLogin() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInfoComplete() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAgreeAgreement() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getExpiredTime());
        // Parameter 9 fills the WHERE clause with the same id bound at 1, so the row keeps its
        // key; an entity whose id has no row changes nothing.
        stmt.bindLong(9, value.getAccountId());
      }
    };
    this.__preparedStmtOfUpdateLoginState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET already_login = ? WHERE account_id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET info_complete = ? WHERE account_id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET agree_agreement = ? WHERE account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTokens = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET access_token = ?, refresh_token = ? WHERE account_id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM account WHERE account_id = ?";
        return _query;
      }
    };
  }

  /**
   * The transaction spans the inner insert and the possible update, so they commit together. The
   * begin calls inside insert and update nest within it. If either step throws, endTransaction
   * runs without setTransactionSuccessful and both steps roll back.
   */
  @Override
  public void insertIfAbsent(final AccountEntity account) {
    __db.beginTransaction();
    try {
      super.insertIfAbsent(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AccountEntity account) {
    // Rejects a call on the main thread unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the update; the count of changed rows is not passed back
      // to the caller.
      __updateAdapterOfAccountEntity.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final AccountEntity account) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the IGNORE clause skipped a conflicting row;
      // insertIfAbsent depends on that -1 to decide whether to update.
      long _result = __insertionAdapterOfAccountEntity.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<AccountEntity> observeLoggedInAccount() {
    // The explicit column list fixes the names read back below. LIMIT 1 returns at most one
    // account even if several rows have already_login = 1.
    final String _sql = "SELECT `account`.`account_id` AS `account_id`, `account`.`access_token` AS `access_token`, `account`.`refresh_token` AS `refresh_token`, `account`.`aliyun_push_id` AS `aliyun_push_id`, `account`.`already_login` AS `already_login`, `account`.`info_complete` AS `info_complete`, `account`.`agree_agreement` AS `agree_agreement`, `account`.`expired_time` AS `expired_time` FROM account WHERE already_login = 1 LIMIT 1";
    // Acquired once per LiveData and kept across reruns, so it is released only in finalize and
    // not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the Callable each time a write invalidates the account table; false means
    // the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"account"}, false, new Callable<AccountEntity>() {
      @Override
      public AccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so a missing column throws instead of reading
          // the wrong field.
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final int _cursorIndexOfAliyunPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_push_id");
          final int _cursorIndexOfAlreadyLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "already_login");
          final int _cursorIndexOfInfoComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "info_complete");
          final int _cursorIndexOfAgreeAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_agreement");
          final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_time");
          final AccountEntity _result;
          // An empty result yields null, which the LiveData emits while no account is logged in.
          if(_cursor.moveToFirst()) {
            _result = new AccountEntity();
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            _result.setAccountId(_tmpAccountId);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            _result.setAccessToken(_tmpAccessToken);
            final String _tmpRefreshToken;
            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            _result.setRefreshToken(_tmpRefreshToken);
            final String _tmpAliyunPushId;
            _tmpAliyunPushId = _cursor.getString(_cursorIndexOfAliyunPushId);
            _result.setAliyunPushId(_tmpAliyunPushId);
            final boolean _tmpAlreadyLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAlreadyLogin);
            // Any nonzero stored value reads as true; for example, 1 and 2 both become true.
            _tmpAlreadyLogin = _tmp != 0;
            _result.setAlreadyLogin(_tmpAlreadyLogin);
            final boolean _tmpInfoComplete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInfoComplete);
            _tmpInfoComplete = _tmp_1 != 0;
            _result.setInfoComplete(_tmpInfoComplete);
            final boolean _tmpAgreeAgreement;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAgreeAgreement);
            _tmpAgreeAgreement = _tmp_2 != 0;
            _result.setAgreeAgreement(_tmpAgreeAgreement);
            final long _tmpExpiredTime;
            _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
            _result.setExpiredTime(_tmpExpiredTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor closes here, because the statement must stay open for the next rerun.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AccountEntity getLoggedInAccount() {
    // Same query and mapping as observeLoggedInAccount, but run once on the calling thread.
    final String _sql = "SELECT `account`.`account_id` AS `account_id`, `account`.`access_token` AS `access_token`, `account`.`refresh_token` AS `refresh_token`, `account`.`aliyun_push_id` AS `aliyun_push_id`, `account`.`already_login` AS `already_login`, `account`.`info_complete` AS `info_complete`, `account`.`agree_agreement` AS `agree_agreement`, `account`.`expired_time` AS `expired_time` FROM account WHERE already_login = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A call on the main thread throws here, before the query runs.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfAliyunPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "aliyun_push_id");
      final int _cursorIndexOfAlreadyLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "already_login");
      final int _cursorIndexOfInfoComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "info_complete");
      final int _cursorIndexOfAgreeAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_agreement");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_time");
      final AccountEntity _result;
      // With no logged-in row the result is null, and callers must handle that case.
      if(_cursor.moveToFirst()) {
        _result = new AccountEntity();
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.setAccountId(_tmpAccountId);
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _result.setAccessToken(_tmpAccessToken);
        final String _tmpRefreshToken;
        _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        _result.setRefreshToken(_tmpRefreshToken);
        final String _tmpAliyunPushId;
        _tmpAliyunPushId = _cursor.getString(_cursorIndexOfAliyunPushId);
        _result.setAliyunPushId(_tmpAliyunPushId);
        final boolean _tmpAlreadyLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAlreadyLogin);
        _tmpAlreadyLogin = _tmp != 0;
        _result.setAlreadyLogin(_tmpAlreadyLogin);
        final boolean _tmpInfoComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInfoComplete);
        _tmpInfoComplete = _tmp_1 != 0;
        _result.setInfoComplete(_tmpInfoComplete);
        final boolean _tmpAgreeAgreement;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAgreeAgreement);
        _tmpAgreeAgreement = _tmp_2 != 0;
        _result.setAgreeAgreement(_tmpAgreeAgreement);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        _result.setExpiredTime(_tmpExpiredTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here, because this query is used only once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateLoginState(final long account_id, final boolean already_login) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoginState.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Example: updateLoginState(42, true) binds 1 to parameter 1 and 42 to parameter 2, which runs
    // UPDATE account SET already_login = 1 WHERE account_id = 42. An unknown id updates nothing.
    _tmp = already_login ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, account_id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of affected rows, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction on success and on failure, so the shared statement can be
      // acquired again.
      __preparedStmtOfUpdateLoginState.release(_stmt);
    }
  }

  @Override
  public void updateTokens(final long account_id, final String access_token,
      final String refresh_token) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokens.acquire();
    int _argIndex = 1;
    // A null token is written as SQL NULL, which clears the stored token instead of leaving it
    // unchanged.
    if (access_token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, access_token);
    }
    _argIndex = 2;
    if (refresh_token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refresh_token);
    }
    _argIndex = 3;
    // The id is bound last because the WHERE clause follows both SET values.
    _stmt.bindLong(_argIndex, account_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTokens.release(_stmt);
    }
  }

  @Override
  public LiveData<Long> observeLoggedInAccountId() {
    // Only account_id is selected, so column 0 below is that id.
    final String _sql = "SELECT account_id FROM account WHERE already_login = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"account"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            // The result is null when the row's id is NULL or when no row matches; otherwise the
            // id is boxed into a Long.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the statement when the Callable itself is finalized.
        _statement.release();
      }
    });
  }
}
