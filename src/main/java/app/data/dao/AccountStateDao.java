/*
 * Keeps one session_state row per account, holding a temperature-unit flag. Reads go through
 * findByAccountId, and writes go through insert, which inserts and falls back to update on a
 * conflict.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import account.model.SessionState;

@Dao
public abstract class AccountStateDao
{
    public boolean isUseCelsius(long accountId)
    {
        SessionState state = findByAccountId(accountId);
        if (state == null)
        {
            // No stored state counts as Celsius, so a new account reads true until setUseCelsius
            // writes a row.
            return true;
        } else
        {
            return state.isUseCelsius();
        }
    }

    @Transaction
    public void setUseCelsius(long accountId, boolean active)
    {
        SessionState entity = findByAccountId(accountId);
        if (entity == null)
        {
            entity = new SessionState();
            // A new state gets accountId through setAccountId; the flag is the only other field
            // set.
            entity.setAccountId(accountId);
        }
        entity.setUseCelsius(active);
        // insert updates the row that was found, or adds the new one; the surrounding transaction
        // keeps the read and the write together.
        insert(entity);
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertAndGetId(SessionState state);

    @Transaction
    public void insert(SessionState state)
    {
        long result = insertAndGetId(state);
        if (result == -1)
        {
            update(state);
        }
    }

    @Update
    public abstract void update(SessionState state);

    @Query("SELECT * FROM session_state WHERE account_id = :accountId")
    public abstract SessionState findByAccountId(long accountId);
}
