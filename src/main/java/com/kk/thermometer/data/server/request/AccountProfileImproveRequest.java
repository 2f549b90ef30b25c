/*
 * Request body for completing an account's profile, filled through chained setters that each
 * return the same object. The constructor records the phone serial once. setPassword stores the
 * salted encoding rather than the given text. Several fields go out under other JSON keys: gender
 * as sex, verifyCode as verificationCode, verifyCodeType as type, and wxUserIcon as wxHeadimg.
 */
package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;
import app.data.DeviceInfo;

public class AccountProfileImproveRequest extends BaseRequest {
    /**
     * Final, so it keeps the serial read when the object was built.
     */
    public final String appDeviceNo;
    public String email;
    public String phoneNumber;
    public String password;
    /**
     * birthday, gender and verifyCodeType are primitives, so Gson sends them as 0 when their
     * setters are not called.
     */
    public long birthday;
    @SerializedName(value = "sex")
    public int gender;
    public String userName;
    @SerializedName(value = "verificationCode")
    public String verifyCode;
    @SerializedName(value = "type")
    public int verifyCodeType;
    public String wxUnionId;
    @SerializedName(value = "wxHeadimg")
    public String wxUserIcon;

    public AccountProfileImproveRequest(){
        appDeviceNo = DeviceInfo.getPhoneSerial();
    }

    public AccountProfileImproveRequest setBirthday(long birthday) {
        this.birthday = birthday;
        return this;
    }

    public AccountProfileImproveRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public AccountProfileImproveRequest setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public AccountProfileImproveRequest setPassword(String password) {
        // Assigning the public field directly would skip this encoding and send the raw text.
        this.password = DeviceInfo.encodeWithSalt(password);
        return this;
    }

    public AccountProfileImproveRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public AccountProfileImproveRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AccountProfileImproveRequest setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    public AccountProfileImproveRequest setVerifyCodeType(int verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
        return this;
    }

    public AccountProfileImproveRequest setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
        return this;
    }

    public AccountProfileImproveRequest setWxUserIcon(String wxUserIcon) {
        this.wxUserIcon = wxUserIcon;
        return this;
    }
}
