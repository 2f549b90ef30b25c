/*
 * Declares account-scoped temperature record operations: insert one, delete one by account and id,
 * list an account's.
 */
package app.data.dao;

import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import java.util.List;

/**
 * 温度记录
 */
public interface TemperatureHumanDao {
    long insert(TemperatureHumanEntity entity);

    void deleteByAccountAndId(long accountId, long id);

    List<TemperatureHumanEntity> findByAccountId(long accountId);
}
