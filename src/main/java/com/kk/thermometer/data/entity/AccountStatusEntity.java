/*
 * Holds an account's status as read from JSON: its phone number, whether it is registered and
 * whether WeChat is bound.
 */
package com.kk.thermometer.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 账号状态信息
 */
public class AccountStatusEntity {

    public String phoneNumber;
    @SerializedName("boundWX")
    public boolean boundWechat;
    public boolean registered;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isBoundWechat() {
        return boundWechat;
    }

    public boolean isRegistered() {
        return registered;
    }
}
