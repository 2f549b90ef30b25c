/*
 * Request body that submits an account's verification code for checking. Unlike the reset and bind
 * requests, the caller chooses the code type, which goes out under the key type.
 */
package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeCheckRequest extends BaseRequest{
    public final String account;
    @SerializedName(value = "verificationCode")
    public final String verifyCode;
    @SerializedName(value = "type")
    public final int verifyCodeType;

    public VerifyCodeCheckRequest(String account, String verifyCode, int verifyCodeType) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.verifyCodeType = verifyCodeType;
    }

    public static VerifyCodeCheckRequest create(String account, String verifyCode, int verifyCodeType) {
        return new VerifyCodeCheckRequest(account, verifyCode, verifyCodeType);
    }
}
