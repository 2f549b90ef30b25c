/*
 * Declares profile storage keyed by account id, with upsert built on insert and update.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.UserEntity;

/**
 * 用户信息的数据库操作
 */
public abstract class UserDao {

    public void upsert(UserEntity entity) {
        long id = insert(entity);
        // An id of -1 means insert added no row, so update rewrites the existing one.
        if (id == -1) {
            update(entity);
        }
    }


    public abstract long insert(UserEntity entity);

    public abstract void update(UserEntity entity);

    public abstract UserEntity findByAccountId(long accountId);

    public abstract LiveData<UserEntity> observeByAccountId(long accountId);
}
