/*
 * Registration request body: the phone serial is fixed at construction, and the location, account
 * details and verification code are filled afterwards by void setters. The account details sit in
 * the nested RegisterInfo, sent under the key accountInfo. Its setters chain, and its setPassword
 * salts the password before storing it. Object fields whose setters are never called stay null,
 * and Gson leaves them out by default.
 */
package com.kk.thermometer.data.server.request;

import com.kk.thermometer.data.entity.LocationEntity;

import com.google.gson.annotations.SerializedName;
import app.data.DeviceInfo;

public class UserRegisterRequest extends BaseRequest {
    public final String appDeviceNo;
    public LocationEntity location;
    @SerializedName(value = "accountInfo")
    public RegisterInfo registerInfo;
    @SerializedName(value = "verificationCode")
    public String verifyCode;

    public UserRegisterRequest() {
        appDeviceNo = DeviceInfo.getPhoneSerial();
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Its setters return the same object so they can be chained, and birthday and gender go out as
     * 0 when not set.
     */
    public static class RegisterInfo {
        public String password;
        public String email;
        public String phoneNumber;
        public long birthday;
        @SerializedName(value = "sex")
        public int gender;
        public String userName;

        public RegisterInfo setBirthday(long birthday) {
            this.birthday = birthday;
            return this;
        }

        public RegisterInfo setEmail(String email) {
            this.email = email;
            return this;
        }

        public RegisterInfo setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public RegisterInfo setPassword(String password) {
            this.password = DeviceInfo.encodeWithSalt(password);
            return this;
        }

        public RegisterInfo setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public RegisterInfo setUserName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}
