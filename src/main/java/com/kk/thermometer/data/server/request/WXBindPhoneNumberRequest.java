/*
 * Request body binding a phone number to a WeChat union id using a verification code. The
 * constructor records the phone serial and fixes the code type, so callers supply only the union
 * id, number and code.
 */
package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;
import com.kk.thermometer.data.entity.VerifyCodeType;
import app.data.DeviceInfo;

public class WXBindPhoneNumberRequest extends BaseRequest {
    public final String wxUnionId;
    public final String phoneNumber;
    @SerializedName(value = "verificationCode")
    public final String verifyCode;
    @SerializedName(value = "type")
    public final int verifyCodeType;
    public final String appDeviceNo;

    public WXBindPhoneNumberRequest(String wxUnionId, String phoneNumber, String verifyCode) {
        this.wxUnionId = wxUnionId;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        // Always the bind-phone-number type, so callers cannot send another type with this
        // request.
        this.verifyCodeType = VerifyCodeType.TYPE_BIND_PHONE_NUMBER;
        this.appDeviceNo = DeviceInfo.getPhoneSerial();
    }

    /**
     * The first argument is the WeChat union id, not a login code.
     */
    public static WXBindPhoneNumberRequest create(String wxUnionId, String phoneNumber, String verifyCode) {
        return new WXBindPhoneNumberRequest(wxUnionId, phoneNumber, verifyCode);
    }
}
