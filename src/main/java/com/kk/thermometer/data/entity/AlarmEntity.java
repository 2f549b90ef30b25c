/*
 * Mutable holder for one alarm record: its id, owning account id, creation time and alarm time,
 * each a long. Every setter stores exactly the value it is given, with no check or conversion.
 */
package com.kk.thermometer.data.entity;

/**
 * 警报实体类型。
 */
public class AlarmEntity {
    // 警报id
    public long alarmId;
    // 所属用户
    public long accountId;
    // 创建时间
    public long createTime;
    // 警报时间
    public long alarmTime;

    public long getAccountId() {
        return accountId;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
