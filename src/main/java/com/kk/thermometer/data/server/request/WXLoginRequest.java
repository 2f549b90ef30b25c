/*
 * Request body for a WeChat login: the caller gives a code and a location, and the phone serial is
 * read at construction; create just calls the constructor.
 */
package com.kk.thermometer.data.server.request;

import com.kk.thermometer.data.entity.LocationEntity;

import app.data.DeviceInfo;

public class WXLoginRequest extends BaseRequest {
    public final String code;
    public final LocationEntity location;
    public final String appDeviceNo;

    public WXLoginRequest(String code, LocationEntity location) {
        this.code = code;
        this.location = location;
        this.appDeviceNo = DeviceInfo.getPhoneSerial();
    }

    public static WXLoginRequest create(String code, LocationEntity location) {
        return new WXLoginRequest(code, location);
    }
}
