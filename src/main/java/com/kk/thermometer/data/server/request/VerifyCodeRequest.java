/*
 * Request body asking for a verification code for an account; the caller picks the code type,
 * which is sent under the key type.
 */
package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest extends BaseRequest {
    public final String account;
    @SerializedName(value = "type")
    public final int verifyCodeType;

    public VerifyCodeRequest(String account, int verifyCodeType) {
        this.account = account;
        this.verifyCodeType = verifyCodeType;
    }

    public static VerifyCodeRequest create(String account, int verifyCodeType) {
        return new VerifyCodeRequest(account, verifyCodeType);
    }

}
