/*
 * Builds and carries one location fix for JSON transfer, taken from the best source available on
 * the device. createWithLatestLocation tries the last known GPS position first, then nearby WiFi
 * signals, then cell ids. It stops at the first source that yields data, fills only that source's
 * field and records the source in locationCode. The isType methods read that code back so a
 * consumer knows which of gps, macList or baseStation to use; the other two stay null.
 */
package com.kk.thermometer.data.entity;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.gson.annotations.SerializedName;
import app.context.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息实体类型。
 */
public class LocationEntity {

    /**
     * 使用当前位置信息创建一个位置实体对象。
     *
     * @param context 上下文。
     * @return 位置信息实体对象。
     */
    public static LocationEntity createWithLatestLocation(Context context) {
        LocationEntity locationEntity = new LocationEntity();
        double[] gpsLocation = LocationUtils.getLastKnownLocation(context);
        if (gpsLocation != null) {
            // GPS信息不为空
            locationEntity.setGps(new GpsEntity(gpsLocation[0], gpsLocation[1]));
            locationEntity.setLocationCode(CODE_TYPE_GPS);
            return locationEntity;
        }

        // This assumes getWifiSignals never returns null. A null here would throw instead of
        // falling back to the base station.
        List<Pair<String, Integer>> wifiMacList = LocationUtils.getWifiSignals(context);
        if (!wifiMacList.isEmpty()) {
            // WIFI不为空
            List<WifiMacEntity> wifiMacEntityList = new ArrayList<>();
            // Each pair's first value becomes the identification and its second the signal
            // strength.
            for (Pair<String, Integer> pair : wifiMacList) {
                wifiMacEntityList.add(new WifiMacEntity(pair.first, pair.second));
            }

            locationEntity.setMacList(wifiMacEntityList);
            locationEntity.setLocationCode(CODE_TYPE_WIFI);
            return locationEntity;
        }

        // 基站信息
        int[] baseStationInfo = LocationUtils.getCellIds(context);
        if (baseStationInfo == null) {
            // With no cell data a base station entity with default values is still attached, so
            // the base station path never leaves baseStation null.
            locationEntity.setBaseStation(new BaseStationEntity());
        } else {
            // The first four array elements are passed to the constructor in order.
            locationEntity.setBaseStation(new BaseStationEntity(
                    baseStationInfo[0], baseStationInfo[1], baseStationInfo[2], baseStationInfo[3]));
        }

        locationEntity.setLocationCode(CODE_TYPE_BASE_STATION);
        return locationEntity;
    }

    /**
     * These are the values stored in locationCode; any other code makes all three isType methods
     * return false.
     */
    public static final int CODE_TYPE_GPS = 1;
    public static final int CODE_TYPE_WIFI = 2;
    public static final int CODE_TYPE_BASE_STATION = 3;

    /**
     * Reading also accepts the key code, but writing uses locationCode; baseStation likewise
     * accepts base when reading.
     */
    @SerializedName(value = "locationCode", alternate = "code")
    public int locationCode;
    // GPS坐标信息
    @SerializedName("gps")
    public GpsEntity gps;
    // WIFI信息
    @SerializedName("macList")
    public List<WifiMacEntity> macList;
    // 基站数据
    @SerializedName(value = "baseStation", alternate = "base")
    public BaseStationEntity baseStation;

    public BaseStationEntity getBaseStation() {
        return baseStation;
    }

    public GpsEntity getGps() {
        return gps;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public List<WifiMacEntity> getMacList() {
        return macList;
    }

    public boolean isTypeBaseStation() {
        return locationCode == CODE_TYPE_BASE_STATION;
    }

    public boolean isTypeGps() {
        return locationCode == CODE_TYPE_GPS;
    }

    public boolean isTypeWifi() {
        return locationCode == CODE_TYPE_WIFI;
    }

    public void setBaseStation(BaseStationEntity baseStation) {
        this.baseStation = baseStation;
    }

    public void setGps(GpsEntity gps) {
        this.gps = gps;
    }

    /**
     * Returns this so that setting the code can be chained.
     */
    public LocationEntity setLocationCode(int locationCode) {
        this.locationCode = locationCode;
        return this;
    }

    public void setMacList(List<WifiMacEntity> macList) {
        this.macList = macList;
    }
}
