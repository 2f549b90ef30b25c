/*
 * Holds one body temperature reading with its account, id and creation time, plus a date string
 * that is built lazily from the creation time for display.
 */
package com.kk.thermometer.data.entity;

import com.google.gson.annotations.Expose;
import app.context.DateUtil;

/**
 * 人体体温数据。
 */
public class TemperatureHumanEntity {

    // 数据创建时间。
    public long createTime;
    // 数据ID。
    public long id;
    // 温度信息。
    public float temperature;
    // 所属用户。
    public long accountId;

    /**
     * Kept out of JSON when Gson honours Expose annotations; it is rebuilt from createTime on
     * demand.
     */
    @Expose(serialize = false, deserialize = false)
    public String timeString;

    public long getAccountId() {
        return accountId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getTimeString() {
        // The date string is computed once and cached until setCreateTime changes the time.
        if (timeString == null) {
            timeString = DateUtil.formatMillis(createTime, "yyyy-MM-dd");
        }

        return timeString;
    }

    /**
     * Fills the same cache as getTimeString, so calling it in advance lets a later getTimeString
     * return the stored string without formatting again.
     */
    public void initTimeString() {
        if (timeString == null) {
            timeString = DateUtil.formatMillis(createTime, "yyyy-MM-dd");
        }
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * Only this setter clears the cache; assigning the public createTime field directly keeps the
     * previous string.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        // The cached date string belongs to the old time.
        timeString = null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
