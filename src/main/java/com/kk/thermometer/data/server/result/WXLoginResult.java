/*
 * Adds the WeChat account fields to a login result; isBoundPhoneNumber decides from phoneNumber
 * alone whether a phone is linked.
 */
package com.kk.thermometer.data.server.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 微信登录结果。
 */
public class WXLoginResult extends LoginResult {
    public String wxUnionId;
    /**
     * The JSON key is wxHeadimg, not the field name.
     */
    @SerializedName("wxHeadimg")
    public String wxUserIcon;
    public String wxNickName;
    public String phoneNumber;

    public String getWxUnionId() {
        return wxUnionId;
    }

    public String getWxUserIcon() {
        return wxUserIcon;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 是否绑定了手机号
     */
    public boolean isBoundPhoneNumber() {
        // TextUtils.isEmpty is true for both null and an empty string, so either counts as not
        // bound.
        return !TextUtils.isEmpty(phoneNumber);
    }
}
