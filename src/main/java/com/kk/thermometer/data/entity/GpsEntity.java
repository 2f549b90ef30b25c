/*
 * Holds a latitude/longitude pair and a date for JSON transfer, plus an address string that is
 * filled in through setAddress.
 */
package com.kk.thermometer.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GPS实体类型。
 */
public class GpsEntity {
    
    /**
     * Reading accepts either latitude or lat as the key, but writing always uses latitude;
     * longitude and lng below work the same way.
     */
    @SerializedName(value = "latitude", alternate = "lat")
    public double latitude;
    @SerializedName(value = "longitude", alternate = "lng")
    public double longitude;

    @SerializedName("date")
    public long date;

    @Expose(serialize = false, deserialize = false)
    public String address;

    public GpsEntity() {

    }

    public String getAddress() {
        return address;
    }

    public long getDate() {
        return date;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public GpsEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies only the two coordinates, so date and address keep their defaults; a null source
     * leaves a point at 0,0.
     */
    public GpsEntity(GpsEntity gpsEntity) {
        if (gpsEntity == null) {
            return;
        }

        this.latitude = gpsEntity.latitude;
        this.longitude = gpsEntity.longitude;
    }
}
