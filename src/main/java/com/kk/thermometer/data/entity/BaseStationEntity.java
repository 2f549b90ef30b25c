/*
 * Holds four int values, set by the constructor in field order or one by one after the empty
 * constructor; unset fields stay 0.
 */
package com.kk.thermometer.data.entity;

/**
 * 基站实体类型。
 */
public class BaseStationEntity {
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;

    public BaseStationEntity() {

    }

    public BaseStationEntity(int mcc, int mnc, int lac, int cid) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
    }
}
