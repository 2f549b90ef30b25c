/*
 * Request body for resetting a password with a verification code; the code type is always the
 * reset-password value. Only create salts the new password. The public constructor stores whatever
 * it gets, so passing plain text to it sends that text unencoded.
 */
package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;
import com.kk.thermometer.data.entity.VerifyCodeType;
import app.data.DeviceInfo;

public class UserForgetPasswordRequest extends BaseRequest {
    public final String account;
    @SerializedName(value = "freshPassword")
    public final String newPassword;
    @SerializedName(value = "verificationCode")
    public final String verifyCode;
    @SerializedName(value = "type")
    public final int verifyCodeType;

    public UserForgetPasswordRequest(String account, String newPassword, String verifyCode) {
        this.account = account;
        this.newPassword = newPassword;
        this.verifyCode = verifyCode;
        this.verifyCodeType = VerifyCodeType.TYPE_RESET_PASSWORD;
    }

    public static UserForgetPasswordRequest create(String account, String newPassword, String verifyCode) {
        // Encoded before construction because the field is final and cannot be changed afterwards.
        newPassword = DeviceInfo.encodeWithSalt(newPassword);
        return new UserForgetPasswordRequest(account,newPassword,verifyCode);
    }
}
