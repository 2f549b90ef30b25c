/*
 * Login request body with account, password and phone serial. create salts the password first,
 * while the constructor stores it as given, so plain-text passwords should go through create.
 */
package com.kk.thermometer.data.server.request;

import app.data.DeviceInfo;

public class UserLoginRequest extends BaseRequest {
    public final String account;
    public final String password;
    public final String appDeviceNo;
    public UserLoginRequest(String account, String password) {
        this.account = account;
        this.password = password;
        this.appDeviceNo = DeviceInfo.getPhoneSerial();
    }

    public static UserLoginRequest create(String account, String password) {
        password = DeviceInfo.encodeWithSalt(password);
        return new UserLoginRequest(account, password);
    }
}
