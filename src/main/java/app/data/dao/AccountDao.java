/*
 * Reads and writes rows of the account table, where the logged-in account is the row with
 * already_login = 1. insertIfAbsent combines insert and update into one transaction, and the
 * observe queries return LiveData that follows changes to the table.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import account.model.AccountEntity;

@Dao
public abstract class AccountDao
{
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(AccountEntity account);

    /**
     * When a row with this account_id exists, insert ignores the conflict and returns -1, and
     * update then writes the whole entity over it. Either way the call ends with the row present
     * and holding the given values.
     */
    @Transaction
    public void insertIfAbsent(AccountEntity account)
    {
        long result = insert(account);
        if (result == -1)
        {
            update(account);
        }
    }

    @Update
    public abstract void update(AccountEntity account);

    /**
     * 如果是null，表示没有获取到任何账号信息
     */
    @Query("SELECT account_id FROM account WHERE already_login = 1 LIMIT 1")
    public abstract LiveData<Long> observeLoggedInAccountId();

    @Query("SELECT * FROM account WHERE already_login = 1 LIMIT 1")
    public abstract LiveData<AccountEntity> observeLoggedInAccount();

    @Query("SELECT * FROM account WHERE already_login = 1 LIMIT 1")
    public abstract AccountEntity getLoggedInAccount();

    @Query("UPDATE account SET already_login = :already_login WHERE account_id = :account_id")
    public abstract void updateLoginState(long account_id, boolean already_login);

    @Query("UPDATE account SET access_token = :access_token, refresh_token = :refresh_token WHERE account_id = :account_id")
    public abstract void updateTokens(long account_id, String access_token, String refresh_token);
}
