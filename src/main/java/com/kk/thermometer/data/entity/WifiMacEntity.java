/*
 * Holds one WiFi signal as an identification string and a signal strength, as built from each
 * scanned pair in LocationEntity.
 */
package com.kk.thermometer.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WIFI信息实体类型。
 */
public class WifiMacEntity {

    public WifiMacEntity(String identification, int wifiStrength) {
        this.identification = identification;
        this.wifiStrength = wifiStrength;
    }

    /**
     * Reading also accepts ssid and rssi as keys; writing uses the field names.
     */
    @SerializedName(value = "identification", alternate = "ssid")
    public String identification;

    @SerializedName(value = "wifiStrength", alternate = "rssi")
    public int wifiStrength;

    public String getIdentification() {
        return identification;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }
}
